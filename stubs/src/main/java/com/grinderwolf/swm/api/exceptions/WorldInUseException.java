// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.exceptions.WorldInUseException).
package com.grinderwolf.swm.api.exceptions;

public class WorldInUseException extends SlimeException {

    public WorldInUseException(String message) {
        super(message);
    }
}
