package com.EldeRa;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The app's local SQLite database: LogInTab and Login write the operator tables (opele, opdth,
 * opdatacard, oppre, oppost, opland, opinsu), LandLine reads them back with selectQuery.
 */
public class TestAdapter {

    private static final String DB_NAME = "operators.db";
    private final Context mContext;
    private SQLiteDatabase mDb;

    public TestAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the database file if it is not there yet.
     */
    public TestAdapter createDatabase() {
        mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null).close();
        return this;
    }

    public TestAdapter open() {
        mDb = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        return this;
    }

    public void executeQuery(String query) {
        try {
            mDb.execSQL(query);
        } catch (SQLException e) {
            Log.e("TestAdapter", "executeQuery: " + e.toString());
        }
    }

    /**
     * Returns null when the query fails, e.g. when the table was never written.
     */
    public Cursor selectQuery(String query) {
        try {
            return mDb.rawQuery(query, null);
        } catch (SQLException e) {
            Log.e("TestAdapter", "selectQuery: " + e.toString());
            return null;
        }
    }
}
