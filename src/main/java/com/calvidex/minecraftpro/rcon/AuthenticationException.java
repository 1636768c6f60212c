package com.calvidex.minecraftpro.rcon;

/**
 * Thrown when the RCon server refuses the login, or answers in a way that does not match the
 * request (see IncorrectRequestIdException).
 */
public class AuthenticationException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
