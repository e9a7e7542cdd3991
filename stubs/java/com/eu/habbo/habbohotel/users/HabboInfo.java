/*
 * Stand-in for a user's account data in the emulator.
 */
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.permissions.Rank;

public class HabboInfo {
    private final int id;
    private final String username;
    private final Rank rank;

    /**
     * Given values directly; the emulator's HabboInfo reads a users row.
     */
    public HabboInfo(int id, String username, Rank rank) {
        this.id = id;
        this.username = username;
        this.rank = rank;
    }

    public int getId() {
        return this.id;
    }

    public String getUsername() {
        return this.username;
    }

    public Rank getRank() {
        return this.rank;
    }
}
