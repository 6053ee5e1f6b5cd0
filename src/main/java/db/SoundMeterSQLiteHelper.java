/*
 * Keeps sound meter recording sessions in one SQLite table, mapping each row field by field to and
 * from SoundMeterHistoryDGModel. The helper creates the table when the database file is first
 * opened and drops and recreates it when the version changes. It offers insert-or-update, a name
 * lookup, listing and delete. Each of these data methods opens the database itself and closes it
 * before returning, so callers need no setup or teardown and must not hold a database from this
 * helper across calls.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.AppDGController;

import java.util.ArrayList;

import models.SoundMeterHistoryDGModel;

public class SoundMeterSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SoundMeterDGA.db";

    private static final String HISTORY_TABLE = "historyTable";


    //for tableHistory Columns
    private static final String HISTORY_ID = "historyID";
    private static final String HISTORY_NAME = "historyName";
    private static final String START_TIME = "startTime";
    private static final String END_TIME = "endTime";
    private static final String HISTORY_POINTS_JSON_STRING = "historyPointsJsonStr";
    private static final String AVERAGE_LEVEL = "averageLevel";
    private static final String MAX_LEVEL = "maxLevel";
    private static final String MIN_LEVEL = "minLevel";
    private static final String DURATION = "duration";

    public SoundMeterSQLiteHelper(Context context) {
        // Schema version is 1; passing a higher number makes the framework call onUpgrade, which
        // deletes all stored history.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_HISTORY = "Create Table " + HISTORY_TABLE +
                "("
                + HISTORY_ID + " integer primary key autoincrement, "
                + HISTORY_NAME + " text,"
                + START_TIME + " integer,"
                + END_TIME + " integer,"
                + HISTORY_POINTS_JSON_STRING + " text,"
                + AVERAGE_LEVEL + " real,"
                + MAX_LEVEL + " real,"
                + MIN_LEVEL + " real,"
                + DURATION + " integer"
                + ")";

        db.execSQL(CREATE_TABLE_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped rather than migrated, so every saved session is lost on a version
        // change; onCreate then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE);

        onCreate(db);
    }

    public long insertUpdateHistory(SoundMeterHistoryDGModel soundMeterHistoryModel) {

        SQLiteDatabase db = this.getWritableDatabase();


        long historyID = -1;
        ContentValues values = new ContentValues();
        values.put(HISTORY_NAME, soundMeterHistoryModel.getName());
        values.put(START_TIME, soundMeterHistoryModel.getStartTime());
        values.put(END_TIME, soundMeterHistoryModel.getEndTime());

        values.put(AVERAGE_LEVEL,soundMeterHistoryModel.getAverageLevel());
        values.put(MAX_LEVEL, soundMeterHistoryModel.getMaxLevel());
        values.put(MIN_LEVEL, soundMeterHistoryModel.getMinLevel());
        values.put(DURATION, soundMeterHistoryModel.getDuration());

        values.put(HISTORY_POINTS_JSON_STRING, soundMeterHistoryModel.getHistoryPointsJsonStr());

        // A history ID of -1 marks a model that has never been saved. The return value differs by
        // branch: insert gives the new row ID (or -1 if the insert fails), while update gives the
        // number of rows changed. For example, updating an existing row with ID 7 returns 1, not
        // 7, so callers can only treat the result as an ID after an insert.
        if (soundMeterHistoryModel.getHistoryID() == -1) {
            historyID = db.insert(HISTORY_TABLE, null, values);
        } else {
            historyID = db.update(HISTORY_TABLE, values, HISTORY_ID + "= ?",
                    new String[]{String.valueOf(soundMeterHistoryModel.getHistoryID())});
        }

        db.close();

        return historyID;

    }

    public boolean isHistoryNameDGAlreadyExisted(String heading) {
        boolean isExisted = false;
        SQLiteDatabase db = this.getWritableDatabase();
        // The name is bound as a parameter and matched exactly, so any single row carrying that
        // name makes the method return true.
        Cursor cursor = db.rawQuery("SELECT * FROM " + HISTORY_TABLE
                + " WHERE " + HISTORY_NAME + "=?", new String[]{heading});

        if (cursor.getCount() > 0) {
            isExisted = true;
        } else {
            isExisted = false;
        }
        cursor.close();
        db.close();
        return isExisted;

    }

    public ArrayList<SoundMeterHistoryDGModel> getDGAllHistory(long his_id, boolean flag) {

        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<SoundMeterHistoryDGModel> DGHistoryList = new ArrayList<SoundMeterHistoryDGModel>();
        SoundMeterHistoryDGModel currentHistoryDGModel;

        Cursor cursor = null;
        // Passing -1 loads every row, newest ID first. Any other value loads that one row; because
        // the ID is the primary key, the list then holds at most one model, and it is empty for an
        // unknown ID.
        if (his_id == -1)
            cursor = db.rawQuery("SELECT * FROM " + HISTORY_TABLE + " Order BY " + HISTORY_ID + " DESC", null);
        else
            cursor = db.rawQuery("SELECT * FROM " + HISTORY_TABLE + " where " + HISTORY_ID + "=" + his_id, null);


        // The unit preference defaults to "k" when unset. Only "k" and "m" lead to the three level
        // columns being read. With any other stored value, those level fields keep whatever the
        // new model starts with.
        String speed_unit = AppDGController.getDataDGSavingPrefs().getStringPrefValue(AppDGController.getInstance(),
                "speedo_unit", "k");

        if (flag) {
            //loads only histories whose name is set
            while (cursor.moveToNext()) {
                currentHistoryDGModel = new SoundMeterHistoryDGModel();

                currentHistoryDGModel.setHistoryID(cursor.getLong(cursor.getColumnIndex(HISTORY_ID)));
                currentHistoryDGModel.setName(cursor.getString(cursor.getColumnIndex(HISTORY_NAME)));
                // Rows whose name is the empty string are dropped here, before their remaining
                // columns are read, so this mode returns only named sessions.
                if (currentHistoryDGModel.getName().isEmpty())
                    continue;

                currentHistoryDGModel.setStartTime(cursor.getLong(cursor.getColumnIndex(START_TIME)));
                currentHistoryDGModel.setEndTime(cursor.getLong(cursor.getColumnIndex(END_TIME)));

                if (speed_unit.equals("k")) {
                    currentHistoryDGModel.setAverageLevel(cursor.getDouble(cursor.getColumnIndex(AVERAGE_LEVEL)));
                    currentHistoryDGModel.setMaxLevel(cursor.getDouble(cursor.getColumnIndex(MAX_LEVEL)));
                    currentHistoryDGModel.setMinLevel(cursor.getDouble(cursor.getColumnIndex(MIN_LEVEL)));
                } else if (speed_unit.equals("m")) {
                    currentHistoryDGModel.setAverageLevel(cursor.getDouble(cursor.getColumnIndex(AVERAGE_LEVEL)));
                    currentHistoryDGModel.setMaxLevel(cursor.getDouble(cursor.getColumnIndex(MAX_LEVEL)));
                    currentHistoryDGModel.setMinLevel(cursor.getDouble(cursor.getColumnIndex(MIN_LEVEL)));
                }

                // The duration column is declared integer but is read back as a double, so
                // whole-number values arrive as, for example, 12.0.
                currentHistoryDGModel.setDuration(cursor.getDouble(cursor.getColumnIndex(DURATION)));
                currentHistoryDGModel.setHistoryPointsJsonStr(cursor.getString(cursor.getColumnIndex(HISTORY_POINTS_JSON_STRING)));

                DGHistoryList.add(currentHistoryDGModel);
            }

        } else {
            //loads all histories
            while (cursor.moveToNext()) {
                currentHistoryDGModel = new SoundMeterHistoryDGModel();

                currentHistoryDGModel.setHistoryID(cursor.getLong(cursor.getColumnIndex(HISTORY_ID)));
                currentHistoryDGModel.setName(cursor.getString(cursor.getColumnIndex(HISTORY_NAME)));
                currentHistoryDGModel.setStartTime(cursor.getLong(cursor.getColumnIndex(START_TIME)));
                currentHistoryDGModel.setEndTime(cursor.getLong(cursor.getColumnIndex(END_TIME)));

                currentHistoryDGModel.setAverageLevel(cursor.getDouble(cursor.getColumnIndex(AVERAGE_LEVEL)));
                currentHistoryDGModel.setMaxLevel(cursor.getDouble(cursor.getColumnIndex(MAX_LEVEL)));
                currentHistoryDGModel.setMinLevel(cursor.getDouble(cursor.getColumnIndex(MIN_LEVEL)));

                currentHistoryDGModel.setDuration(cursor.getDouble(cursor.getColumnIndex(DURATION)));
                currentHistoryDGModel.setHistoryPointsJsonStr(cursor.getString(cursor.getColumnIndex(HISTORY_POINTS_JSON_STRING)));

                DGHistoryList.add(currentHistoryDGModel);
            }
        }

        cursor.close();
        db.close();
        return DGHistoryList;
    }


    public boolean deleteDGHistory(long his_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        int result = db.delete(HISTORY_TABLE, HISTORY_ID + "= ?",
                new String[]{String.valueOf(his_id)});
        db.close();
        // Returns true only when the delete matched at least one row; an unknown ID gives 0 rows
        // and so false.
        if (result > 0) {
            return true;
        }

        return false;
    }
}
