/*
 * Lists mobs from the database as thumbnail-and-title rows and opens the mob viewer dialog for a
 * tapped row. onCreate queries every mob through a helper the fragment owns until onDestroy, and
 * builds one SimpleCursorAdapter that binds rows through setViewValue. When easter_egg_1 is on,
 * the search box feeds each text change into a name filter and swaps the resulting cursor into
 * that adapter. Teardown releases the adapter's cursor first and the helper second.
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
import com.calvidex.minecraftpro.ui.dialog.MobViewerDialog;
import com.calvidex.minecraftpro.util.ImageHelper;

public class MobListFragment extends Fragment
        implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder, SearchView.OnQueryTextListener {

    private static final String TAG = MobListFragment.class.getSimpleName();

    /**
     * Column order matches TO index for index: name goes to the title, image to the thumbnail.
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
     * Cursor now shown by the adapter, reassigned on every search change.
     */
    private Cursor mCursor;
    private AbsListView mListView;
    private SearchView mSearchView;

    private Typeface mTypeface;

    public MobListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize database
        mDbHelper = new MinerGuideDBHelper(getActivity());
        mCursor = mDbHelper.getMobs();

        // Set up font
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(),"mcfont.ttf");

        // Flag 0 registers no content observer, so rows change only through changeCursor.
        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.layout_list_item_1, mCursor, FROM, TO, 0);
        mAdapter.setViewBinder(this);

        // Enable options menu if easter egg activated
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("easter_egg_1", false)) {
            // The search menu is built only when this preference is true.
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
        // Dividers are cleared only for a ListView; other AbsListView kinds are left unchanged.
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
        inflater.inflate(R.menu.menu_mob_list, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_mob_search).getActionView();
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the _id column of the tapped row, as CursorAdapter reports it.
        MobViewerDialog newDialog = MobViewerDialog.newInstance(id);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("MobViewerDialog");
        // Removes a viewer left under the same tag, so repeated taps leave one dialog.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(newDialog, "MobViewerDialog");
        // Permits committing after the activity saved its state; the added dialog may then be lost
        // on restore.
        ft.commitAllowingStateLoss();

    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        boolean result = false;

        // true marks the view as bound here, so the adapter skips its default; both TO ids take
        // this path, and any other id returns false.
        switch (view.getId()) {
            // Image bytes become a scaled bitmap via ImageHelper before reaching the thumbnail.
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
        // Skips text changes that arrive before onCreate has created the helper and adapter.
        if (mDbHelper != null && mAdapter != null) {
            Log.i(TAG, query);
            // Each keystroke queries again; an empty string is passed on as is, and changeCursor
            // closes the cursor it replaces.
            mCursor = mDbHelper.getMobsContaining(query);
            mAdapter.changeCursor(mCursor);
        }
        return true;
    }

}
