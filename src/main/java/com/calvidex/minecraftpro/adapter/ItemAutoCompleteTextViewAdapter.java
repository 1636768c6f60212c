package com.calvidex.minecraftpro.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.calvidex.minecraftpro.data.MinerGuideDBHelper;

/**
 * Suggests the guide's items by name as the user types. A chosen item fills the field with its
 * id, or id:meta such as "35:14", which is what the give command takes.
 */
public class ItemAutoCompleteTextViewAdapter extends CursorAdapter {

    private MinerGuideDBHelper mDbHelper;
    private LayoutInflater mInflater;

    public ItemAutoCompleteTextViewAdapter(Context context, MinerGuideDBHelper dbHelper) {
        super(context, null, 0);
        mDbHelper = dbHelper;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndex("title")));
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        String dataValue = cursor.getString(cursor.getColumnIndex("data_value"));
        String metaValue = cursor.getString(cursor.getColumnIndex("meta_value"));
        return metaValue != null && !metaValue.equals("") ? dataValue + ":" + metaValue : dataValue;
    }

    /**
     * Runs on the filter's thread; no text means no suggestions.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        return constraint == null ? null : mDbHelper.getItemsContaining(constraint.toString());
    }
}
