/*
 * Stand-in for the emulator's plugin manager: loads the plugin that plugin.json names and
 * hands each fired event to the @EventHandler methods that take its class.
 */
package com.eu.habbo.plugin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    /** Creates the main class that plugin.json, read from the class path, names. */
    public HabboPlugin loadPlugin() throws Exception {
        // Reads plugin.json from the class path, where the emulator reads it from each jar in its
        // plugins folder.
        try (InputStream in = PluginManager.class.getResourceAsStream("/plugin.json")) {
            if (in == null) {
                throw new IllegalStateException("no plugin.json on the class path");
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return (HabboPlugin) Class.forName(json.get("main").getAsString()).getDeclaredConstructor().newInstance();
        }
    }

    public void registerEvents(HabboPlugin plugin, EventListener listener) {
        // The plugin argument is ignored here, while the emulator files each listener under its
        // plugin.
        this.listeners.add(listener);
    }

    public <T> T fireEvent(T event) throws Exception {
        for (EventListener listener : this.listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                    }
                }
            }
        }
        return event;
    }
}
