/*
 * Lists achievements from the database as thumbnail-and-title rows and opens a viewer dialog for a
 * tapped row. onCreate opens the helper, queries all achievements and wraps the cursor in a
 * SimpleCursorAdapter whose binder is this fragment. onCreateView then attaches that adapter to
 * the list. With the easter_egg_1 preference on, a search box swaps a filtered cursor into the
 * same adapter on each text change. onDestroy releases the adapter's cursor before closing the
 * helper.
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
import com.calvidex.minecraftpro.ui.dialog.AchieveViewerDialog;
import com.calvidex.minecraftpro.util.ImageHelper;

public class AchievesListFragment extends Fragment
        implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder, SearchView.OnQueryTextListener {

    private static final String TAG = AchievesListFragment.class.getSimpleName();

    /**
     * Columns bound for each row; each entry pairs with the view id at the same index in TO, so
     * name fills the title and image fills the thumbnail.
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
     * The cursor the adapter currently shows; onQueryTextChange replaces it.
     */
    private Cursor mCursor;
    private AbsListView mListView;
    private SearchView mSearchView;

    private Typeface mTypeface;

    public AchievesListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize database
        mDbHelper = new MinerGuideDBHelper(getActivity());
        mCursor = mDbHelper.getAchieves();

        // Set up font
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(),"mcfont.ttf");

        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.layout_list_item_1, mCursor, FROM, TO, 0);
        mAdapter.setViewBinder(this);

        // Enable options menu if easter egg activated
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("easter_egg_1", false)) {
            // onCreateOptionsMenu, and so the search box, runs only when this is true.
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
        // Only a ListView has a divider to remove; another AbsListView under the same id keeps its
        // inflated look.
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
        inflater.inflate(R.menu.menu_achieve_list, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_achieve_search).getActionView();
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id comes from the cursor's _id column, so the dialog receives the tapped
        // achievement's row id.
        AchieveViewerDialog newDialog = AchieveViewerDialog.newInstance(id);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Removing a dialog still under this tag keeps at most one viewer open.
        Fragment prev = getFragmentManager().findFragmentByTag("AchieveViewerDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(newDialog, "AchieveViewerDialog");
        // Unlike commit, this does not throw after the activity has saved its state; the dialog
        // may then be lost on restore.
        ft.commitAllowingStateLoss();

    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        boolean result = false;

        // Returning true tells the adapter this view is bound, so its default binding is skipped;
        // both TO ids are handled here.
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
        if (mDbHelper != null && mAdapter != null) {
            Log.i(TAG, query);
            // Each text change, including clearing the box to an empty string, runs a new query;
            // changeCursor closes the previous cursor.
            mCursor = mDbHelper.getAchieveContaining(query);
            mAdapter.changeCursor(mCursor);
        }
        return true;
    }

}
