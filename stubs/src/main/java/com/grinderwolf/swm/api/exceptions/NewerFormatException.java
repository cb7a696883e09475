// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.exceptions.NewerFormatException).
package com.grinderwolf.swm.api.exceptions;

public class NewerFormatException extends SlimeException {

    public NewerFormatException(String message) {
        super(message);
    }
}
