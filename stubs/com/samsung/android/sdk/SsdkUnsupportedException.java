/*
 * Stand-in for the Samsung Motion SDK, a device SDK that no registry serves. Thrown when the
 * device has no motion support.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
