/*
 * Holds one shared fixed thread pool sized at twice the processor count, exposed through a static
 * getter.
 */
package fr.renrania.core.api.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.Getter;

public class MultiThread {

    @Getter
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);

}
