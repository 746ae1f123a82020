// Stand-in for the app runtime's utilities (host engine).
package com.solvavo.api.util;

import java.io.Closeable;
import java.io.IOException;

public final class CommonUtil {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
