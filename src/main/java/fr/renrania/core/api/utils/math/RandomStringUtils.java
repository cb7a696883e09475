package fr.renrania.core.api.utils.math;

import java.util.concurrent.ThreadLocalRandom;

public class RandomStringUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Builds a string of the given length, each character picked from the 62 letters and digits.
     * A length of 0 or less gives an empty string.
     */
    public static String generate(int length) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++)
            builder.append(CHARS.charAt(ThreadLocalRandom.current().nextInt(CHARS.length())));
        return builder.toString();
    }
}
