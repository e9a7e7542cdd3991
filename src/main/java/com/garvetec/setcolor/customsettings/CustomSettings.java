package com.garvetec.setcolor.customsettings;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-user settings of the commands, kept in the plugin's own table of the emulator's database
 * and cached per user id while the user is online.
 */
public class CustomSettings {
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomSettings.class);
    static final String TABLE = "setcolor_user_settings";
    private static final Map<Integer, CustomSettingsWrapper> cache = new ConcurrentHashMap<>();

    /**
     * Creates the settings table when it is missing. A failure is only logged, as the plugin
     * logs its other errors.
     */
    public static void init() {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (`user_id` INT NOT NULL, `key` VARCHAR(64) NOT NULL, `value` VARCHAR(255) NOT NULL, PRIMARY KEY (`user_id`, `key`))");
        } catch (SQLException e) {
            LOGGER.error(e.toString());
        }
    }

    /**
     * The user's settings, read from the table on first use and cached after that.
     */
    public static CustomSettingsWrapper get(Habbo habbo) {
        return cache.computeIfAbsent(habbo.getHabboInfo().getId(), CustomSettingsWrapper::new);
    }

    /**
     * Drops the user's cached settings, so the next get reads what was stored.
     */
    public static void removeCache(Habbo habbo) {
        cache.remove(habbo.getHabboInfo().getId());
    }
}
