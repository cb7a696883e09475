// Replacement for okaeri-configs (eu.okaeri.configs.exception.OkaeriException): a config that
// cannot be created, read or written.
package eu.okaeri.configs.exception;

public class OkaeriException extends RuntimeException {

    public OkaeriException(String message) {
        super(message);
    }

    public OkaeriException(String message, Throwable cause) {
        super(message, cause);
    }
}
