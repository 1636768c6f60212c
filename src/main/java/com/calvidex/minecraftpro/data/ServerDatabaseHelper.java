package com.calvidex.minecraftpro.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * The servers the user saved for remote control. A query that comes after close() opens the
 * database again, so a list still loading when its screen goes away does not fail.
 */
public class ServerDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = ServerDatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "servers.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_SERVERS = "servers";

    public ServerDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SERVERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, host TEXT, port TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only one version so far
    }

    public void open() {
        getWritableDatabase();
    }

    public long addServer(String name, String host, String port, String pass) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("host", host);
        values.put("port", port);
        values.put("password", pass);
        return getWritableDatabase().insert(TABLE_SERVERS, null, values);
    }

    /**
     * True when every one of the servers was deleted.
     */
    public boolean deleteServers(long[] ids) {
        String[] args = new String[ids.length];
        String[] marks = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
            marks[i] = "?";
        }
        String where = "_id IN (" + TextUtils.join(",", marks) + ")";
        return getWritableDatabase().delete(TABLE_SERVERS, where, args) == ids.length;
    }

    public Cursor getServers() {
        return getReadableDatabase().query(TABLE_SERVERS, null, null, null, null, null, "name");
    }
}
