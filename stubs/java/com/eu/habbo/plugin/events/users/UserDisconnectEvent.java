/*
 * Stand-in for the event the emulator fires when a user disconnects.
 */
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;

public class UserDisconnectEvent {
    public final Habbo habbo;

    public UserDisconnectEvent(Habbo habbo) {
        this.habbo = habbo;
    }
}
