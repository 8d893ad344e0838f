/*
 * Lets MainActivity receive motion start, stop and reading events after registering through
 * PedometerHelper.setPedometerCallback.
 */
package com.valsario.sweatanalyzer;

import com.samsung.android.sdk.motion.SmotionPedometer;

interface PedometerCallback {
    void motionStarted();

    void motionStopped();

    void updateInfo(SmotionPedometer.Info mInfo);
}
