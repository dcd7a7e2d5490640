/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves here:
 * a Java handler that the page can call by name.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
