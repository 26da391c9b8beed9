/*
 * Closes any Closeable without letting IOException escape. Only IOException is caught, so runtime
 * exceptions thrown by close still propagate.
 */
package com.lb.library;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

    /**
     * Closes quietly; null is ignored and a failing close is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.logException("IoUtil", e);
        }
    }
}
