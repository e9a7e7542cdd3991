/*
 * Tests the plugin end to end by typing chat lines as users in a room and checking two things:
 * what prints on each user's screen and what the settings table holds. Each test first restarts
 * the emulator with Emulator.load, which rebuilds config, texts, commands and listeners from the
 * properties file, so config changes made through update last only for that test. Each User
 * deletes its own rows and fires a disconnect to drop its cached wrapper, so it starts with every
 * setting unset.
 */
package com.garvetec.setcolor;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.permissions.Rank;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.plugin.events.emulator.EmulatorConfigUpdatedEvent;
import com.eu.habbo.plugin.events.users.UserDisconnectEvent;
import com.garvetec.setcolor.customsettings.CustomSettings;
import com.garvetec.setcolor.customsettings.CustomSettingsWrapper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The plugin as the stand-in emulator starts it, driven by users typing in a room.
 */
class MainTest {
    /**
     * The settings table and the static settings cache survive this reload, which is why User
     * clears both for its id.
     */
    @BeforeEach
    void start() throws Exception {
        Emulator.load();
    }

    /** A user standing in a room, with no stored settings, whose screen the test reads. */
    static class User {
        final Habbo habbo;
        /**
         * Each user gets a room of their own, so a line's output reaches only that user's screen
         * and the user's room unit id is always 1.
         */
        final Room room = new Room();
        final ByteArrayOutputStream screen = new ByteArrayOutputStream();

        User(int id, String name, int rank, String prefix) throws Exception {
            // The PrintStream flushes on each println into screen, which say reads back; the rank
            // colour #00ff00 shows up later in the styled prefix.
            this.habbo = new Habbo(new HabboInfo(id, name, new Rank(rank, prefix, "#00ff00")), new PrintStream(this.screen, true, StandardCharsets.UTF_8));
            this.room.enter(this.habbo);
            // Rows left by an earlier run or test with the same id are deleted, so getString reads
            // "" and getInt reads 0 at the start.
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement("DELETE FROM setcolor_user_settings WHERE user_id = ?")) {
                statement.setInt(1, id);
                statement.execute();
            }
            // The disconnect event drops any wrapper cached for this id; without it, a wrapper
            // from an earlier test would still hold the old values (settingsOutliveDisconnect
            // checks that a disconnect builds a new one).
            this.disconnect();
        }

        User(int id, int rank) throws Exception {
            this(id, "user" + id, rank, "");
        }

        /** What the user sees after typing the line. */
        String say(String line) throws Exception {
            // The reset keeps only this line's output, and trim removes the newline that println
            // adds at the end.
            this.screen.reset();
            this.room.talk(this.habbo, line);
            return this.screen.toString(StandardCharsets.UTF_8).trim();
        }

        CustomSettingsWrapper settings() {
            // The first call after a disconnect reads the table; later calls return the same
            // cached wrapper the commands update.
            return CustomSettings.get(this.habbo);
        }

        void disconnect() throws Exception {
            Emulator.getPluginManager().fireEvent(new UserDisconnectEvent(this.habbo));
        }
    }

    private static List<String> permissionColumns() throws Exception {
        List<String> columns = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             ResultSet set = connection.createStatement().executeQuery("SELECT COLUMN_NAME FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = 'permissions' AND COLUMN_NAME LIKE 'cmd\\_set%'")) {
            while (set.next()) {
                columns.add(set.getString(1));
            }
        }
        return columns;
    }

    /**
     * A bare key answers with its usage whisper only if that key is registered, so this checks
     * every key, including the setcolour and setmod aliases.
     */
    private static void assertCommandsAnswer() throws Exception {
        User user = new User(900, 1);
        assertEquals("whisper: Invalid usage. :setcolor [color]", user.say(":setcolor"));
        assertEquals("whisper: Invalid usage. :setcolor [color]", user.say(":setcolour"));
        assertEquals("whisper: Invalid usage. :setborder [color]", user.say(":setborder"));
        assertEquals("whisper: Invalid usage. :setmodifier [modifier]", user.say(":setmodifier"));
        assertEquals("whisper: Invalid usage. :setmodifier [modifier]", user.say(":setmod"));
        assertEquals("whisper: Invalid usage. :seticon [1-234]", user.say(":seticon"));
        assertEquals("whisper: Invalid usage. :setbackground [1-29]", user.say(":setbackground"));
    }

    @Test
    void startAddsPermissionColumnsAndCommandsOnce() throws Exception {
        List<String> columns = permissionColumns();
        // Sorted before comparing, because the query has no ORDER BY.
        assertEquals(List.of("cmd_setbackground", "cmd_setborder", "cmd_setcolor", "cmd_seticon", "cmd_setmodifier"), columns.stream().sorted().toList());
        assertCommandsAnswer();

        // A second start must find the same columns in the same order and the same single answer
        // to each key, so neither the columns nor the commands are added twice.
        Emulator.load();
        assertEquals(columns, permissionColumns());
        assertCommandsAnswer();
    }

    @ParameterizedTest
    @CsvSource({"setcolor, cmd_setcolor.color, setcolor.custom_hex_allowed.rank_id", "setborder, cmd_setcolor.border, setborder.custom_hex_allowed.rank_id"})
    void colourCommands(String command, String key, String rankKey) throws Exception {
        User user = new User(901, 1);
        User vip = new User(902, 2);
        // The alert joins the colour names with newline and dash; the first name follows
        // "Available: " with no dash.
        String notFound = "alert: #a1b2c3 is not valid. Available: " + String.join("\n- ", CustomRoomUserNameChangedComposer.colors.keySet());

        assertEquals("whisper: Invalid usage. :" + command + " [color]", user.say(":" + command));
        // Names match regardless of case and are stored lower-case, so Red is kept as red.
        assertTrue(user.say(":" + command + " Red").startsWith("whisper: Your username"));
        assertEquals("red", user.settings().getString(key));
        String list = user.say(":" + command + " list");
        assertTrue(list.startsWith("alert: ________________________________\n\n<strong>Available</strong>:\n________________________________\n\n- "));
        assertTrue(list.contains("- cornflower"));

        // Custom hex needs the switch, the rank set under the command's own key and six hex digits.
        assertEquals(notFound, vip.say(":" + command + " #A1B2C3"));
        Emulator.getConfig().update("cmd_setcolor.custom_hex", "1");
        // Rank 1 is still refused until the rank key is set to 1 further down, while vip's rank 2
        // passes with the value as loaded.
        assertEquals(notFound, user.say(":" + command + " #A1B2C3"));
        // g is not a hex digit, so even an allowed rank gets the alert, with the typed value
        // echoed.
        assertEquals(notFound.replace("#a1b2c3", "#12345g"), vip.say(":" + command + " #12345g"));
        vip.say(":" + command + " #A1B2C3");
        // An accepted hex value is stored lower-cased.
        assertEquals("#a1b2c3", vip.settings().getString(key));
        Emulator.getConfig().update(rankKey, "1");
        user.say(":" + command + " #000000");
        assertEquals("#000000", user.settings().getString(key));

        // none clears the setting to "", the same value an unset key reads as.
        user.say(":" + command + " none");
        assertEquals("", user.settings().getString(key));
    }

    @Test
    void setmodifierListsDependOnRank() throws Exception {
        User user = new User(903, 1);
        User vip = new User(904, 2);

        // vip can set Blood, which is stored lower-cased; user gets the alert for it, and that
        // user's stored modifier stays empty.
        assertEquals("whisper: Your username design has been set", vip.say(":setmodifier Blood"));
        assertEquals("blood", vip.settings().getString("cmd_setcolor.modifier"));
        assertTrue(user.say(":setmod blood").startsWith("alert: blood is not valid. Available: "));
        assertEquals("", user.settings().getString("cmd_setcolor.modifier"));
        user.say(":setmod glow");
        assertEquals("glow", user.settings().getString("cmd_setcolor.modifier"));

        // The list follows the rank too: blood appears for vip, but not for user.
        assertTrue(vip.say(":setmod list").contains("\n- blood"));
        assertFalse(user.say(":setmod list").contains("blood"));
        // reset clears the modifier, as none does for the other commands.
        vip.say(":setmod reset");
        assertEquals("", vip.settings().getString("cmd_setcolor.modifier"));
    }

    @ParameterizedTest
    @CsvSource({"seticon, cmd_setcolor.icon, hxm.icons.count", "setbackground, cmd_setcolor.background, hxm.background.count"})
    void numberCommandsTakeOneToCount(String command, String key, String countKey) throws Exception {
        // The count is set before the user exists, so the usage text reads [1-40]; the next
        // Emulator.load brings back the file's value, which gives the 234 and 29 seen in
        // assertCommandsAnswer.
        Emulator.getConfig().update(countKey, "40");
        User user = new User(905, 1);
        String usage = "whisper: Invalid usage. :" + command + " [1-40]";

        // 0 is below the range, 41 is above it, ten is not a number and the last case has no
        // argument; each gets the usage whisper and stores nothing. For the empty case, trim drops
        // the trailing space.
        for (String wrong : new String[] {"0", "41", "ten", ""}) {
            assertEquals(usage, user.say((":" + command + " " + wrong).trim()));
        }
        assertEquals(0, user.settings().getInt(key));
        user.say(":" + command + " 1");
        assertEquals(1, user.settings().getInt(key));
        user.say(":" + command + " 40");
        assertEquals(40, user.settings().getInt(key));
        // none stores the empty string, which getInt reads as 0.
        user.say(":" + command + " none");
        assertEquals(0, user.settings().getInt(key));
    }

    @Test
    void icon831OnlyForTwoUsers() throws Exception {
        // 831 is beyond 1-234 but is accepted for user ids 2 and 192 at rank 1, while user 906 at
        // rank 2 gets the usage whisper.
        for (int id : new int[] {2, 192}) {
            User owner = new User(id, 1);
            assertEquals("whisper: Your username icon has been set", owner.say(":seticon 831"));
            assertEquals(831, owner.settings().getInt("cmd_setcolor.icon"));
        }
        User other = new User(906, 2);
        assertEquals("whisper: Invalid usage. :seticon [1-234]", other.say(":seticon 831"));
    }

    @Test
    void talkSendsStyledName() throws Exception {
        User vip = new User(907, "carol", 2, "VIP");
        for (String line : new String[] {":setcolor red", ":setmod glow", ":setborder navy", ":seticon 5", ":setbackground 7"}) {
            vip.say(line);
        }
        // The border is a transparent copy of the name behind the real one, outlined by 24
        // text-shadow offsets of 1 and 2 px. The replace adds " 0 #000080" (navy) after each
        // offset followed by a comma, and the last offset gets it appended.
        String border = "<strong style=\"position: absolute; text-shadow: " + String.join(", ",
                "1px 1px", "-1px 1px", "1px -1px", "-1px -1px", "0px 1px", "0px -1px", "-1px 0px", "1px 0px",
                "2px 2px", "-2px 2px", "2px -2px", "-2px -2px", "0px 2px", "0px -2px", "-2px 0px", "2px 0px",
                "1px 2px", "-1px 2px", "1px -2px", "-1px -2px", "2px 1px", "-2px 1px", "2px -1px", "-2px -1px").replace("px,", "px 0 #000080,")
                + " 0 #000080; z-index: -1; color: transparent;\">carol</strong>";
        // Packet 2182 holds user id 907, room unit id 1 and then the name HTML in this order: icon
        // 5 span, spacer, border copy, the prefix in the rank colour, and the name in red #FF0000
        // with glow's shadow over background 7. The chat line follows.
        assertEquals("message 2182 [907, 1, "
                + "<span style=\"position: absolute; left: 30px; display: inline-block; width: 16px; height: 16px; margin-right: 5px; background: url(/image/icons/5.png);\"></span><span style=\"display: inline-block; width: 16px;\"></span>"
                + "<span style=\"display: inline-block; position: relative;\">" + border
                + "[<font color=\"#00ff00\">VIP</font>] <strong style=\"color: #FF0000; text-shadow: #FF000082 0px 0px 3px;\">"
                + "<span style=\"background: url('/image/backgrounds/7.gif') repeat-x left top scroll; z-index: -5\">carol</span></strong></span>]\n"
                + "carol: hello", vip.say("hello"));

        User user = new User(908, "dave", 1, "");
        user.say(":setcolor red");
        user.say(":setbackground 7");
        // For rank 1, only the colour reaches the name: the background set above is left out, and
        // an empty prefix adds no prefix block.
        assertEquals("message 2182 [908, 1, <strong style=\"color: #FF0000;\">dave</strong>]\ndave: hi", user.say("hi"));
    }

    @Test
    void settingsOutliveDisconnect() throws Exception {
        User user = new User(909, 1);
        user.say(":setcolor teal");
        user.say(":seticon 12");
        CustomSettingsWrapper before = user.settings();
        user.disconnect();
        // A new wrapper is built after the disconnect, so the values below come from the table,
        // which shows each set was written through.
        assertNotSame(before, user.settings());
        assertEquals("teal", user.settings().getString("cmd_setcolor.color"));
        assertEquals(12, user.settings().getInt("cmd_setcolor.icon"));
    }

    @Test
    void editedKeysTakeEffectOnConfigUpdateOnceReady() throws Exception {
        User user = new User(910, 1);
        // While isReady is false, the config update event leaves the commands as they are, so
        // :paint matches no key and goes out as talk.
        Emulator.getTexts().update("commands.keys.cmd_setcolor", "paint");
        Emulator.isReady = false;
        Emulator.getPluginManager().fireEvent(new EmulatorConfigUpdatedEvent());
        assertTrue(user.say(":paint").startsWith("message 2182"));

        Emulator.isReady = true;
        // Once ready, the same event registers the commands again with the edited text, so :paint
        // runs setcolor (its usage text still says :setcolor) and :setcolor becomes talk.
        Emulator.getPluginManager().fireEvent(new EmulatorConfigUpdatedEvent());
        assertEquals("whisper: Invalid usage. :setcolor [color]", user.say(":paint"));
        assertTrue(user.say(":setcolor").startsWith("message 2182"));
    }
}
