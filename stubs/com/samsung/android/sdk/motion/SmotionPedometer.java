/*
 * Stand-in for the Samsung Motion SDK, a device SDK that no registry serves. It does not rebuild
 * the device: setStatus plays the person who walks or runs, and getInfo reports that status.
 */
package com.samsung.android.sdk.motion;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SmotionPedometer {

    /** What the device senses now: -1 unknown, 0 stop, 1 to 3 walking, 4 to 6 running. */
    private static int status = 0;

    public SmotionPedometer(Context context) throws SsdkUnsupportedException {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            throw new SsdkUnsupportedException("This device has no step counter");
        }
    }

    /** The stand-in's input: the status that a person's movement would make the device sense. */
    public static void setStatus(int sensed) {
        status = sensed;
    }

    public Info getInfo() {
        return new Info(status);
    }

    public static class Info {
        private final int status;

        Info(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
