/*
 * Chat command that stores a username background number for the caller in CustomSettings under
 * cmd_setcolor.background. The argument must be "none" or "reset", which store 0, or a whole
 * number from 1 to hxm.background.count. Any other argument whispers the usage text with the count
 * filled in, and the command returns false without storing anything when the user is not in a
 * room.
 */
package com.garvetec.setcolor.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.garvetec.setcolor.customsettings.CustomSettings;

public class SetbackgroundCommand extends Command {
    public SetbackgroundCommand(String permission, String[] keys) {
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

        // args[1] is the word after the command, so fewer than two entries means no argument was
        // given.
        if (args.length < 2) {
            habbo.whisper(Emulator.getTexts().getValue("cmd_setbackground.errors.usage").replace("%bgcount%", Emulator.getConfig().getValue("hxm.background.count")));
            return true;
        }
        // Lowercasing lets "NONE" or "Reset" match the reset words; numbers are unaffected.
        args[1] = args[1].toLowerCase();

        if (args[1].equals("none") || args[1].equals("reset")) {
            CustomSettings.get(habbo).setInt("cmd_setcolor.background", 0);
            habbo.whisper(Emulator.getTexts().getValue("cmd_setbackground.message.success"));
            return true;
        }
        int background = 0;
        try {
            // Non-numeric input such as "blue" throws NumberFormatException and gets the usage
            // text.
            background = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            habbo.whisper(Emulator.getTexts().getValue("cmd_setbackground.errors.usage").replace("%bgcount%", Emulator.getConfig().getValue("hxm.background.count")));
            return true;
        }
        // With the default count of 29, "29" passes while "30" and "0" fail, so 0 can only be
        // stored through reset.
        if (!(background >= 1 && background <= Emulator.getConfig().getInt("hxm.background.count"))) {
            habbo.whisper(Emulator.getTexts().getValue("cmd_setbackground.errors.usage").replace("%bgcount%", Emulator.getConfig().getValue("hxm.background.count")));
            return true;
        }
        CustomSettings.get(habbo).setInt("cmd_setcolor.background", background);
        habbo.whisper(Emulator.getTexts().getValue("cmd_setbackground.message.success"));
        return true;
    }
}
