/*
 * Stand-in for the event the emulator fires once it has loaded.
 */
package com.eu.habbo.plugin.events.emulator;

public class EmulatorLoadedEvent {
}
