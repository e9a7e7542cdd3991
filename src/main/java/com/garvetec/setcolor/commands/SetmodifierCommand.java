/*
 * A chat command that lets a user who is in a room pick the name modifier kept in their custom
 * settings under "cmd_setcolor.modifier". The argument is lowercased; "none" or "reset" clears the
 * setting. Otherwise the user's rank chooses which map is checked: users at or above a configured
 * rank use the vipmodifiers map, others use the modifiers map. "list" shows that map's keys, and
 * an unknown name gets an alert listing them. All replies are text values looked up by key.
 */
package com.garvetec.setcolor.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.garvetec.setcolor.CustomRoomUserNameChangedComposer;
import com.garvetec.setcolor.customsettings.CustomSettings;

public class SetmodifierCommand extends Command {
    public SetmodifierCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] args) throws Exception {
        Habbo habbo = gameClient.getHabbo();
        // With no user, room unit or room, the method returns false and sends no reply.
        if(habbo == null) return false;

        if(habbo.getRoomUnit() == null) return false;

        Room room = habbo.getRoomUnit().getRoom();
        if(room == null) return false;

        if(args.length < 2) {
            habbo.whisper(Emulator.getTexts().getValue("cmd_setmodifier.errors.usage"));
            return true;
        }

        // Lowercasing makes matching case-insensitive, so a map key that contains uppercase
        // letters can never be selected.
        args[1] = args[1].toLowerCase();

        // This check runs before the rank check, so users of any rank can clear their modifier by
        // storing an empty string.
        if(args[1].equals("none") || args[1].equals("reset")) {
            CustomSettings.get(habbo).setString("cmd_setcolor.modifier", "");
            habbo.whisper(Emulator.getTexts().getValue("cmd_setmodifier.message.success"));
            return true;
        }

        // For example, if the configured rank id is 5, a rank-5 user is checked against
        // vipmodifiers and a rank-4 user against modifiers.
        if(habbo.getHabboInfo().getRank().getId() >= Emulator.getConfig().getInt("custom_backgrounds_modifiers.rank_id")) {
            if(args[1].equals("list")) {
                // String.join puts "\n- " only between keys, so the text template has to supply
                // the dash before the first entry.
                habbo.alert(Emulator.getTexts().getValue("cmd_setmodifier.available_list")
                                .replace("%avail%", String.join("\n- ", CustomRoomUserNameChangedComposer.vipmodifiers.keySet()))
                );
                return true;
            }

            if(!CustomRoomUserNameChangedComposer.vipmodifiers.containsKey(args[1])) {
                habbo.alert(Emulator.getTexts().getValue("cmd_setmodifier.errors.not_found")
                        .replace("%mod%", args[1])
                        .replace("%avail%", String.join("\n- ", CustomRoomUserNameChangedComposer.vipmodifiers.keySet()))
                );
                return true;
            }
        } else {
            if(args[1].equals("list")) {
                habbo.alert(Emulator.getTexts().getValue("cmd_setmodifier.available_list")
                        .replace("%avail%", String.join("\n- ", CustomRoomUserNameChangedComposer.modifiers.keySet()))
                );
                return true;
            }

            if(!CustomRoomUserNameChangedComposer.modifiers.containsKey(args[1])) {
                habbo.alert(Emulator.getTexts().getValue("cmd_setmodifier.errors.not_found")
                        .replace("%mod%", args[1])
                        .replace("%avail%", String.join("\n- ", CustomRoomUserNameChangedComposer.modifiers.keySet()))
                );
                return true;
            }
        }

        // Reached only when the argument is a key in the map that matches the user's rank.
        CustomSettings.get(habbo).setString("cmd_setcolor.modifier", args[1]);
        habbo.whisper(Emulator.getTexts().getValue("cmd_setmodifier.message.success"));
        return true;
    }
}
