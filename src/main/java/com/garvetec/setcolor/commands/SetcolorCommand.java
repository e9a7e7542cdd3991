/*
 * Chat command that sets the caller's username text color in CustomSettings under
 * cmd_setcolor.color. It follows the same flow as the border command but uses its own texts and
 * the setcolor.custom_hex_allowed.rank_id threshold. It accepts reset words, "list", palette
 * names, and, for high enough ranks with cmd_setcolor.custom_hex on, a "#rrggbb" color.
 */
package com.garvetec.setcolor.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.garvetec.setcolor.CustomRoomUserNameChangedComposer;
import com.garvetec.setcolor.customsettings.CustomSettings;

public class SetcolorCommand extends Command {
    public SetcolorCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    /**
     * Deleting each hex digit and checking for an empty remainder tests that every character is
     * 0-9 or a-f. For example, "c0ffee" leaves nothing and passes, while "c0ffeg" leaves "g" and
     * fails.
     */
    private static boolean isHex(String in) {
        return in.toLowerCase().replace("0", "").replace("1", "").replace("2", "").replace("3", "").replace("4", "").replace("5", "").replace("6", "")
                .replace("7", "").replace("8", "").replace("9", "").replace("a", "").replace("b", "").replace("c", "").replace("d", "").replace("e", "")
                .replace("f", "").equals("");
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

        if (args.length < 2) {
            habbo.whisper(Emulator.getTexts().getValue("cmd_setcolor.errors.usage"));
            return true;
        }
        // Lowercasing makes the reserved words and palette lookup case-insensitive, and the stored
        // value is the lowercased form.
        args[1] = args[1].toLowerCase();

        // Storing an empty string clears the color; the rank is not checked for a reset.
        if (args[1].equals("none") || args[1].equals("reset")) {
            CustomSettings.get(habbo).setString("cmd_setcolor.color", "");
            habbo.whisper(Emulator.getTexts().getValue("cmd_setcolor.message.success"));
            return true;
        }


        if (args[1].equals("list")) {
            habbo.alert(Emulator.getTexts().getValue("cmd_setcolor.available_list").replace("%avail%", String.join("\n- ", CustomRoomUserNameChangedComposer.colors.keySet())));
            return true;
        }

        // A value passes this branch if it is a palette name, or if hex is enabled and it is "#"
        // followed by six hex digits. For example, "#abc" fails on length and "#zzzzzz" fails
        // isHex.
        if (habbo.getHabboInfo().getRank().getId() >= Emulator.getConfig().getInt("setcolor.custom_hex_allowed.rank_id")) {
            if (!CustomRoomUserNameChangedComposer.colors.containsKey(args[1])) {
                if (!(Emulator.getConfig().getBoolean("cmd_setcolor.custom_hex") && args[1].length() == 7 && args[1].startsWith("#") && isHex(args[1].substring(1)))) {
                    habbo.alert(Emulator.getTexts().getValue("cmd_setcolor.errors.not_found").replace("%color%", args[1]).replace("%avail%", String.join("\n- ", CustomRoomUserNameChangedComposer.colors.keySet())));
                    return true;
                }
            }
        } else if (!CustomRoomUserNameChangedComposer.colors.containsKey(args[1])) {
            habbo.alert(Emulator.getTexts().getValue("cmd_setcolor.errors.not_found").replace("%color%", args[1]).replace("%avail%", String.join("\n- ", CustomRoomUserNameChangedComposer.colors.keySet())));
            return true;
        }

        CustomSettings.get(habbo).setString("cmd_setcolor.color", args[1]);
        habbo.whisper(Emulator.getTexts().getValue("cmd_setcolor.message.success"));
        return true;
    }
}
