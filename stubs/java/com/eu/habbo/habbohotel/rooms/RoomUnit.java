/*
 * Stand-in for a user's figure standing in a room.
 */
package com.eu.habbo.habbohotel.rooms;

public class RoomUnit {
    private final int id;
    private final Room room;

    public RoomUnit(int id, Room room) {
        this.id = id;
        this.room = room;
    }

    public int getId() {
        return this.id;
    }

    public Room getRoom() {
        return this.room;
    }
}
