/*
 * Stand-in for a rank of the emulator: its id and the prefix shown before a name.
 */
package com.eu.habbo.habbohotel.permissions;

public class Rank {
    private final int id;
    private final String prefix;
    private final String prefixColor;

    public Rank(int id, String prefix, String prefixColor) {
        this.id = id;
        this.prefix = prefix;
        this.prefixColor = prefixColor;
    }

    public int getId() {
        return this.id;
    }

    public boolean hasPrefix() {
        return !this.prefix.isEmpty();
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getPrefixColor() {
        return this.prefixColor;
    }
}
