/*
 * Stand-in for the event the emulator fires after its settings or texts were updated.
 */
package com.eu.habbo.plugin.events.emulator;

public class EmulatorConfigUpdatedEvent {
}
