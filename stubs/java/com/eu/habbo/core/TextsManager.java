/*
 * Stand-in for the emulator's texts: a plugin registers defaults, which keep a text already set.
 */
package com.eu.habbo.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TextsManager {
    private final Map<String, String> texts = new ConcurrentHashMap<>();

    public void register(String key, String value) {
        this.texts.putIfAbsent(key, value);
    }

    /** Changes a text, as the emulator's update command does before it fires EmulatorConfigUpdatedEvent. */
    public void update(String key, String value) {
        this.texts.put(key, value);
    }

    public String getValue(String key) {
        return this.texts.getOrDefault(key, "");
    }
}
