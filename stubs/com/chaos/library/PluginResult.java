/*
 * Stand-in for the "Chaos" JS-bridge library's plugin result (com.chaos.library.PluginResult).
 */
package com.chaos.library;

public final class PluginResult {
    public enum Status { OK, ERROR }

    public final Status status;
    public final String message;

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }
}
