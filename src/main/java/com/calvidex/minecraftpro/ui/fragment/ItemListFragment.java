/*
 * Lists the items of one category, named by the category argument, and opens the item viewer
 * dialog for a tapped row. onCreate runs a single query through the helper and hands the cursor to
 * a SimpleCursorAdapter that binds rows through setViewValue. The list built in onCreateView shows
 * that adapter. The rows stay fixed for the fragment's life, and onDestroy releases the cursor
 * before closing the helper.
 */
package com.calvidex.minecraftpro.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.data.MinerGuideDBHelper;
import com.calvidex.minecraftpro.ui.dialog.ItemViewerDialog;
import com.calvidex.minecraftpro.util.ImageHelper;

public class ItemListFragment extends Fragment
        implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder {

    private static final String TAG = ItemListFragment.class.getSimpleName();

    private static final String[] FROM = new String[] {
            "title", "image"
    };
    private static final int[] TO = new int[] {
            R.id.text_view_title, R.id.image_view_thumbnail
    };

    private MinerGuideDBHelper mDbHelper;
    private SimpleCursorAdapter mAdapter;

    private Typeface mTypeface;

    public ItemListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize database
        Log.i(TAG, "onCreate");
        // getArguments must be non-null, as ItemCategoryFragment supplies it; a missing key falls
        // back to an empty category name.
        String category = getArguments().getString("category", "");
        // The cursor is local; only the adapter keeps it after onCreate.
        mDbHelper = new MinerGuideDBHelper(getActivity());
        Cursor cursor = mDbHelper.getItemsForCategory(category);

        // Set up font
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(),"mcfont.ttf");

        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.layout_list_item_1, cursor, FROM, TO, 0);
        mAdapter.setViewBinder(this);

        // Enable options menu if easter egg activated
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("easter_egg_1", false)) {
            // No onCreateOptionsMenu is overridden here, so a true flag adds no items from this
            // fragment.
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        // List view
        AbsListView listView = (AbsListView) view.findViewById(android.R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Only a ListView has a divider; other AbsListView types are left as inflated.
        if (listView instanceof ListView) {
            ((ListView) listView).setDivider(null);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cursor the adapter shows, then the database
        mAdapter.changeCursor(null);
        mDbHelper.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the _id of the tapped item row, which the dialog uses to load that item.
        ItemViewerDialog newDialog = ItemViewerDialog.newInstance(id);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("ItemViewerDialog");
        // Any viewer left under this tag is removed in the same transaction, so one dialog shows
        // at a time.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(newDialog, "ItemViewerDialog");
        // Does not throw if state was already saved, though the dialog may then not survive a
        // restore.
        ft.commitAllowingStateLoss();

    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        boolean result = false;

        // Called for each FROM column; returning true for both TO ids means the adapter never
        // applies its own text or image binding.
        switch (view.getId()) {
            // ImageHelper turns the stored image bytes into a scaled bitmap for the thumbnail.
            case R.id.image_view_thumbnail:
                ((ImageView) view).setImageBitmap(ImageHelper.getDefaultScaledBitmap(cursor.getBlob(columnIndex)));
                result = true;
                break;
            case R.id.text_view_title:
                ((TextView) view).setText(cursor.getString(columnIndex));
                ((TextView) view).setTypeface(mTypeface);
                result = true;
                break;
        }
        return result;
    }

}
