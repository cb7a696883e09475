// Stand-in for SlimeWorldManager (com.grinderwolf.swm.api.exceptions.SlimeException): the base
// of its checked exceptions.
package com.grinderwolf.swm.api.exceptions;

public class SlimeException extends Exception {

    public SlimeException(String message) {
        super(message);
    }
}
