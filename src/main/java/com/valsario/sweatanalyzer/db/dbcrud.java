/*
 * Stores one user's personal profile and a log of run and walk history in a local SQLite database,
 * with insert, lookup by id, emptiness check and update for each table. The dbhelper creates the
 * file and schema, and this class wraps it. Callers must call open() before anything else, since
 * every query goes through the database field that only open() assigns, and should call close()
 * when done. Rows pass in and out as Personal and History objects, with each column mapped by a
 * fixed index order.
 */
package com.valsario.sweatanalyzer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valsario.sweatanalyzer.History;
import com.valsario.sweatanalyzer.Personal;

public class dbcrud {

    public static final String LOGTAG = "PERSONAL DB";


    /**
     * The helper owns the database file; the database field is null until open() runs.
     */
    SQLiteOpenHelper dbhandler;
    SQLiteDatabase database;

    /**
     * This projection order sets the cursor indices getPersonal reads: 0 id, 1 gender, 2 height, 3
     * weight, 4 age, 5 mbr. Height comes before weight here even though the table lists weight
     * first, and only this order matters for reads.
     */
    private static final String[] allColumns = {dbhelper.COLUMN_ID ,dbhelper.GENDER ,dbhelper.HEIGHT,dbhelper.WEIGHT,dbhelper.AGE,dbhelper.MBR};
    /**
     * Cursor indices used by getHistory: 0 id, 1 date, 2 run length, 3 run calorie, 4 walk length,
     * 5 walk calorie, 6 total calorie.
     */
    private static final String[] allColumns2 = {dbhelper.COLUMN_ID_HISTORY ,dbhelper.DATE,dbhelper.RUN_LENGTH,dbhelper.RUN_CALORIE,dbhelper.WALK_LENGTH,dbhelper.WALK_CALORIE,dbhelper.TOTAL_CALORIE};

    public dbcrud(Context context){
        dbhandler=new dbhelper(context);
    }

    public void open(){
        Log.i(LOGTAG,"Database Opened");
        database=dbhandler.getWritableDatabase();
    }

    /**
     * Closing the helper also closes the database handed out by open(), so open() must be called
     * again before further use.
     */
    public void close(){
        Log.i(LOGTAG,"Database Closed");
        dbhandler.close();
    }

    public Personal addPersonal(Personal note){
        ContentValues values=new ContentValues();
        values.put(dbhelper.GENDER,note.getGender());
        values.put(dbhelper.HEIGHT,note.getHeight());
        values.put(dbhelper.WEIGHT,note.getWeight());
        values.put(dbhelper.AGE,note.getAge());
        values.put(dbhelper.MBR,note.getMbr());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed, and that value
        // is copied into the note either way.
        long insertid=database.insert(dbhelper.TABLE_PERSONAL, null, values);
        note.setId(insertid);
        return note;
    }

    public History addHistory(History note){
        ContentValues values    =new ContentValues();
        values.put(dbhelper.DATE,note.getDate());
        values.put(dbhelper.RUN_LENGTH, note.getRun_length());
        values.put(dbhelper.RUN_CALORIE, note.getRun_calorie());
        values.put(dbhelper.WALK_LENGTH, note.getWalk_length());
        values.put(dbhelper.WALK_CALORIE,note.getWalk_calorie());
        values.put(dbhelper.TOTAL_CALORIE,note.getTotal_calorie());
        long insertid=database.insert(dbhelper.TABLE_HISTORY, null, values);
        note.setId(insertid);
        return note;
    }

    /**
     * Matches the primary key through a bound "?" argument and reads only the first row of the
     * result.
     */
    public Personal getPersonal(long id){
        Cursor cursor = database.query(dbhelper.TABLE_PERSONAL,allColumns, dbhelper.COLUMN_ID + "=?",new String[]{String.valueOf(id)},null, null, null,null);
        if(cursor != null){
            cursor.moveToFirst();
        }
        // The indices follow allColumns: columns 0 and 1 are parsed as long and the remaining four
        // are passed as strings.
        Personal e=new Personal(Long.parseLong(cursor.getString(0)),Long.parseLong(cursor.getString(1)),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5));
        cursor.close();
        return e;
    }

    public History getHistory(long id){
        Cursor cursor = database.query(dbhelper.TABLE_HISTORY,allColumns2, dbhelper.COLUMN_ID_HISTORY + "=?",new String[]{String.valueOf(id)},null, null, null,null);
        if(cursor != null){
            cursor.moveToFirst();
        }
        History e=new History(Long.parseLong(cursor.getString(0)),Long.parseLong(cursor.getString(1)),Long.parseLong(cursor.getString(2)),cursor.getString(3),Long.parseLong(cursor.getString(4)),cursor.getString(5),cursor.getString(6));
        cursor.close();
        return e;
    }

    /**
     * Despite the name, this only counts rows. It returns true when the personal table is empty
     * and false once any row exists.
     */
    public boolean getAllPersonal(){
        Cursor cursor=database.query(dbhelper.TABLE_PERSONAL, allColumns, null, null, null, null, null);
        if(cursor.getCount()>0){
            cursor.close();
            return false;
        }
        else{
            cursor.close();
            return true;
        }
    }

    /**
     * Same emptiness check for the history table: true means no history rows yet.
     */
    public boolean getAllHistory(){
        Cursor cursor=database.query(dbhelper.TABLE_HISTORY, allColumns2, null, null, null, null, null);
        if(cursor.getCount()>0){
            cursor.close();
            return false;
        }
        else{
            cursor.close();
            return true;
        }
    }

    /**
     * Overwrites all five profile columns of the row whose id matches e.getId() and returns the
     * number of rows changed, which is 0 when no row has that id.
     */
    public int updatePersonal(Personal e){
        ContentValues values=new ContentValues();
        values.put(dbhelper.GENDER,e.getGender());
        values.put(dbhelper.HEIGHT,e.getHeight());
        values.put(dbhelper.WEIGHT,e.getWeight());
        values.put(dbhelper.AGE,e.getAge());
        values.put(dbhelper.MBR,e.getMbr());
        return database.update(dbhelper.TABLE_PERSONAL, values, dbhelper.COLUMN_ID + "=?",new String[] { String.valueOf(e.getId())} );
    }

    /**
     * Rewrites every history column except the id for the matching row and returns the count of
     * rows changed, 0 if none match.
     */
    public int updateHistory(History e){
        ContentValues values    =new ContentValues();
        values.put(dbhelper.DATE,e.getDate());
        values.put(dbhelper.RUN_LENGTH, e.getRun_length());
        values.put(dbhelper.RUN_CALORIE, e.getRun_calorie());
        values.put(dbhelper.WALK_LENGTH, e.getWalk_length());
        values.put(dbhelper.WALK_CALORIE,e.getWalk_calorie());
        values.put(dbhelper.TOTAL_CALORIE,e.getTotal_calorie());
        return database.update(dbhelper.TABLE_HISTORY, values, dbhelper.COLUMN_ID_HISTORY + "=?",new String[] { String.valueOf(e.getId()) });
    }

}
