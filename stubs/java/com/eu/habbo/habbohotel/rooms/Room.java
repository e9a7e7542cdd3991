/*
 * Stand-in for a room of the emulator: the users in it and their chat.
 */
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.events.users.UsernameTalkEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Room {
    public static final String PREFIX_FORMAT = "[<font color=\"%color%\">%prefix%</font>] ";

    private final List<Habbo> habbos = new CopyOnWriteArrayList<>();

    public void enter(Habbo habbo) {
        this.habbos.add(habbo);
        habbo.setRoomUnit(new RoomUnit(this.habbos.size(), this));
    }

    /**
     * A line that starts with ':' and names a command runs it. Any other line is talk: the name
     * message a plugin set on UsernameTalkEvent goes to everyone in the room before the text.
     */
    public void talk(Habbo habbo, String text) throws Exception {
        if (text.startsWith(":") && CommandHandler.handleCommand(habbo.getClient(), text)) {
            return;
        }
        UsernameTalkEvent event = Emulator.getPluginManager().fireEvent(new UsernameTalkEvent(habbo));
        for (Habbo other : this.habbos) {
            if (event.getCustomComposer() != null) {
                other.send(event.getCustomComposer());
            }
            other.chat(habbo, text);
        }
    }
}
