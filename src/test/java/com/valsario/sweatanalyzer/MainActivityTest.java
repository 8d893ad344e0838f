/*
 * Runs MainActivity under Robolectric with a stored female profile on a device that reports a step
 * counter. Movement is simulated by setting the pedometer status, then advancing the main looper
 * one second at a time. The tests check how today's stored totals are shown or reset, and how
 * walking and running seconds and calories build up while tracking and are written to the history
 * row on stop. They also cover ongoing notification 1, goal notification 2, the About menu, the
 * dialog on an unsupported device, and back sending the app home while counting goes on.
 */
package com.valsario.sweatanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sdk.motion.SmotionPedometer;
import com.valsario.sweatanalyzer.db.dbcrud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The main screen, tracking, the goal notice, About and a device without a pedometer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;
    private dbcrud db;
    /**
     * Today as ddMMyyyy parsed to a long, the form in which history rows store their date.
     */
    private long today;

    @Before
    public void storeProfileOnAStepCounterDevice() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        // The status is static on the pedometer class, so it is reset to 0 (stopped) here to keep
        // one test's movement out of the next.
        SmotionPedometer.setStatus(0);
        db = new dbcrud(context);
        db.open();
        // The single profile row, id 1, that each launch reads.
        db.addPersonal(new Personal(0, 1, "165", "60", "30", "521.50"));
        today = Long.parseLong(new SimpleDateFormat("ddMMyyyy").format(new Date()));
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int icon(MainActivity main, int id) {
        // The resource id the drawable was created from tells which enabled or disabled icon is
        // showing.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each loop advances one second, so the helper's 1000 ms repost delivers exactly one update
     * per counted second.
     */
    private static void move(int status, int seconds) {
        SmotionPedometer.setStatus(status);
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Dereferences the notification, so tests that expect no notification call getNotification
     * directly instead.
     */
    private String title(int id) {
        return notifications().getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void mainScreenShowsTheProfileAndTodaysTotals() {
        // 3700 s shows as 61:40 and 125 s as 02:05, because minutes are not wrapped into hours;
        // the total of 3825 s shows as 63:45. Calories are shown as the stored text.
        db.addHistory(new History(0, today, 3700, "490.24", 125, "8.30", "498.54"));
        MainActivity main = launch();
        assertEquals("60 kg", text(main, R.id.tv_weight));
        assertEquals("165 cm", text(main, R.id.tv_height));
        assertEquals("521.50 cal", text(main, R.id.tv_calorie));
        assertEquals("30", text(main, R.id.tv_age));
        assertEquals("Female", text(main, R.id.tv_gender));
        assertEquals("Calorie : 490.24", text(main, R.id.tv_run_calorie));
        assertEquals("Duration : 61:40", text(main, R.id.tv_run_length));
        assertEquals("Calorie : 8.30", text(main, R.id.tv_walk_calorie));
        assertEquals("Duration : 02:05", text(main, R.id.tv_walk_length));
        assertEquals("63:45", text(main, R.id.tv_total_duration));
        assertEquals("498.54", text(main, R.id.tv_calorie_needed));
    }

    @Test
    public void aNewDayStartsFromZeros() {
        // A row from another day, 1012000 in the same long form, must be rewritten in place as row
        // 1, stamped with today and zeroed.
        db.addHistory(new History(0, 1012000, 300, "40.00", 60, "4.00", "44.00"));
        MainActivity main = launch();
        assertEquals("Duration : 00:00", text(main, R.id.tv_run_length));
        // Zeroed calories show as "0", not "0.00".
        assertEquals("Calorie : 0", text(main, R.id.tv_walk_calorie));
        assertEquals("0", text(main, R.id.tv_calorie_needed));
        History stored = db.getHistory(1);
        assertEquals(today, stored.getDate());
        assertEquals(0, stored.getRun_length());
        assertEquals("0", stored.getTotal_calorie());
    }

    @Test
    public void trackingCountsWalkingAndRunningSecondsAndStoresThemOnStop() {
        MainActivity main = launch();
        Button start = main.findViewById(R.id.btn_start);
        start.performClick();
        assertEquals("Stop", start.getText().toString());
        assertEquals(main.getColor(android.R.color.holo_red_light), start.getCurrentTextColor());

        // Status 2 is in the walking band of 1 to 3. Three ticks must give 00:03 and 0.20
        // calories, an enabled walk icon and notification 1 titled Walking.
        move(2, 3);
        assertEquals("00:03", text(main, R.id.tv_walk_length));
        assertEquals("Calorie : 0.20", text(main, R.id.tv_walk_calorie));
        assertEquals(R.drawable.enabledwalk, icon(main, R.id.iv_walk));
        assertEquals("Walking", title(1));

        // Status 5 is running. Four ticks add 0.53, the walk icon turns off, and the notification
        // text shows the sum 0.20 + 0.53 = 0.73.
        move(5, 4);
        assertEquals("00:04", text(main, R.id.tv_run_length));
        assertEquals("Calorie : 0.53", text(main, R.id.tv_run_calorie));
        assertEquals(R.drawable.enabledrun, icon(main, R.id.iv_run));
        assertEquals(R.drawable.diasbledwalk, icon(main, R.id.iv_walk));
        assertEquals("Running", title(1));
        assertEquals("Calories Burned : 0.73",
                notifications().getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Stop (0) and unknown (-1) add time to neither activity and turn the run icon off.
        move(0, 2);
        move(-1, 2);
        assertEquals("00:03", text(main, R.id.tv_walk_length));
        assertEquals("00:04", text(main, R.id.tv_run_length));
        assertEquals(R.drawable.diasbledrun, icon(main, R.id.iv_run));

        // Stopping restores Start in green, clears notification 1, and writes row 1 with 3 walk
        // and 4 run seconds, 7 in total, and 0.73 calories.
        start.performClick();
        assertEquals("Start", start.getText().toString());
        assertEquals(main.getColor(android.R.color.holo_green_light), start.getCurrentTextColor());
        assertNull(notifications().getNotification(1));
        assertEquals("00:07", text(main, R.id.tv_total_duration));
        assertEquals("0.73", text(main, R.id.tv_calorie_needed));
        History stored = db.getHistory(1);
        assertEquals(3, stored.getWalk_length());
        assertEquals(4, stored.getRun_length());
        assertEquals("0.20", stored.getWalk_calorie());
        assertEquals("0.53", stored.getRun_calorie());
        assertEquals("0.73", stored.getTotal_calorie());

        // While stopped, a walking status counts nothing. After a restart, one tick resumes from
        // the stored 3 seconds to 4, with 0.27 calories.
        move(2, 2);
        assertEquals("00:03", text(main, R.id.tv_walk_length));
        start.performClick();
        move(2, 1);
        assertEquals("00:04", text(main, R.id.tv_walk_length));
        assertEquals("Calorie : 0.27", text(main, R.id.tv_walk_calorie));
    }

    @Test
    public void aDecimalCommaLocaleStillCountsStoresAndResumes() {
        // Under a decimal-comma default locale, a one-second walk must still store 0.07 with a
        // dot, and a later start must still switch the button to Stop.
        Locale.setDefault(Locale.GERMANY);
        MainActivity main = launch();
        Button start = main.findViewById(R.id.btn_start);
        start.performClick();
        move(2, 1);
        start.performClick();
        assertEquals("0.07", db.getHistory(1).getTotal_calorie());
        start.performClick();
        assertEquals("Stop", start.getText().toString());
    }

    @Test
    public void goalNoticeComesOncePerStartAgainstTheDaysTotal() {
        // A target of 0.10 lies above one walking second (0.07) but below two (about 0.13), so the
        // notice must wait for the second tick.
        db.updatePersonal(new Personal(1, 1, "165", "60", "30", "0.10"));
        MainActivity main = launch();
        Button start = main.findViewById(R.id.btn_start);
        start.performClick();
        move(2, 1);
        assertNull(notifications().getNotification(2));
        move(2, 1);
        assertEquals("Congratulations", title(2));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
        move(2, 2);
        assertNull(notifications().getNotification(2));

        // A stop and a new start rearm the notice. A single stopped tick then posts it, because
        // the day's stored total already exceeds the target.
        start.performClick();
        start.performClick();
        move(0, 1);
        assertEquals("Congratulations", title(2));
    }

    @Test
    public void aboutMenuOpensAbout() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAStepCounterTheDialogSaysSdkNotSupported() {
        // With the feature off, the pedometer constructor throws; the dialog shows that message,
        // while the profile still loads and the day's total stays 0.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, false);
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("SDK Not Supported",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("This device has no step counter",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("60 kg", text(main, R.id.tv_weight));
        assertEquals("0", text(main, R.id.tv_calorie_needed));
    }

    @Test
    public void backGoesHomeAndCountingGoesOn() {
        MainActivity main = launch();
        main.findViewById(R.id.btn_start).performClick();
        // Back must start the home screen without finishing the activity, so the loop started
        // earlier still counts the running second.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertEquals(true, home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
        move(4, 1);
        assertEquals("00:01", text(main, R.id.tv_run_length));
    }
}
