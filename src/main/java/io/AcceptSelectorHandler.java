/*
 * Selector handler type whose implementations react to an accept event through handleAccept.
 */
package io;

public interface AcceptSelectorHandler extends SelectorHandler {
    public void handleAccept();
}
