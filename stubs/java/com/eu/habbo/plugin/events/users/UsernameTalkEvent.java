/*
 * Stand-in for the event the emulator fires when a user in a room talks; a plugin may set the
 * name message that goes out before the text.
 */
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.ServerMessage;

public class UsernameTalkEvent {
    public final Habbo habbo;
    private ServerMessage customComposer;

    public UsernameTalkEvent(Habbo habbo) {
        this.habbo = habbo;
    }

    public ServerMessage getCustomComposer() {
        return this.customComposer;
    }

    public void setCustomComposer(ServerMessage customComposer) {
        this.customComposer = customComposer;
    }
}
