/*
 * Stand-in for the hotel emulator that hosts this plugin: the members the plugin calls and the
 * host's part of the start, nothing more. It is no part of the plugin's jar.
 */
package com.eu.habbo;

import com.eu.habbo.core.ConfigurationManager;
import com.eu.habbo.core.TextsManager;
import com.eu.habbo.database.Database;
import com.eu.habbo.habbohotel.GameEnvironment;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.permissions.Rank;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.PluginManager;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.users.UserDisconnectEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

public final class Emulator {
    public static boolean isReady = false;
    public static boolean isShuttingDown = false;

    private static ConfigurationManager config;
    private static TextsManager texts;
    private static Database database;
    private static GameEnvironment gameEnvironment;
    private static PluginManager pluginManager;

    static {
        // The MariaDB client warns of each failed statement, such as the plugin's ALTER of a column
        // that is already there; the emulator's log shows errors only.
        System.setProperty("org.slf4j.simpleLogger.log.org.mariadb.jdbc", "error");
    }

    /**
     * Starts the host as a new process would: settings from stubs/emulator.properties, the
     * database, then the plugin that plugin.json names, enabled before the loaded event fires.
     */
    public static void load() throws Exception {
        isReady = false;
        config = new ConfigurationManager(Paths.get("stubs", "emulator.properties"));
        texts = new TextsManager();
        database = new Database(config);
        gameEnvironment = new GameEnvironment();
        pluginManager = new PluginManager();
        CommandHandler.clear();
        HabboPlugin plugin = pluginManager.loadPlugin();
        plugin.onEnable();
        isReady = true;
        pluginManager.fireEvent(new EmulatorLoadedEvent());
    }

    /**
     * Args: user id, username, rank id. Each line of standard input is that user's chat in a
     * room; the end of input disconnects the user.
     */
    public static void main(String[] args) throws Exception {
        load();
        Habbo habbo = new Habbo(new HabboInfo(Integer.parseInt(args[0]), args[1], new Rank(Integer.parseInt(args[2]), "", "")), System.out);
        Room room = new Room();
        room.enter(habbo);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            room.talk(habbo, line);
        }
        pluginManager.fireEvent(new UserDisconnectEvent(habbo));
    }

    public static ConfigurationManager getConfig() {
        return config;
    }

    public static TextsManager getTexts() {
        return texts;
    }

    public static Database getDatabase() {
        return database;
    }

    public static GameEnvironment getGameEnvironment() {
        return gameEnvironment;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }
}
