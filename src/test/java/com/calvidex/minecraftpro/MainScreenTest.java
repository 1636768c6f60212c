/*
 * Exercises MainActivity's navigation drawer and its premium sale dialog under Robolectric. Drawer
 * moves are animated by DrawerLayout scrolling, so settle() advances the looper clock and calls
 * computeScroll frame by frame until the slide ends; only then are the drawer state, the swapped
 * section and the title checked.
 */
package com.calvidex.minecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvidex.minecraftpro.ui.activity.MainActivity;
import com.calvidex.minecraftpro.ui.activity.Unlock;
import com.calvidex.minecraftpro.ui.fragment.AchievesListFragment;
import com.calvidex.minecraftpro.ui.fragment.BiomeListFragment;
import com.calvidex.minecraftpro.ui.fragment.ItemCategoryFragment;
import com.calvidex.minecraftpro.ui.fragment.MobListFragment;
import com.calvidex.minecraftpro.ui.fragment.NavigationDrawerFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen: its drawer of sections and the premium sale dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity open() {
        // setup() runs the lifecycle up to resumed; idling the looper then lets fragment commits
        // and the sale dialog land.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The drawer slides only as its layout computes its scroll on each frame. */
    private static void settle(MainActivity main) {
        DrawerLayout layout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Sixty frames of 16 ms give about 960 ms of clock for the slide to finish; the last idle
        // runs whatever the end of the slide posts.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerRowsSwapTheSectionAndTitle() {
        MainActivity main = open();
        // The drawer fragment's root view is the list of six section rows.
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        assertEquals(6, drawer.getCount());
        String[] rows = { "Items", "Mobs", "Achievements", "Biomes", "Remote Control", "Unlock" };
        for (int i = 0; i < rows.length; i++) {
            // Each row is a bare TextView built through the adapter, so its text and color are
            // read from it directly.
            TextView row = (TextView) drawer.getAdapter().getView(i, null, drawer);
            assertEquals(rows[i], row.getText().toString());
            // Remote control is drawn disabled until premium is bought
            assertEquals(i == 4 ? 0xFF8B8B8B : 0xFFFFFFFF, row.getCurrentTextColor());
        }

        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof ItemCategoryFragment);
        assertEquals("Items", main.getActionBar().getTitle());

        // The positions end with 0, so every click moves away from the section shown and the loop
        // ends back on Items; sections[i] and the title must both follow positions[i].
        Class<?>[] sections = { MobListFragment.class, AchievesListFragment.class, BiomeListFragment.class, ItemCategoryFragment.class };
        int[] positions = { 1, 2, 3, 0 };
        for (int i = 0; i < positions.length; i++) {
            // The home button opens the drawer before each row is clicked, as a user would do.
            shadowOf(main).clickMenuItem(android.R.id.home);
            settle(main);
            assertTrue(((NavigationDrawerFragment) main.getFragmentManager().findFragmentById(R.id.navigation_drawer)).isDrawerOpen());
            drawer.performItemClick(null, positions[i], positions[i]);
            settle(main);
            assertEquals(sections[i], main.getFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(rows[positions[i]], main.getActionBar().getTitle());
        }
    }

    @Test
    public void premiumSaleShowsOnceAndYesOpensUnlock() {
        MainActivity main = open();
        Fragment sale = main.getFragmentManager().findFragmentByTag("PremiumSaleDialog");
        assertNotNull(sale);

        ((DialogFragment) sale).getDialog().findViewById(R.id.button_yes).performClick();
        assertEquals(Unlock.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second MainActivity in the same test finds no sale dialog, so the sale is shown only
        // once.
        assertNull(open().getFragmentManager().findFragmentByTag("PremiumSaleDialog"));
    }
}
