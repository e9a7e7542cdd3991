/*
 * Stand-in for the emulator's command handler: keeps the added commands and runs a ':' chat line
 * by its first word.
 */
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandHandler {
    private static final Map<Class<?>, Command> commands = new ConcurrentHashMap<>();

    /** A command added again replaces the older one of its class, so edited keys take effect. */
    public static void addCommand(Command command) {
        commands.put(command.getClass(), command);
    }

    /** Empties the handler, as a new process of the emulator starts. */
    public static void clear() {
        commands.clear();
    }

    /** Runs a line such as ":setcolor red"; args are its words, the key first. False when no key matches. */
    public static boolean handleCommand(GameClient gameClient, String line) throws Exception {
        String[] args = line.substring(1).split(" ");
        for (Command command : commands.values()) {
            for (String key : command.keys) {
                if (key.equalsIgnoreCase(args[0])) {
                    return command.handle(gameClient, args);
                }
            }
        }
        return false;
    }
}
