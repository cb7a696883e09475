// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.exceptions.CorruptedWorldException).
package com.grinderwolf.swm.api.exceptions;

public class CorruptedWorldException extends SlimeException {

    public CorruptedWorldException(String message) {
        super(message);
    }
}
