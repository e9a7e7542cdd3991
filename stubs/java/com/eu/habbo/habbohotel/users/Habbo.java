/*
 * Stand-in for a user online in the emulator. What the hotel would show the user is printed on
 * the user's screen, a stream given by the start.
 */
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.messages.ServerMessage;

import java.io.PrintStream;

public class Habbo {
    private final HabboInfo habboInfo;
    private final PrintStream screen;
    private final GameClient client = new GameClient(this);
    private RoomUnit roomUnit;

    public Habbo(HabboInfo habboInfo, PrintStream screen) {
        this.habboInfo = habboInfo;
        this.screen = screen;
    }

    public HabboInfo getHabboInfo() {
        return this.habboInfo;
    }

    public GameClient getClient() {
        return this.client;
    }

    public RoomUnit getRoomUnit() {
        return this.roomUnit;
    }

    public void setRoomUnit(RoomUnit roomUnit) {
        this.roomUnit = roomUnit;
    }

    public void whisper(String message) {
        this.screen.println("whisper: " + message);
    }

    public void alert(String message) {
        this.screen.println("alert: " + message);
    }

    public void send(ServerMessage message) {
        this.screen.println(message);
    }

    public void chat(Habbo from, String text) {
        this.screen.println(from.getHabboInfo().getUsername() + ": " + text);
    }
}
