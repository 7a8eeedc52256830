/*
 * Holds only a tag fixed at creation; the private constructor leaves create as the sole way to
 * obtain one.
 */
package com.mellario.pay;

/**
 * A tagged logger; each class of the library creates its own with create.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }
}
