/*
 * Hosts the navigation drawer, keeps the screen on, and swaps the fragment in the main container
 * to match the selected drawer entry. The drawer fragment calls back into
 * onNavigationDrawerItemSelected, which also records a section title. That title reaches the
 * action bar only through restoreActionBar, which onCreateOptionsMenu calls while the drawer is
 * closed. Two boolean shared preferences steer the flow: easter_egg_1 gates the remote control
 * entry, and together with easter_egg_2 it decides whether the sale dialog appears at startup.
 */
package com.calvidex.minecraftpro.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.WindowManager;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.ui.dialog.PremiumSaleDialog;
import com.calvidex.minecraftpro.ui.fragment.AchievesListFragment;
import com.calvidex.minecraftpro.ui.fragment.BiomeListFragment;
import com.calvidex.minecraftpro.ui.fragment.ItemCategoryFragment;
import com.calvidex.minecraftpro.ui.fragment.MobListFragment;
import com.calvidex.minecraftpro.ui.fragment.NavigationDrawerFragment;
import com.calvidex.minecraftpro.ui.fragment.ServersListFragment;

public class MainActivity extends Activity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Title of the current section: it starts as the activity title and is replaced by each drawer
     * selection that swaps a fragment.
     */
    private CharSequence mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The drawer fragment is declared in the layout, so it can only be found after
        // setContentView, and setUp must come after that.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // Called on every creation, but once the dialog has been queued, easter_egg_2 keeps it
        // from being shown again.
        launchPremiumSale();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Read on each selection, so a change to the flag takes effect without recreating the
        // activity.
        boolean premium = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("easter_egg_1", false);
        FragmentManager fragmentManager = getFragmentManager();
        // Positions follow the drawer's entry order; a position outside 0 to 5 changes nothing.
        switch (position) {
            case 0:
                fragmentManager.beginTransaction()
                        .replace(R.id.container, new ItemCategoryFragment())
                        .commit();
                mTitle = getResources().getString(R.string.title_items);
                break;
            case 1:
                fragmentManager.beginTransaction()
                        .replace(R.id.container, new MobListFragment())
                        .commit();
                mTitle = getResources().getString(R.string.title_mobs);
                break;
            case 2:
                fragmentManager.beginTransaction()
                        .replace(R.id.container,  new AchievesListFragment())
                        .commit();
                mTitle = getResources().getString(R.string.title_achievements);
                break;
            case 3:
                fragmentManager.beginTransaction()
                        .replace(R.id.container, new BiomeListFragment())
                        .commit();
                mTitle = getResources().getString(R.string.title_biomes);
                break;
            case 4:
                // Without the flag, the container and mTitle stay as they were and only the
                // upgrade prompt appears.
                if (!premium) {
                    launchPremiumDialog();
                } else {
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, new ServersListFragment())
                            .commit();
                    mTitle = "Remote Control";
                }
                break;
            case 5:
                // Opens a separate activity instead of swapping a fragment, so mTitle keeps its
                // previous value.
                startActivity(new Intent(this, Unlock.class));
                break;
        }
    }

    private void launchPremiumSale() {
        // The sale is shown only when both flags are false; for example, easter_egg_1 true, or
        // easter_egg_2 already true from an earlier showing, skips it.
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("easter_egg_1", false) && !PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("easter_egg_2", false)) {
            PremiumSaleDialog newDialog = PremiumSaleDialog.newInstance();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Removing any dialog already attached under the same tag keeps at most one sale
            // dialog attached.
            Fragment prev = getFragmentManager().findFragmentByTag("PremiumSaleDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(newDialog, "PremiumSaleDialog");
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, in which case the dialog is not restored with that state.
            ft.commitAllowingStateLoss();

            // Setting this flag right after queuing the dialog is what limits the sale to a single
            // showing.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("easter_egg_2", true).apply();
        }
    }

    private void launchPremiumDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Premium")
                .setMessage("Upgrade to premium to unlock this and other goodies!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK leads to the same Unlock activity as drawer position 5; "Not now"
                        // simply dismisses the dialog.
                        startActivity(new Intent(MainActivity.this, Unlock.class));
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }

    /**
     * Pushes the title stored by the last drawer selection onto the action bar in standard
     * navigation mode.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.menu_global, menu);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }
}
