/*
 * Shows the stored profile and today's activity totals, and counts walking and running time and
 * calories from pedometer readings. On first run onCreate hands over to Info. Otherwise it sets up
 * PedometerHelper with this activity as the callback and loads today's single History row through
 * cekDB. Start resumes counting from the stored totals. Each updateInfo call adds one second's
 * worth of calories, and Stop writes the totals back to the row. Notification 1 shows live
 * progress while counting. Notification 2 is posted once per Start, when the burned total reaches
 * the profile's target.
 */
package com.valsario.sweatanalyzer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsario.sweatanalyzer.db.dbcrud;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.motion.SmotionPedometer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements PedometerCallback {

    PedometerHelper pedometerHelper;
    Button btn_start;
    TextView tv_calorie_needed, tv_calorie, tv_height, tv_weight, tv_run_calorie, tv_run_length,
             tv_walk_calorie, tv_walk_length, tv_age, tv_gender, tv_total_duration;
    ImageView iv_run, iv_walk;
    Toolbar toolbar;
    /**
     * Second counters: updateInfo adds one per reading, which matches seconds because initialize
     * selects MODE_EVERY_SECOND.
     */
    int secRun;
    int secWalk;
    History history;
    /**
     * Running totals in kcal; burned gets every reading, but only walking and running codes add a
     * nonzero amount.
     */
    double burned, runCalorie, walkCalorie;
    /**
     * True once the target notification has been posted; Start clears it so it can fire again in
     * the next session.
     */
    boolean notification;
    dbcrud dbcrud;
    Personal personal;
    NotificationManager manager;
    NotificationCompat.Builder notif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dbcrud = new dbcrud(this);
        dbcrud.open();

        toolbar = findViewById(R.id.toolba);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        getSupportActionBar().setTitle("Sweat Analyzer");

        // A true result is treated as having no profile yet.
        boolean newUser = dbcrud.getAllPersonal();
        if (newUser){
            Intent intent = new Intent(this, Info.class);
            intent.putExtra("user","new");
            // In this branch no views are looked up and the pedometer is never set up; Info starts
            // MainActivity again after its save.
            startActivity(intent);
        }else {
            // Profile 1 is the only profile; Info reads and writes the same id.
            personal = dbcrud.getPersonal(1);
            btn_start = findViewById(R.id.btn_start);
            tv_calorie = findViewById(R.id.tv_calorie);
            tv_height = findViewById(R.id.tv_height);
            tv_weight = findViewById(R.id.tv_weight);
            tv_calorie_needed = findViewById(R.id.tv_calorie_needed);
            tv_run_calorie = findViewById(R.id.tv_run_calorie);
            tv_run_length = findViewById(R.id.tv_run_length);
            tv_walk_calorie = findViewById(R.id.tv_walk_calorie);
            tv_walk_length = findViewById(R.id.tv_walk_length);
            tv_age = findViewById(R.id.tv_age);
            tv_gender = findViewById(R.id.tv_gender);
            iv_run = findViewById(R.id.iv_run);
            iv_walk = findViewById(R.id.iv_walk);
            tv_total_duration = findViewById(R.id.tv_total_duration);
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Registers this activity as the pedometer callback and must run before Start can
            // deliver updates.
            initialize();

            tv_weight.setText(personal.getWeight() + " kg");
            tv_height.setText(personal.getHeight() + " cm");
            tv_calorie.setText(personal.getMbr() + " cal");
            tv_age.setText(personal.getAge());
            // Gender holds the spinner position Info saved: 0 shows Male and any other value shows
            // Female.
            if (personal.getGender() == 0){
                tv_gender.setText("Male");
            } else {
                tv_gender.setText("Female");
            }

            // Fills history, resetting it first if the stored day is not today, so the lines below
            // always have a record to read.
            cekDB();

            tv_run_calorie.setText("Calorie : " + history.getRun_calorie());
            tv_calorie_needed.setText(history.getTotal_calorie());
            tv_run_length.setText("Duration : " + getMinute((int) history.getRun_length()));
            tv_walk_calorie.setText("Calorie : " + history.getWalk_calorie());
            tv_walk_length.setText("Duration : " + getMinute((int) history.getWalk_length()));
            tv_total_duration.setText(getMinute((int) (history.getRun_length() + history.getWalk_length())));

            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloads today's stored totals so counting resumes from them rather than from
                    // zero. The calorie strings are stored with a point, so Double.valueOf reads them.
                    if (!pedometerHelper.isStarted()) {
                        pedometerHelper.start();
                        cekDB();
                        secRun = (int) history.getRun_length();
                        secWalk = (int) history.getWalk_length();
                        burned = Double.valueOf(history.getTotal_calorie());
                        runCalorie = Double.valueOf(history.getRun_calorie());
                        walkCalorie = Double.valueOf(history.getWalk_calorie());
                        notification = false;
                    } else {
                        // Reloads the row before overwriting it, so the update targets the stored
                        // record, which has its id.
                        cekDB();
                        pedometerHelper.stop();
                        // Removes both the live notification (1) and the target notification (2).
                        manager.cancel(1);
                        manager.cancel(2);

                        // Locale.US keeps a point as the decimal mark, so the next Start can read
                        // the values back with Double.valueOf.
                        history.setTotal_calorie(String.format(Locale.US, "%.2f", burned));
                        history.setRun_length(secRun);
                        history.setWalk_length(secWalk);
                        history.setRun_calorie(String.format(Locale.US, "%.2f", runCalorie));
                        history.setWalk_calorie(String.format(Locale.US, "%.2f", walkCalorie));
                        dbcrud.updateHistory(history);
                        tv_total_duration.setText(getMinute((int)(history.getRun_length() + history.getWalk_length())));
                        tv_calorie_needed.setText(history.getTotal_calorie());
                    }
                }
            });
        }

    }

    void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    // Pedometer status codes: -1 unknown, 0 stop, 1-3 walking, 4-6 running
    private String getStatus(int status) {
        // A code outside -1 to 6 leaves the result null.
        String statusText = null;

        switch (status) {
            case -1:
                statusText = "Unknown";
                break;
            case 0:
                statusText = "Stop";
                break;
            case 1:
                statusText = "Walking";
                break;
            case 2:
                statusText = "Walking";
                break;
            case 3:
                statusText = "Walking";
                break;
            case 4:
                statusText = "Running";
                break;
            case 5:
                statusText = "Running";
                break;
            case 6:
                statusText = "Running";
                break;
        }

        return statusText;
    }

    // Calories per hour for each pedometer status code
    private double getCalorie(int status) {
        // updateInfo divides these hourly figures by 3600. One running second adds 477/3600 ≈
        // 0.1325 kcal and one walking second adds 239/3600 ≈ 0.0664 kcal, so a minute of running
        // adds about 7.95 kcal.
        int calorie = 0;

        switch (status) {
            case -1:
                calorie = 0;
                break;
            case 0:
                calorie = 0;
                break;
            case 1:
                calorie = 239;
                break;
            case 2:
                calorie = 239;
                break;
            case 3:
                calorie = 239;
                break;
            case 4:
                calorie = 477;
                break;
            case 5:
                calorie = 477;
                break;
            case 6:
                calorie = 477;
                break;
        }

        return calorie;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void motionStarted() {
        btn_start.setText("Stop");
        btn_start.setTextColor(getColor(android.R.color.holo_red_light));
        // Posts the ongoing notification with id 1; updateInfo replaces its title and text on each
        // reading.
        notif = new NotificationCompat.Builder(this);
        notif.setSmallIcon(R.drawable.icon_notif);
        notif.setContentTitle("Hai");
        notif.setContentText("Helloo");
        notif.setOngoing(true);

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Tapping the notification launches MainActivity through a main/launcher intent.
        PendingIntent result = PendingIntent.getActivity(this, 0,
                intent, 0);
        notif.setContentIntent(result);
        manager.notify(1, notif.build());
        // Runs inside pedometerHelper.start(), so the Start handler then reloads burned with
        // today's stored total: the day's calories go on from there.
        burned = 0;
    }

    @Override
    public void motionStopped() {
        btn_start.setText("Start");
        iv_walk.setImageResource(R.drawable.diasbledwalk);
        iv_run.setImageResource(R.drawable.diasbledrun);
        btn_start.setTextColor(getColor(android.R.color.holo_green_light));
    }

    @Override
    public void updateInfo(SmotionPedometer.Info info) {
        int status = info.getStatus();
        double calories = getCalorie(status);
        // Example: status 4 adds 477/3600 ≈ 0.1325 to burned each second.
        burned += calories / 3600;
        // Display-only text, formatted in the device's locale because it is never parsed.
        notif.setContentText("Calories Burned : " + String.format("%.2f", burned));
        notif.setContentTitle(getStatus(status));
        manager.notify(1, notif.build());

        // Walking and running are chosen by the status label rather than the code, so all three
        // codes in each range count alike.
        if (getStatus(status).equals("Walking")) {
            secWalk++;
            tv_walk_length.setText(getMinute(secWalk));
            walkCalorie += calories / 3600;
            tv_walk_calorie.setText("Calorie : " + String.format("%.2f", walkCalorie));
            iv_walk.setImageResource(R.drawable.enabledwalk);
            iv_run.setImageResource(R.drawable.diasbledrun);
        } else if (getStatus(status).equals("Running")) {
            secRun++;
            tv_run_length.setText(getMinute(secRun));
            runCalorie += calories / 3600;
            tv_run_calorie.setText("Calorie : " + String.format("%.2f", runCalorie));
            iv_walk.setImageResource(R.drawable.diasbledwalk);
            iv_run.setImageResource(R.drawable.enabledrun);
        } else {
            iv_walk.setImageResource(R.drawable.diasbledwalk);
            iv_run.setImageResource(R.drawable.diasbledrun);
        }

        // Compares burned, rounded to two decimals, against the target Info stored with Locale.US.
        // With a target of 521.50, the notification fires on the first reading where burned rounds
        // to 521.50 or more, and the flag stops it repeating until the next Start.
        if (Double.parseDouble(String.format(Locale.US, "%.2f", burned)) >= Double.parseDouble(personal.getMbr()) && !notification) {
            notification = true;
            NotificationCompat.Builder notif2 = new NotificationCompat.Builder(this);
            notif2.setSmallIcon(R.drawable.icon_notif);
            notif2.setContentTitle("Congratulations");
            notif2.setContentText("You burned enough calories for today");
            notif2.setOngoing(false);

            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            PendingIntent result = PendingIntent.getActivity(this, 0,
                    intent, 0);
            notif2.setContentIntent(result);
            manager.notify(2, notif2.build());
        }
    }

    /**
     * Creates the helper, then sets the callback and the once-per-second mode. If either exception
     * is thrown, the remaining setup steps are skipped and the message is shown in a dialog.
     */
    void initialize() {
        pedometerHelper = new PedometerHelper(this);

        try {
            pedometerHelper.initialize();

            pedometerHelper.setPedometerCallback(this);
            pedometerHelper.setModePedometer(PedometerHelper.MODE_EVERY_SECOND);
        } catch (IllegalArgumentException e) {
            showErrorDialog("Something went wrong", e.getMessage());
        } catch (SsdkUnsupportedException e) {
            showErrorDialog("SDK Not Supported", e.getMessage());
        }
    }

    /**
     * Keeps a single History row holding today's totals. When getAllHistory reports none, it
     * inserts a zeroed record. Otherwise it loads row 1 and, if that row's day differs from today,
     * zeroes it and saves it back, so counting starts fresh each day.
     */
    void cekDB(){
        boolean newhistory = dbcrud.getAllHistory();

        if (newhistory) {
            history = new History();
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
            Calendar cal = Calendar.getInstance();
            String today = dateFormat.format(cal.getTime());
            long date = Long.parseLong(today);
            history.setDate(date);
            history.setRun_calorie("0");
            history.setRun_length(0);
            history.setWalk_calorie("0");
            history.setWalk_length(0);
            history.setTotal_calorie("0");
            dbcrud.addHistory(history);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
            Calendar cal = Calendar.getInstance();
            String today = dateFormat.format(cal.getTime());
            long date = Long.parseLong(today);

            history = dbcrud.getHistory(1);
            if (history.getDate() != date){
                history.setDate(date);
                history.setRun_calorie("0");
                history.setRun_length(0);
                history.setWalk_calorie("0");
                history.setWalk_length(0);
                history.setTotal_calorie("0");
                dbcrud.updateHistory(history);
            }

        }
    }

    /**
     * Turns a second count into mm:ss. Example: 45 gives "00:45", and 125 gives "02:05" because
     * the loop subtracts 60 twice and 125 % 60 = 5. More than 99 minutes prints three digits, so
     * 6000 gives "100:00".
     */
    private String getMinute(int second) {
        String result;
        if (second < 60) {
            result = "00:" + String.format("%02d", second);
        } else {
            int minute = 0;
            for (int i = second; i >= 60; ) {
                minute++;
                i -= 60;
            }
            int sec = second % 60;
            result = String.format("%02d", minute) + ":" + String.format("%02d" ,sec);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens Info in edit mode, which loads profile 1 into its fields.
        if (item.getItemId() == R.id.menu_edit){
            Intent intent = new Intent(this, Info.class);
            intent.putExtra("user", "edit");
            startActivity(intent);
        }else if (item.getItemId() == R.id.menu_about) {
            startActivity(new Intent(this, About.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate.
        dbcrud.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen instead of finishing, so this activity and any counting
        // session stay alive.
        Intent minimize = new Intent(Intent.ACTION_MAIN);
        minimize.addCategory(Intent.CATEGORY_HOME);
        minimize.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(minimize);
    }
}
