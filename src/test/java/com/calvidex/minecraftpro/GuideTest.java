/*
 * Drives MainActivity through Robolectric the way a user moves through the guide: open() writes
 * two preference flags, builds the activity and picks a drawer section, tap() finds a list row by
 * its title and clicks it, and viewer() fetches the dialog that click shows, by its fragment tag.
 * Every action is followed by idling the main looper, because section switches and dialogs only
 * appear once queued main-thread work runs. mMain is replaced on each open(), so the helpers act
 * on the activity opened last.
 */
package com.calvidex.minecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.calvidex.minecraftpro.application.MinerGuideApp;
import com.calvidex.minecraftpro.ui.activity.MainActivity;
import com.calvidex.minecraftpro.ui.view.CraftingView;
import com.calvidex.minecraftpro.ui.view.SmeltingView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * The guide's sections as a user walks them from the drawer: lists, viewers and searches.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * The activity of the latest open(); tests that call open() several times leave the earlier
     * ones behind.
     */
    private MainActivity mMain;

    private void open(boolean premium, int section) {
        // Written with commit(), which stores synchronously, so both flags are in place before
        // setup() runs; the first flag is the premium switch each test passes in.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("easter_egg_1", premium).putBoolean("easter_egg_2", true).commit();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mMain.onNavigationDrawerItemSelected(section);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        // The section's fragment sits in R.id.container and its root view is cast to ListView, so
        // this only works for sections whose fragment view is a list.
        return (ListView) mMain.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Taps the row showing this title, as the user does.
     */
    private void tap(String title) {
        // Each row is built fresh through the adapter instead of read from on-screen children, so
        // rows outside the visible area are found too; the first matching title wins, and no match
        // fails the test.
        ListView list = list();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(text(row, R.id.text_view_title))) {
                // Passes the adapter's id for that position, so a click handler that looks the
                // item up by id gets the tapped one.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("No row " + title);
    }

    private View viewer(String tag) {
        Fragment dialog = mMain.getFragmentManager().findFragmentByTag(tag);
        // Fails with the tag as the message when no fragment with that tag was added.
        assertNotNull(tag, dialog);
        return dialog.getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void itemsOpenByCategoryAndRecipeIngredientsOpenTheirItem() {
        // Section 0 starts on four category rows, and Tools holds three items.
        open(false, 0);
        assertEquals(4, list().getCount());
        tap("Tools");
        assertEquals(3, list().getCount());
        tap("Iron Pickaxe");

        View viewer = viewer("ItemViewerDialog");
        assertEquals("Iron Pickaxe", text(viewer, R.id.text_view_title));
        // The expected values come from the guide's data; durability is shown for the pickaxe and
        // is gone for the ingot below.
        assertEquals("257", text(viewer, R.id.text_view_data_value));
        assertEquals("251", text(viewer, R.id.text_view_durability));
        assertEquals("Mines iron, gold and diamond ore.", text(viewer, R.id.text_view_summary).trim());
        ViewPager recipes = (ViewPager) viewer.findViewById(R.id.view_pager_recipes);
        assertEquals(1, recipes.getAdapter().getCount());

        // The top left slot of the pickaxe's grid is an iron ingot, smelted or crafted
        CraftingView grid = (CraftingView) recipes.getChildAt(0);
        // The slot is clicked on the first page's CraftingView; the opened ingot uses the same
        // tag, so its view is looked up again rather than reused.
        grid.findViewById(R.id.image_view_a1).performClick();
        idle();
        viewer = viewer("ItemViewerDialog");
        assertEquals("Iron Ingot", text(viewer, R.id.text_view_title));
        assertEquals(View.GONE, viewer.findViewById(R.id.text_view_durability).getVisibility());
        recipes = (ViewPager) viewer.findViewById(R.id.view_pager_recipes);
        // Two recipes give two pages, and with them the page indicator is visible; the first page
        // is a SmeltingView.
        assertEquals(2, recipes.getAdapter().getCount());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.view_pager_indicator).getVisibility());
        assertEquals(SmeltingView.class, recipes.getChildAt(0).getClass());
    }

    @Test
    public void mobsAchievementsAndBiomesOpenTheirViewers() {
        // open() rebuilds the activity for each section, so one test can visit three sections in
        // turn.
        open(false, 1);
        tap("Creeper");
        assertEquals("Hostile", text(viewer("MobViewerDialog"), R.id.text_view_category));
        open(false, 2);
        tap("Getting Wood");
        assertEquals("Taking Inventory", text(viewer("AchieveViewerDialog"), R.id.text_view_prereq));
        open(false, 3);
        tap("Desert");
        assertEquals("Desert", text(viewer("BiomeViewerDialog"), R.id.text_view_title));

        // Without premium every viewer loads its ad and reports its screen
        assertNotNull(((AdView) viewer("BiomeViewerDialog").findViewById(R.id.ad_view)).getRequest());
        // The last screen sent by the tracker joins the section and the title, as in "Biome /
        // Desert"; last() throws if none was sent.
        assertEquals("Biome / Desert", last(((MinerGuideApp) mMain.getApplication()).getTracker().getSentScreens()));
    }

    /**
     * The search of the action bar, as the activity and its section make it.
     */
    private SearchView search(int id) {
        // Fills a fresh RoboMenu through onCreatePanelMenu, so its items come from the activity
        // and the current section, then reads the SearchView set as the item's action view.
        Menu menu = new RoboMenu(mMain);
        mMain.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return (SearchView) menu.findItem(id).getActionView();
    }

    private static String last(java.util.List<String> screens) {
        // Throws IndexOutOfBoundsException on an empty list, failing the test.
        return screens.get(screens.size() - 1);
    }

    @Test
    public void premiumHidesTheAdAndSearchNarrowsEachList() {
        open(true, 0);
        SearchView search = search(R.id.action_category_search);
        // Expanding the search changes section 0 from 4 category rows to 16 rows; the query "wool"
        // then narrows them to 2.
        search.setIconified(false);
        assertEquals(16, list().getCount());
        search.setQuery("wool", false);
        assertEquals(2, list().getCount());
        tap("Red Wool");
        View viewer = viewer("ItemViewerDialog");
        // The wool viewer shows its data value as id:meta; with premium the ad view is gone and no
        // ad request was made.
        assertEquals("35:14", text(viewer, R.id.text_view_data_value));
        assertEquals(View.GONE, viewer.findViewById(R.id.ad_view).getVisibility());
        assertNull(((AdView) viewer.findViewById(R.id.ad_view)).getRequest());

        // The three arrays line up by index: a section, that section's search item and a query
        // matching one of its three rows.
        int[] sections = { 1, 2, 3 };
        int[] searches = { R.id.action_mob_search, R.id.action_achieve_search, R.id.action_biome_search };
        String[] queries = { "pig", "wood", "des" };
        for (int i = 0; i < sections.length; i++) {
            open(true, sections[i]);
            assertEquals(3, list().getCount());
            // Each search closes the rows it replaces
            Cursor replaced = ((CursorAdapter) list().getAdapter()).getCursor();
            search(searches[i]).setQuery(queries[i], false);
            assertEquals(1, list().getCount());
            assertTrue(replaced.isClosed());
        }
    }
}
