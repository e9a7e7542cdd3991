/*
 * Stand-in for the emulator's settings: read from one properties file, which wins over the
 * defaults a plugin registers.
 */
package com.eu.habbo.core;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class ConfigurationManager {
    private final Properties values = new Properties();

    /** Starts empty, as the texts do. */
    protected ConfigurationManager() {
    }

    public ConfigurationManager(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            this.values.load(reader);
        }
    }

    /** Keeps a value that is already set. */
    public void register(String key, String value) {
        this.values.putIfAbsent(key, value);
    }

    /** Changes a value, as the emulator's update command does before it fires EmulatorConfigUpdatedEvent. */
    public void update(String key, String value) {
        this.values.setProperty(key, value);
    }

    public String getValue(String key) {
        return this.values.getProperty(key, "");
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(this.getValue(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        String value = this.getValue(key).trim();
        return value.equals("1") || value.equalsIgnoreCase("true");
    }
}
