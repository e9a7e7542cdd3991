/*
 * Stand-in for the emulator's game environment: only the permissions manager the plugin reaches.
 */
package com.eu.habbo.habbohotel;

import com.eu.habbo.habbohotel.permissions.PermissionsManager;

public class GameEnvironment {
    private final PermissionsManager permissionsManager = new PermissionsManager();

    public PermissionsManager getPermissionsManager() {
        return this.permissionsManager;
    }
}
