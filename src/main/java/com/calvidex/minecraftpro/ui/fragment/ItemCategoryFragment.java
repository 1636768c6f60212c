/*
 * Shows item categories from the database, and switches to a searchable list of all items while
 * the search box has focus. mSearchMode records which list the shared adapter holds, and
 * onItemClick reads it. A category row replaces this fragment with an ItemListFragment for that
 * category; an item row opens the item viewer dialog. onFocusChange swaps between the category and
 * item cursors, and onQueryTextChange narrows items by text. mCursor is kept as the cursor the
 * adapter holds, which onItemClick depends on.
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
import android.widget.Toast;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.data.MinerGuideDBHelper;
import com.calvidex.minecraftpro.ui.dialog.ItemViewerDialog;
import com.calvidex.minecraftpro.util.ImageHelper;

public class ItemCategoryFragment extends Fragment
        implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder,
            SearchView.OnQueryTextListener, View.OnFocusChangeListener {

    private static final String TAG = ItemCategoryFragment.class.getSimpleName();

    /**
     * The same mapping is applied to category and item cursors, so each must supply title and
     * image columns.
     */
    private static final String[] FROM = new String[] {
            "title", "image"
    };
    private static final int[] TO = new int[] {
            R.id.text_view_title, R.id.image_view_thumbnail
    };

    private MinerGuideDBHelper mDbHelper;
    private SimpleCursorAdapter mAdapter;
    private Cursor mCursor;
    private AbsListView mListView;
    private SearchView mSearchView;
    /**
     * True while the search box has focus and the list holds items rather than categories.
     */
    private boolean mSearchMode = false;

    private Typeface mTypeface;

    public ItemCategoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize database
        Log.i(TAG, "onCreate");
        mDbHelper = new MinerGuideDBHelper(getActivity());
        mCursor = mDbHelper.getCategories();

        // Set up font
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(),"mcfont.ttf");

        mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.layout_list_item_1, mCursor, FROM, TO, 0);
        mAdapter.setViewBinder(this);

        // Enable options menu if easter egg activated
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("easter_egg_1", false)) {
            // Only then is the menu created, and with it the search box and its focus listener.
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
        inflater.inflate(R.menu.menu_category_list, menu);
        mSearchView = (SearchView) menu.findItem(R.id.action_category_search).getActionView();
        mSearchView.setOnQueryTextListener(this);
        // Focus changes on the query field switch the list between categories and items.
        mSearchView.setOnQueryTextFocusChangeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentTransaction ft;
        Fragment prev;
        // Positions the shared cursor on the tapped row so its title can be read below; this works
        // only because mCursor is the adapter's cursor.
        mCursor.moveToPosition(position);
        // In search mode the row is an item and id is its _id value; otherwise the row is a
        // category.
        if (mSearchMode) {
            // Open item dialog
            ItemViewerDialog newDialog = ItemViewerDialog.newInstance(id);

            ft = getFragmentManager().beginTransaction();
            prev = getFragmentManager().findFragmentByTag("ItemViewerDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(newDialog, "ItemViewerDialog");
            ft.commitAllowingStateLoss();
        } else {
            // The row's title is the category name handed to the item list.
            String category = mCursor.getString(mCursor.getColumnIndex("title"));
            // A null or empty title gives no category to look up, so a toast is shown instead.
            if (category != null && !category.equals("")) {
                Fragment newFragment = new ItemListFragment();
                ft = getFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("category", category);
                newFragment.setArguments(args);
                // Replaces whatever is in R.id.container; the back-stack entry lets Back return to
                // this category list.
                ft.replace(R.id.container, newFragment);
                ft.addToBackStack(null);
                // A plain commit, unlike the dialog path, throws if the activity has already saved
                // its state.
                ft.commit();
            } else {
                Toast.makeText(getActivity(), "Couldn't find any items in that category!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        boolean result = false;

        // Both TO ids are bound here and true is returned, so the adapter's default binding never
        // runs for them.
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
            // An empty query leaves the current cursor in place, so clearing the box keeps the
            // results of the last non-empty query instead of reloading all items.
            if (!query.equals("")) {
                mCursor = mDbHelper.getItemsContaining(query);
                mAdapter.changeCursor(mCursor);
            }
        }
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (mDbHelper != null && mAdapter != null) {
            // Gaining focus shows every item before any text is typed; losing focus returns to
            // categories regardless of the query.
            if (hasFocus) {
                // Switch to items
                mSearchMode = true;
                mCursor = mDbHelper.getItems();
            } else {
                // Switch to categories
                mSearchMode = false;
                mCursor = mDbHelper.getCategories();
            }
            // changeCursor closes the replaced cursor, so no other reference to it may be used
            // afterwards.
            mAdapter.changeCursor(mCursor);
            Log.i(TAG, mSearchMode ? "Searching" : "Not searching");
        }
    }
}
