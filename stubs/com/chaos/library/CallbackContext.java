/*
 * Stand-in for the "Chaos" JS-bridge library's callback to the page (com.chaos.library.CallbackContext).
 */
package com.chaos.library;

public class CallbackContext {
    private PluginResult lastResult;

    public void sendPluginResult(PluginResult result) {
        lastResult = result;
    }

    public PluginResult getLastResult() {
        return lastResult;
    }
}
