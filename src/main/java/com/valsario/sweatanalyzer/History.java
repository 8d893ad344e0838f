/*
 * Holds one day's activity record: the day as a number, run and walk durations in seconds, and
 * calorie figures kept as text. MainActivity fills it in cekDB, shows it, overwrites its totals
 * when counting stops, and passes it to dbcrud for storage. The class does no checking or
 * conversion of its own.
 */
package com.valsario.sweatanalyzer;

public class History {
    long id;
    /**
     * MainActivity sets this to the current day formatted as ddMMyyyy and parsed as a long, and
     * only ever compares it for equality to detect a new day.
     */
    long date;
    /**
     * Seconds: MainActivity adds one for each once-per-second update whose status reads as
     * running, and getMinute turns the total into mm:ss.
     */
    long run_length;
    /**
     * Calorie values are text, either "0" or two-decimal figures written with Locale.US, so
     * Double.valueOf can read them back.
     */
    String run_calorie;
    long walk_length;
    String walk_calorie;
    String total_calorie;

    /**
     * Used by cekDB, which then sets every field except id.
     */
    public History(){}

    public History(long id, long date, long run_length, String run_calorie, long walk_length, String walk_calorie, String total_calorie) {
        this.id = id;
        this.date = date;
        this.run_length = run_length;
        this.run_calorie = run_calorie;
        this.walk_length = walk_length;
        this.walk_calorie = walk_calorie;
        this.total_calorie = total_calorie;
    }

    public String getRun_calorie() {
        return run_calorie;
    }

    public void setRun_calorie(String run_calorie) {
        this.run_calorie = run_calorie;
    }

    public String getWalk_calorie() {
        return walk_calorie;
    }

    public void setWalk_calorie(String walk_calorie) {
        this.walk_calorie = walk_calorie;
    }

    public String getTotal_calorie() {
        return total_calorie;
    }

    public void setTotal_calorie(String total_calorie) {
        this.total_calorie = total_calorie;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRun_length() {
        return run_length;
    }

    public void setRun_length(long run_length) {
        this.run_length = run_length;
    }

    public long getWalk_length() {
        return walk_length;
    }

    public void setWalk_length(long walk_length) {
        this.walk_length = walk_length;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
