/*
 * Stores acknowledged version codes, one row per code, in a single table of the version.db
 * database. open must be called first, because getVersionStatus and acknowledgeVersion use the
 * database it opens. Both methods key on the installed package's version code, which
 * installedVersionCode reads from the package manager.
 */
package com.norradex.cameracelebratepride;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the version codes that the user has acknowledged in the app's database. Status 0 means
 * the installed version is not acknowledged yet, 1 that it is.
 */
public class VersionHelper extends SQLiteOpenHelper {
    private final Context context;
    private SQLiteDatabase db;

    public VersionHelper(Context context) {
        super(context, "version.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE version (code INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public int getVersionStatus() {
        Cursor cursor = db.rawQuery("SELECT code FROM version WHERE code = ?",
                new String[]{String.valueOf(installedVersionCode())});
        try {
            // A row for the installed code gives 1; no row, as in a fresh database, gives 0.
            return cursor.moveToFirst() ? 1 : 0;
        } finally {
            cursor.close();
        }
    }

    public void acknowledgeVersion() {
        ContentValues values = new ContentValues();
        values.put("code", installedVersionCode());
        // The code is the primary key, so CONFLICT_IGNORE makes a repeated acknowledgement leave
        // the single row as it is instead of failing.
        db.insertWithOnConflict("version", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    @SuppressWarnings("deprecation")
    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while it runs, so this is turned into an
            // unchecked error rather than a status.
            throw new IllegalStateException(e);
        }
    }
}
