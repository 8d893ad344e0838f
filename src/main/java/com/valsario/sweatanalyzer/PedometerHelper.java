/*
 * Runs a once-a-second polling loop over a pedometer for a caller-supplied callback. The caller
 * calls initialize to create the pedometer, which throws SsdkUnsupportedException when the device
 * lacks support, then sets the callback, then calls start and stop. While started, update passes
 * getInfo to the callback on the main looper's Handler.
 */
package com.valsario.sweatanalyzer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.motion.SmotionPedometer;

/**
 * Bridges MainActivity and the pedometer. While started, it hands the pedometer's current Info
 * to the callback once a second on the main looper.
 */
public class PedometerHelper {

    /** The only mode: one update each second. */
    static final int MODE_EVERY_SECOND = 1;

    Context context;
    SmotionPedometer pedometer;
    PedometerCallback callback;
    boolean started;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself after each delivery, so one post keeps the loop going until stop removes it.
     * It needs pedometer and callback set first.
     */
    Runnable update = new Runnable() {
        @Override
        public void run() {
            callback.updateInfo(pedometer.getInfo());
            handler.postDelayed(this, 1000);
        }
    };

    public PedometerHelper(Context context) {
        this.context = context;
    }

    public void initialize() throws SsdkUnsupportedException {
        pedometer = new SmotionPedometer(context);
    }

    public void setPedometerCallback(PedometerCallback callback) {
        this.callback = callback;
    }

    /**
     * Validates only and stores nothing, because only MODE_EVERY_SECOND is accepted.
     */
    public void setModePedometer(int mode) {
        if (mode != MODE_EVERY_SECOND) {
            throw new IllegalArgumentException("Unknown pedometer mode " + mode);
        }
    }

    public void start() {
        started = true;
        callback.motionStarted();
        handler.postDelayed(update, 1000);
    }

    public void stop() {
        started = false;
        // The pending update is removed before motionStopped, so no info arrives after that call.
        handler.removeCallbacks(update);
        callback.motionStopped();
    }

    public boolean isStarted() {
        return started;
    }
}
