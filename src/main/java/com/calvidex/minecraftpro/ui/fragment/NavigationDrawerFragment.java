/*
 * Shows a list of six sections and turns a tap, or the first start, into a call to the attached
 * activity with the row's position. The activity must implement NavigationDrawerCallbacks and call
 * setUp once its layout exists. Until then, selectItem and the home button skip the drawer, and
 * only the list and the callback are used. The stored unlock flag decides which of the last two
 * rows is enabled.
 */
package com.calvidex.minecraftpro.ui.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.ui.adapter.TitleWithDescriptionAdapter;

/**
 * The navigation drawer. A chosen row closes the drawer and reports its position to the activity,
 * which swaps in that section. The first section is chosen when the screen first opens.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Set in onAttach and cleared in onDetach, so a selection made while detached reaches no
     * activity.
     */
    private NavigationDrawerCallbacks mCallbacks;
    /**
     * Null until setUp runs; every use checks for that.
     */
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ListView mDrawerListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The home button of the action bar opens and closes the drawer
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setOnItemClickListener(this);

        // Rows follow the positions MainActivity handles. Remote control is drawn disabled until
        // the premium unlock is bought.
        boolean premium = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("easter_egg_1", false);
        TitleWithDescriptionAdapter adapter = new TitleWithDescriptionAdapter(getActivity());
        adapter.addItem(getString(R.string.title_items), true);
        adapter.addItem(getString(R.string.title_mobs), true);
        adapter.addItem(getString(R.string.title_achievements), true);
        adapter.addItem(getString(R.string.title_biomes), true);
        // Positions are 0 items, 1 mobs, 2 achievements, 3 biomes, 4 remote control and 5 unlock.
        // Exactly one of the last two is enabled, since they take premium and its opposite.
        adapter.addItem(getString(R.string.title_remote_control), premium);
        adapter.addItem(getString(R.string.title_unlock), !premium);
        mDrawerListView.setAdapter(adapter);

        return mDrawerListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After a restart the container keeps the section it had
        if (savedInstanceState == null) {
            // Position 0 is items. onAttach has already set the callbacks, so the activity gets
            // the first section even before setUp has given the fragment a drawer.
            selectItem(0);
        }
    }

    /**
     * Called by the activity once its layout is set.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The container view is looked up in the activity's layout, so this must run after
        // setContentView.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The activity decides its title and items when the menu is made again
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getActivity().invalidateOptionsMenu();
            }
        });

        ActionBar actionBar = getActivity().getActionBar();
        // getActionBar must not return null here, so the activity needs an action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    public boolean isDrawerOpen() {
        // False until setUp has run.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    /**
     * Checks the row, closes the drawer and tells the activity, each only when its object exists.
     * Taps and the first selection both take this path.
     */
    private void selectItem(int position) {
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            // The message names the activity, so a host that lacks the interface is easy to find.
            throw new ClassCastException(activity.toString() + " must implement NavigationDrawerCallbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCallbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, and only after setUp. It toggles the drawer and returns
        // true to mark the item as consumed.
        if (item.getItemId() == android.R.id.home && mDrawerLayout != null) {
            if (isDrawerOpen()) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            } else {
                mDrawerLayout.openDrawer(mFragmentContainerView);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
