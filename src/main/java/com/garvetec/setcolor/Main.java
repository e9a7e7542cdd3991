/*
 * Plugin entry point for five chat commands that style a user's username. Once the emulator is
 * loaded it adds one permission column per command to the permissions table, registers config
 * defaults and text strings, and then registers the commands under keys read back from those
 * texts. Per-user choices live in CustomSettings: they are dropped from its cache on disconnect
 * and applied by swapping in a custom packet on every username talk event. A config update
 * registers the commands again so that edited keys take effect.
 */
package com.garvetec.setcolor;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorConfigUpdatedEvent;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.users.UserDisconnectEvent;
import com.eu.habbo.plugin.events.users.UsernameTalkEvent;
import com.garvetec.setcolor.commands.SetbackgroundCommand;
import com.garvetec.setcolor.commands.SetborderCommand;
import com.garvetec.setcolor.commands.SetcolorCommand;
import com.garvetec.setcolor.commands.SeticonCommand;
import com.garvetec.setcolor.commands.SetmodifierCommand;
import com.garvetec.setcolor.customsettings.CustomSettings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main extends HabboPlugin implements EventListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(Main.class);
    @Override
    public void onEnable() throws Exception {
        // Subscribes this instance so that its @EventHandler methods below receive events.
        Emulator.getPluginManager().registerEvents(this, this);
        // When the plugin is enabled after startup, the loaded event has already fired, so its
        // handler is run directly. Passing null works because onEmulatorLoaded never reads its
        // argument.
        if (Emulator.isReady && !Emulator.isShuttingDown) {
            this.onEmulatorLoaded(null);
        }
    }

    /**
     * Adds one ENUM column, named after a command permission, to the permissions table with the
     * given quoted option list and default value. Returns true only when the ALTER succeeds. Any
     * SQLException, such as MySQL rejecting a column that is already there on a later start,
     * returns false instead of propagating.
     */
    private static boolean registerPermission(String name, String options, String defaultValue) {
        // Try-with-resources closes both the statement and the connection whether the ALTER
        // succeeds or throws.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + name + "` ENUM(  " + options + " ) NOT NULL DEFAULT  '" + defaultValue + "'")) {
            statement.execute();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    @EventHandler
    public void onEmulatorLoaded(EmulatorLoadedEvent event) {
        CustomSettings.init();
        // Each following line calls registerPermission before the ||, so every column is
        // attempted. Writing reloadPermissions || registerPermission(...) would short-circuit and
        // skip the remaining columns once one returned true. The flag ends true if at least one
        // column was added.
        boolean reloadPermissions =  Main.registerPermission("cmd_setcolor", "'0', '1', '2'", "0");
        reloadPermissions =  Main.registerPermission("cmd_setborder", "'0', '1', '2'", "0") || reloadPermissions;
        reloadPermissions =  Main.registerPermission("cmd_setmodifier", "'0', '1', '2'", "0") || reloadPermissions;
        reloadPermissions =  Main.registerPermission("cmd_seticon", "'0', '1', '2'", "0") || reloadPermissions;
        reloadPermissions =  Main.registerPermission("cmd_setbackground", "'0', '1', '2'", "0") || reloadPermissions;
        // The permissions are reloaded once, and only when a new column was added, so that the
        // emulator picks up the new cmd_* entries.
        if(reloadPermissions) {
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        }
        /* --------------------------------------------------------------------------------------------------------------------------------------------
                                                                                SETCOLOR
           -------------------------------------------------------------------------------------------------------------------------------------------- */
        Emulator.getConfig().register("cmd_setcolor.custom_hex", "0"); // 1 allows custom hex colors, 0 only the predefined colors
        // Default image paths for the named designs, one hxm.<name>.bg key per design.
        Emulator.getConfig().register("hxm.sparkles.bg", "/image/designs/sparkles.gif");
        Emulator.getConfig().register("hxm.sparkles2.bg", "/image/designs/sparkles2.gif");
        Emulator.getConfig().register("hxm.glitter.bg", "/image/designs/glitter.gif");
        Emulator.getConfig().register("hxm.glitter2.bg", "/image/designs/glitter2.gif");
        Emulator.getConfig().register("hxm.radar.bg", "/image/designs/radar.gif");
        Emulator.getConfig().register("hxm.flowers.bg", "/image/designs/flowers.gif");
        Emulator.getConfig().register("hxm.blood.bg", "/image/designs/blood.gif");
        Emulator.getConfig().register("hxm.slash.bg", "/image/designs/slash.gif");
        Emulator.getConfig().register("hxm.sword.bg", "/image/designs/sword.gif");
        Emulator.getConfig().register("hxm.design.bg", "/image/designs/design.gif");
        Emulator.getConfig().register("hxm.design2.bg", "/image/designs/design2.gif");
        Emulator.getConfig().register("hxm.design3.bg", "/image/designs/design3.gif");
        Emulator.getConfig().register("hxm.design4.bg", "/image/designs/design4.gif");
        Emulator.getConfig().register("hxm.design5.bg", "/image/designs/design5.gif");
        Emulator.getConfig().register("hxm.stars.bg", "/image/designs/stars.gif");
        Emulator.getConfig().register("hxm.water.bg", "/image/designs/water.gif");
        Emulator.getConfig().register("hxm.smoke.bg", "/image/designs/smoke.gif");
        Emulator.getConfig().register("custom_backgrounds_modifiers.rank_id", "2"); // rank id required to set backgrounds and modifiers
        // Both custom-hex thresholds are compared with >= against the user's rank id in
        // SetcolorCommand and SetborderCommand, so with these defaults rank 2 and above pass.
        Emulator.getConfig().register("setcolor.custom_hex_allowed.rank_id", "2"); // rank id required to set a custom hex color
        Emulator.getConfig().register("setborder.custom_hex_allowed.rank_id", "2"); // rank id required to set a custom hex border color
        Emulator.getConfig().register("hxm.icons.link", "/image/icons/");  // location of the icons
        // SeticonCommand accepts 1 through this value and puts it into its usage text as
        // %iconcount%, so the default gives a range of 1-234.
        Emulator.getConfig().register("hxm.icons.count", "234"); // icons count
        Emulator.getConfig().register("hxm.background.link", "/image/backgrounds/"); // location of the backgrounds
        // SetbackgroundCommand uses this both as the upper bound of its 1..count range and as the
        // %bgcount% value in its usage text.
        Emulator.getConfig().register("hxm.background.count", "29");  // background count
        Emulator.getTexts().register("commands.description.cmd_setcolor", ":setcolor [color]");
        // Keys are a semicolon-separated list that reloadCommands splits, so both "setcolor" and
        // "setcolour" trigger the same command.
        Emulator.getTexts().register("commands.keys.cmd_setcolor", "setcolor;setcolour");
        Emulator.getTexts().register("cmd_setcolor.errors.usage", "Invalid usage. :setcolor [color]");
        // The command replaces %color% with the lowercased input and %avail% with the palette
        // names joined by a newline and dash.
        Emulator.getTexts().register("cmd_setcolor.errors.not_found", "%color% is not valid. Available: %avail%");
        Emulator.getTexts().register("cmd_setcolor.message.success", "Your username color has been set");
        /* --------------------------------------------------------------------------------------------------------------------------------------------
                                                                                SETBORDER
           -------------------------------------------------------------------------------------------------------------------------------------------- */
        Emulator.getTexts().register("commands.description.cmd_setborder", ":setborder [color]");
        Emulator.getTexts().register("commands.keys.cmd_setborder", "setborder");
        Emulator.getTexts().register("cmd_setborder.errors.usage", "Invalid usage. :setborder [color]");
        Emulator.getTexts().register("cmd_setborder.errors.not_found", "%color% is not valid. Available: %avail%");
        Emulator.getTexts().register("cmd_setborder.message.success", "Your username border color has been set");
        /* --------------------------------------------------------------------------------------------------------------------------------------------
                                                                                SETMODIFIER
           -------------------------------------------------------------------------------------------------------------------------------------------- */
        Emulator.getTexts().register("commands.description.cmd_setmodifier", ":setmodifier [modifier]");
        Emulator.getTexts().register("commands.keys.cmd_setmodifier", "setmodifier;setmod");
        Emulator.getTexts().register("cmd_setmodifier.errors.usage", "Invalid usage. :setmodifier [modifier]");
        Emulator.getTexts().register("cmd_setmodifier.errors.not_found", "%mod% is not valid. Available: %avail%");
        Emulator.getTexts().register("cmd_setmodifier.available_list", "________________________________\n\n<strong>Available</strong>:\n________________________________\n\n- %avail%\n");
        // SetcolorCommand and SetborderCommand alert their list text with %avail% replaced by
        // every palette name, so each name appears on its own line after "- ".
        Emulator.getTexts().register("cmd_setcolor.available_list", "________________________________\n\n<strong>Available</strong>:\n________________________________\n\n- %avail%\n");
        Emulator.getTexts().register("cmd_setborder.available_list", "________________________________\n\n<strong>Available</strong>:\n________________________________\n\n- %avail%\n");
        Emulator.getTexts().register("cmd_setmodifier.message.success", "Your username design has been set");
        /* --------------------------------------------------------------------------------------------------------------------------------------------
                                                                                SETICON
           -------------------------------------------------------------------------------------------------------------------------------------------- */
        Emulator.getTexts().register("commands.description.cmd_seticon", ":seticon [number]");
        Emulator.getTexts().register("commands.keys.cmd_seticon", "seticon");
        // %iconcount% is filled from hxm.icons.count each time the text is shown, so a changed
        // count appears in the message.
        Emulator.getTexts().register("cmd_seticon.errors.usage", "Invalid usage. :seticon [1-%iconcount%]");
        Emulator.getTexts().register("cmd_seticon.message.success", "Your username icon has been set");
        /* --------------------------------------------------------------------------------------------------------------------------------------------
                                                                                SETBACKGROUND
           -------------------------------------------------------------------------------------------------------------------------------------------- */
        Emulator.getTexts().register("commands.description.cmd_setbackground", ":setbackground [number]");
        Emulator.getTexts().register("commands.keys.cmd_setbackground", "setbackground");
        Emulator.getTexts().register("cmd_setbackground.errors.usage", "Invalid usage. :setbackground [1-%bgcount%]");
        Emulator.getTexts().register("cmd_setbackground.message.success", "Your username background has been set");

        // This runs last because reloadCommands reads the commands.keys.* texts registered above.
        this.reloadCommands();
    }

    @Override
    public boolean hasPermission(Habbo habbo, String key) {
        return false;
    }

    @Override
    public void onDisable() throws Exception {

    }

    @EventHandler
    public void onUserDisconnectEvent(UserDisconnectEvent e) throws Exception {
        // Removes this user's entry from the CustomSettings cache when they disconnect.
        CustomSettings.removeCache(e.habbo);
    }

    @EventHandler
    public void onUsernameTalkEvent(UsernameTalkEvent event) {
        // Every username talk event gets its packet replaced by the one
        // CustomRoomUserNameChangedComposer composes for the speaking user.
        event.setCustomComposer(new CustomRoomUserNameChangedComposer(event.habbo, true).compose());
    }

    @EventHandler
    public void onEmulatorConfigUpdatedEvent(EmulatorConfigUpdatedEvent event) {
        // Config updates that arrive before startup finishes are ignored, because onEmulatorLoaded
        // registers the commands itself at that point.
        if (!Emulator.isReady) {
            return;
        }
        this.reloadCommands();
    }

    /**
     * Registers each command with its cmd_* permission name and the keys from its text split on
     * ";". For example, "setmodifier;setmod" gives the two keys setmodifier and setmod.
     */
    private void reloadCommands() {
        try {
            CommandHandler.addCommand(new SetcolorCommand("cmd_setcolor", Emulator.getTexts().getValue("commands.keys.cmd_setcolor").split(";")));
            CommandHandler.addCommand(new SetborderCommand("cmd_setborder", Emulator.getTexts().getValue("commands.keys.cmd_setborder").split(";")));
            CommandHandler.addCommand(new SetmodifierCommand("cmd_setmodifier", Emulator.getTexts().getValue("commands.keys.cmd_setmodifier").split(";")));
            CommandHandler.addCommand(new SeticonCommand("cmd_seticon", Emulator.getTexts().getValue("commands.keys.cmd_seticon").split(";")));
            CommandHandler.addCommand(new SetbackgroundCommand("cmd_setbackground", Emulator.getTexts().getValue("commands.keys.cmd_setbackground").split(";")));
        } catch (Exception ex) {
            // One try wraps all five additions, so an exception skips the commands after the
            // failing one. It is logged only as the exception's toString, with no stack trace.
            LOGGER.error(ex.toString());
        }
    }
}
