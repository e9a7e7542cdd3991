/*
 * Stand-in for an outgoing packet: its header id and the values appended, in order.
 */
package com.eu.habbo.messages;

import java.util.ArrayList;
import java.util.List;

public class ServerMessage {
    private int header;
    private final List<Object> values = new ArrayList<>();

    public void init(int header) {
        this.header = header;
        this.values.clear();
    }

    public void appendInt(int value) {
        this.values.add(value);
    }

    public void appendString(String value) {
        this.values.add(value);
    }

    @Override
    public String toString() {
        return "message " + this.header + " " + this.values;
    }
}
