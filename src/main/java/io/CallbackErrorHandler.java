/*
 * Single-method contract for passing an Exception to an error handler.
 */
package io;

public interface CallbackErrorHandler {

    public void handleError(Exception e);
}
