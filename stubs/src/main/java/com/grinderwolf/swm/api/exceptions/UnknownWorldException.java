// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.exceptions.UnknownWorldException).
package com.grinderwolf.swm.api.exceptions;

public class UnknownWorldException extends SlimeException {

    public UnknownWorldException(String message) {
        super(message);
    }
}
