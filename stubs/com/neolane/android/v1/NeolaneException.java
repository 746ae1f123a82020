// Part of the small working replacement for the Adobe Campaign client library (not served here).
package com.neolane.android.v1;

public class NeolaneException extends Exception {
    public NeolaneException(String message) {
        super(message);
    }
}
