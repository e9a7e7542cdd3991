/*
 * Stand-in for the emulator's texts: kept as the settings are, with no file behind them; a
 * plugin registers defaults, which keep a text already set.
 */
package com.eu.habbo.core;

public class TextsManager extends ConfigurationManager {
}
