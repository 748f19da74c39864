/*
 * Empty base type extended by the accept, connect and read/write handler interfaces.
 */
package io;

public interface SelectorHandler {
}
