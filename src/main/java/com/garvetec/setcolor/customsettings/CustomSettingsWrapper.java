/*
 * Holds one user's settings as strings in memory and writes each change through to the settings
 * table. The map is filled from that table once, when the wrapper is built, and each write is an
 * upsert keyed on user id and key. Numbers are kept as decimal text and parsed on every read.
 */
package com.garvetec.setcolor.customsettings;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One user's settings. A key never set reads as "" and as 0; a set updates the cache and stores
 * the value at once.
 */
public class CustomSettingsWrapper {
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomSettingsWrapper.class);
    private final int userId;
    private final Map<String, String> values = new ConcurrentHashMap<>();

    CustomSettingsWrapper(int userId) {
        this.userId = userId;
        // A failed load is only logged, which leaves the map empty, so every key reads as unset
        // until it is set again.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT `key`, `value` FROM `" + CustomSettings.TABLE + "` WHERE `user_id` = ?")) {
            statement.setInt(1, userId);
            try (ResultSet set = statement.executeQuery()) {
                while (set.next()) {
                    this.values.put(set.getString("key"), set.getString("value"));
                }
            }
        } catch (SQLException e) {
            LOGGER.error(e.toString());
        }
    }

    public String getString(String key) {
        return this.values.getOrDefault(key, "");
    }

    public int getInt(String key) {
        try {
            // Text that is not a whole number in int range, such as 12a or 3000000000, reads as 0.
            // An unset key also reads as 0, since "" fails to parse.
            return Integer.parseInt(this.getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setString(String key, String value) {
        // The map changes before the write, so a failed write still shows the new value until the
        // cache is dropped; after that the stored value comes back.
        this.values.put(key, value);
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("INSERT INTO `" + CustomSettings.TABLE + "` (`user_id`, `key`, `value`) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE `value` = VALUES(`value`)")) {
            statement.setInt(1, this.userId);
            statement.setString(2, key);
            statement.setString(3, value);
            statement.execute();
        } catch (SQLException e) {
            LOGGER.error(e.toString());
        }
    }

    public void setInt(String key, int value) {
        this.setString(key, String.valueOf(value));
    }
}
