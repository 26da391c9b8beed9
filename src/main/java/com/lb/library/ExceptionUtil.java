/*
 * Turns a throwable into one line of text for logging; null gives the text "null".
 */
package com.lb.library;

public class ExceptionUtil {

    /**
     * The exception's class name and message, e.g. "java.io.IOException: disk full".
     */
    public static String describe(Throwable e) {
        return e == null ? "null" : e.toString();
    }
}
