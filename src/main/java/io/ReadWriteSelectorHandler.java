/*
 * Selector handler type with separate callbacks for read and write events.
 */
package io;

public interface ReadWriteSelectorHandler extends SelectorHandler {
    public void handleRead();
    public void handleWrite();

}
