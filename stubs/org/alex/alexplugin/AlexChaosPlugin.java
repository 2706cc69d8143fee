/*
 * Stand-in for the JS-bridge plugin class the order page registers (org.alex.alexplugin.AlexChaosPlugin).
 */
package org.alex.alexplugin;

public class AlexChaosPlugin {
}
