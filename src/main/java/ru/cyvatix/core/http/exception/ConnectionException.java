/*
 * Wraps the IOException that ended the request, keeping it as the cause; being an IOException
 * itself, it can be caught as one.
 */
package ru.cyvatix.core.http.exception;

import java.io.IOException;

/**
 * The server could not be reached: no connection, unknown host or a timeout.
 */
public class ConnectionException extends IOException {

    public ConnectionException(IOException cause) {
        super(cause);
    }
}
