/*
 * Builds the guide's reference data and answers lookups over six tables, mostly as Cursors. The
 * first open runs onCreate, which replays an SQL script from assets line by line; later opens
 * reuse the same file. Most lookups go through the private query helper: contains builds the
 * substring searches and queryByValue builds the item and recipe matches by data and meta value.
 * Callers own the cursors they get back and must close them; getItemId closes its own.
 */
package com.calvidex.minecraftpro.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The guide's database: categories, items, recipes, mobs, achievements and biomes. It is built on
 * first use from the script in assets, one statement a line.
 */
public class MinerGuideDBHelper extends SQLiteOpenHelper {

    private static final String TAG = MinerGuideDBHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "minerguide.db";
    /**
     * Raising this makes the helper call onUpgrade, which does nothing, so the script does not run
     * again on devices that already have the file.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_SCRIPT = "minerguide.sql";

    /**
     * Matches an item by data value alone: the row with no meta value.
     */
    private static final String BY_DATA_VALUE = "data_value = ? AND (meta_value IS NULL OR meta_value = '')";
    /**
     * Used when a meta value is given; the row must hold exactly that meta text.
     */
    private static final String BY_DATA_AND_META_VALUE = "data_value = ? AND meta_value = ?";

    private Context mContext;

    public MinerGuideDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The script is read as UTF-8 and each non-blank line goes to execSQL, which runs a
            // single statement, so a statement may not span lines.
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(DATABASE_SCRIPT), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals("")) {
                    db.execSQL(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "Couldn't read " + DATABASE_SCRIPT, e);
            // Rethrowing makes the open fail rather than leave a partial database.
            // SQLiteOpenHelper runs onCreate inside a transaction, so none of the script is kept
            // and the next open tries again.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only one version so far
    }

    /**
     * A null selection with no args returns the whole table, and a null orderBy leaves the row
     * order to SQLite.
     */
    private Cursor query(String table, String orderBy, String selection, String... selectionArgs) {
        return getReadableDatabase().query(table, null, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * Wraps the text for LIKE so it matches anywhere in the column: "ool" becomes "%ool%" and
     * finds "Red Wool".
     */
    private static String[] contains(String query) {
        return new String[] { "%" + query + "%" };
    }

    /**
     * Rows of the table with these values. Meta values are optional: without one, only the row
     * with no meta value matches.
     */
    private Cursor queryByValue(String table, String dataValue, String metaValue) {
        // For example ("35", "14") matches on both values, while ("35", null) and ("35", "") both
        // fall back to the row without a meta value. Rows come back in _id order.
        return metaValue != null && !metaValue.equals("")
                ? query(table, "_id", BY_DATA_AND_META_VALUE, dataValue, metaValue)
                : query(table, "_id", BY_DATA_VALUE, dataValue);
    }

    public Cursor getCategories() {
        return query("categories", "title", null);
    }

    public Cursor getItems() {
        return query("items", "title", null);
    }

    public Cursor getItemsContaining(String query) {
        return query("items", "title", "title LIKE ?", contains(query));
    }

    public Cursor getItemsForCategory(String category) {
        return query("items", "title", "category = ?", category);
    }

    public Cursor getItem(long id) {
        return query("items", null, "_id = ?", String.valueOf(id));
    }

    public Cursor getItemImage(long id) {
        return getReadableDatabase().query("items", new String[] { "image" }, "_id = ?",
                new String[] { String.valueOf(id) }, null, null, null);
    }

    public Cursor getRecipesForItem(String dataValue, String metaValue) {
        return queryByValue("recipes", dataValue, metaValue);
    }

    /**
     * The row id of the item with these values, or -1 when there is none.
     */
    public long getItemId(String dataValue, String metaValue) {
        Cursor c = queryByValue("items", dataValue, metaValue);
        // An empty result gives -1; when several rows match, the lowest _id wins because of the
        // _id order.
        long id = c.moveToFirst() ? c.getLong(c.getColumnIndex("_id")) : -1;
        c.close();
        return id;
    }

    public Cursor getMobs() {
        return query("mobs", "name", null);
    }

    public Cursor getMob(long id) {
        return query("mobs", null, "_id = ?", String.valueOf(id));
    }

    public Cursor getMobsContaining(String query) {
        return query("mobs", "name", "name LIKE ?", contains(query));
    }

    public Cursor getAchieves() {
        return query("achieves", "name", null);
    }

    public Cursor getAchieve(long id) {
        return query("achieves", null, "_id = ?", String.valueOf(id));
    }

    public Cursor getAchieveContaining(String query) {
        return query("achieves", "name", "name LIKE ?", contains(query));
    }

    public Cursor getBiomes() {
        return query("biomes", "name", null);
    }

    public Cursor getBiome(long id) {
        return query("biomes", null, "_id = ?", String.valueOf(id));
    }

    public Cursor getBiomeContaining(String query) {
        return query("biomes", "name", "name LIKE ?", contains(query));
    }
}
