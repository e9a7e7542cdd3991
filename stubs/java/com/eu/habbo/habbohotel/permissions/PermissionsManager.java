/*
 * Stand-in for the emulator's permissions manager. The real one rereads its ranks from the
 * `permissions` table here; the stand-in's ranks are made by the start, so there is nothing to reread.
 */
package com.eu.habbo.habbohotel.permissions;

public class PermissionsManager {
    public void reload() {
    }
}
