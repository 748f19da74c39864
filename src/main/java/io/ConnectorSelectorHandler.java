/*
 * Selector handler type whose implementations react to a connect event through handleConnect.
 */
package io;

public interface ConnectorSelectorHandler extends SelectorHandler {
    public void handleConnect();
}
