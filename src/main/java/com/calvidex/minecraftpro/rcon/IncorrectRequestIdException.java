/*
 * An authentication failure tied to a request id: both constructors build the message "Request
 * id:" plus the number, and the second also keeps a cause.
 */
package com.calvidex.minecraftpro.rcon;

public class IncorrectRequestIdException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public IncorrectRequestIdException(int requestId) {
        super("Request id:" + requestId);
    }

    public IncorrectRequestIdException(int requestId, Throwable cause) {
        super("Request id:" + requestId, cause);
    }
}
