/*
 * Stand-in for the emulator's marker of a class with @EventHandler methods.
 */
package com.eu.habbo.plugin;

public interface EventListener {
}
