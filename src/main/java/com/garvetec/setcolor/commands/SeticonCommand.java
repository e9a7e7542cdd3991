/*
 * Chat command that stores a username icon number for the caller in CustomSettings under
 * cmd_setcolor.icon, with "none" or "reset" storing 0. Numbers from 1 to hxm.icons.count are
 * accepted, and 831 is accepted for the two listed user ids even outside that range. Bad input
 * whispers the usage text with the icon count filled in, and the command returns false when the
 * user is not in a room.
 */
package com.garvetec.setcolor.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.garvetec.setcolor.customsettings.CustomSettings;

public class SeticonCommand extends Command {
    public SeticonCommand(String permission, String[] keys) {
        super(permission, keys);
    }
    @Override
    public boolean handle(GameClient gameClient, String[] args) throws Exception {
        Habbo habbo = gameClient.getHabbo();

        if (habbo == null)
            return false;

        if (habbo.getRoomUnit() == null)
            return false;

        Room room = habbo.getRoomUnit().getRoom();

        if (room == null)
            return false;


        // A missing argument gets the usage text with the configured count.
        if (args.length < 2) {
            habbo.whisper(Emulator.getTexts().getValue("cmd_seticon.errors.usage").replace("%iconcount%", Emulator.getConfig().getValue("hxm.icons.count")));
            return true;
        }
        args[1] = args[1].toLowerCase();

        if (args[1].equals("none") || args[1].equals("reset")) {
            CustomSettings.get(habbo).setInt("cmd_setcolor.icon", 0);
            habbo.whisper(Emulator.getTexts().getValue("cmd_seticon.message.success"));
            return true;
        }
        int icon = 0;
        try {
            // Input that does not parse, such as "star", whispers the usage text instead of
            // throwing.
            icon = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            habbo.whisper(Emulator.getTexts().getValue("cmd_seticon.errors.usage").replace("%iconcount%", Emulator.getConfig().getValue("hxm.icons.count")));
            return true;
        }
        // icon 831 is reserved for two specific user ids
        if ((icon == 831 && habbo.getHabboInfo().getId() == 192) || (icon == 831 && habbo.getHabboInfo().getId() == 2)) {
            CustomSettings.get(habbo).setInt("cmd_setcolor.icon", icon);
            habbo.whisper(Emulator.getTexts().getValue("cmd_seticon.message.success"));
            return true;
        }
        // With a count of 234, "12" is stored while "0" and "235" get the usage text.
        if (!(icon >= 1 && icon <= Emulator.getConfig().getInt("hxm.icons.count"))) {
            habbo.whisper(Emulator.getTexts().getValue("cmd_seticon.errors.usage").replace("%iconcount%", Emulator.getConfig().getValue("hxm.icons.count")));
            return true;
        }
        CustomSettings.get(habbo).setInt("cmd_setcolor.icon", icon);
        habbo.whisper(Emulator.getTexts().getValue("cmd_seticon.message.success"));
        return true;
    }
}
