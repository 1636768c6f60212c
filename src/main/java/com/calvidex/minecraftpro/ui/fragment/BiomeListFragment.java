/*
 * Lists biomes from the database as rows of a scaled image and a title in the bundled font, and
 * shows a viewer dialog when a row is tapped. The helper opened in onCreate supplies every cursor:
 * all biomes at first, then name matches while the optional search box is in use. Each cursor goes
 * through one SimpleCursorAdapter that delegates row binding to setViewValue. The adapter's cursor
 * is released in onDestroy ahead of the helper.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.data.MinerGuideDBHelper;
import com.calvidex.minecraftpro.ui.dialog.BiomeViewerDialog;
import com.calvidex.minecraftpro.util.ImageHelper;

public class BiomeListFragment extends Fragment
        implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder, SearchView.OnQueryTextListener {

    private static final String TAG = BiomeListFragment.class.getSimpleName();

    /**
     * Source columns in the order of TO: name goes to the title view, image to the thumbnail.
     */
    private static final String[] FROM = new String[] {
            "name", "image"
    };
    private static final int[] TO = new int[] {
            R.id.text_view_title, R.id.image_view_thumbnail
    };

    private MinerGuideDBHelper mDbHelper;
    private SimpleCursorAdapter mAdapter;
    /**
     * Current biome cursor; the adapter closes each one it is swapped away from.
     */
    private Cursor mCursor;
    private AbsListView mListView;
    private SearchView mSearchView;

    private Typeface mTypeface;

    public BiomeListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize database
        mDbHelper = new MinerGuideDBHelper(getActivity());
        mCursor = mDbHelper.getBiomes();

        // Set up font
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(),"mcfont.ttf");

        // Rows use layout_list_item_1, and the cursor must include an _id column, which
        // CursorAdapter requires for row ids.
        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.layout_list_item_1, mCursor, FROM, TO, 0);
        mAdapter.setViewBinder(this);

        // Enable options menu if easter egg activated
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("easter_egg_1", false)) {
            // Without this flag no menu is created, so the query listener is never registered.
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        // List view
        mListView = (AbsListView) view.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        if (mListView instanceof ListView) {
            ((ListView) mListView).setDivider(null);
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
    public void  onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_biome_list, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_biome_search).getActionView();
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the tapped row's _id value, which the dialog uses to find the biome.
        BiomeViewerDialog newDialog = BiomeViewerDialog.newInstance(id);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("BiomeViewerDialog");
        // Drops an earlier viewer still attached under this tag before adding the new one in the
        // same transaction.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(newDialog, "BiomeViewerDialog");
        // Allows the commit after state has been saved instead of throwing, at the cost of the
        // dialog not being restored.
        ft.commitAllowingStateLoss();

    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        boolean result = false;

        // Called once per FROM column per row; true means this method set the view, so the adapter
        // does not bind it itself.
        switch (view.getId()) {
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

    @Override
    public boolean onQueryTextSubmit(String s) {
        // We did take care of it :3
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Null checks cover a text change that arrives before onCreate has run.
        if (mDbHelper != null && mAdapter != null) {
            Log.i(TAG, query);
            // A new cursor is fetched per keystroke; an empty query is passed through to the
            // helper unchanged.
            mCursor = mDbHelper.getBiomeContaining(query);
            mAdapter.changeCursor(mCursor);
        }
        return true;
    }

}
