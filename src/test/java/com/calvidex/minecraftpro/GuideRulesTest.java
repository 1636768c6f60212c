/*
 * Checks two rules against the real guide database built from the bundled script. The first is
 * getItemId's matching by data and meta value; the second is which slot each recipe view gives
 * each ingredient. Slots are read back by clicking each one, recording the item id the view
 * reports and turning it into a title. A subclass of the helper records every image cursor the
 * views ask for, so the test can also check that each one was closed.
 */
package com.calvidex.minecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.calvidex.minecraftpro.data.MinerGuideDBHelper;
import com.calvidex.minecraftpro.ui.view.BrewingView;
import com.calvidex.minecraftpro.ui.view.CraftingView;
import com.calvidex.minecraftpro.ui.view.RecipeView;
import com.calvidex.minecraftpro.ui.view.SmeltingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the item viewer rests on: finding an item by data and meta value, and where each
 * recipe puts its ingredients.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideRulesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<Cursor> mImages = new ArrayList<>();
    // Keeps the image cursors that the recipe views ask for
    private final MinerGuideDBHelper mDb = new MinerGuideDBHelper(mContext) {
        @Override
        public Cursor getItemImage(long id) {
            Cursor image = super.getItemImage(id);
            mImages.add(image);
            return image;
        }
    };
    private final List<Long> mSelected = new ArrayList<>();

    @After
    public void close() {
        // JUnit makes a new instance for each test, so each test gets its own helper, which is
        // closed here.
        mDb.close();
    }

    private String title(long id) {
        Cursor item = mDb.getItem(id);
        // The id must exist, since the first row is read without checking.
        item.moveToFirst();
        return item.getString(item.getColumnIndex("title"));
    }

    /**
     * Taps each slot in turn and returns the titles of the items they report, "-" for an empty one.
     */
    private String slots(RecipeView view, int... ids) {
        StringBuilder titles = new StringBuilder();
        for (int id : ids) {
            // Cleared before each click so that a slot reporting nothing yields "-" instead of the
            // previous slot's item; only the first reported id counts.
            mSelected.clear();
            view.findViewById(id).performClick();
            titles.append(titles.length() > 0 ? "," : "").append(mSelected.isEmpty() ? "-" : title(mSelected.get(0)));
        }
        return titles.toString();
    }

    private RecipeView listening(RecipeView view) {
        view.setOnItemSelectedListener(new RecipeView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(long id) {
                mSelected.add(id);
            }
        });
        return view;
    }

    @Test
    public void itemIdTellsMetaValuesApart() {
        assertEquals("Red Wool", title(mDb.getItemId("35", "14")));
        // With no meta value, only the row without one matches, so 35 gives White Wool and not a
        // coloured wool.
        assertEquals("White Wool", title(mDb.getItemId("35", null)));
        // An empty meta value is treated the same as null.
        assertEquals("Water Bottle", title(mDb.getItemId("373", "")));
        assertNotEquals(mDb.getItemId("373", "16"), mDb.getItemId("373", null));
        assertEquals(-1, mDb.getItemId("0", null));
        // A meta value with no matching row gives -1 instead of falling back to the plain data
        // value.
        assertEquals(-1, mDb.getItemId("35", "3"));
    }

    @Test
    public void recipesPlaceTheirIngredients() {
        int[] grid = { R.id.image_view_a1, R.id.image_view_a2, R.id.image_view_a3, R.id.image_view_b1, R.id.image_view_b2,
                R.id.image_view_b3, R.id.image_view_c1, R.id.image_view_c2, R.id.image_view_c3 };

        // One ingredient sits in the middle
        CraftingView crafting = new CraftingView(mContext);
        crafting.setRecipe("17", mDb);
        assertEquals("-,-,-,-,Oak Wood,-,-,-,-", slots(listening(crafting), grid));

        // Four fill the lower left 2x2 block
        crafting = new CraftingView(mContext);
        crafting.setRecipe("5,0,265,35:14", mDb);
        // The four entries go to b1, b2, c1 and c2 in order; the 0 in b2 leaves that slot empty.
        assertEquals("-,-,-,Oak Wood Planks,-,-,Iron Ingot,Red Wool,-", slots(listening(crafting), grid));

        // Nine fill the grid row by row
        crafting = new CraftingView(mContext);
        crafting.setRecipe("265,265,265,0,280,0,0,280,0", mDb);
        // Each 0 in the list leaves its slot empty.
        assertEquals("Iron Ingot,Iron Ingot,Iron Ingot,-,Stick,-,-,Stick,-", slots(listening(crafting), grid));

        // Any other count places nothing
        crafting = new CraftingView(mContext);
        crafting.setRecipe("5,5", mDb);
        assertEquals("-,-,-,-,-,-,-,-,-", slots(listening(crafting), grid));

        // Smelting and brewing put the first ingredient in a1 and the second in a2; in brewing,
        // 373:16 resolves to that meta variant.
        SmeltingView smelting = new SmeltingView(mContext);
        smelting.setRecipe("15,263", mDb);
        assertEquals("Iron Ore,Coal", slots(listening(smelting), R.id.image_view_a1, R.id.image_view_a2));

        BrewingView brewing = new BrewingView(mContext);
        brewing.setRecipe("372,373:16", mDb);
        assertEquals("Nether Wart,Awkward Potion", slots(listening(brewing), R.id.image_view_a1, R.id.image_view_a2));

        // Every image looked up is closed again
        assertEquals(13, mImages.size());
        // The 13 expected lookups are one per non-zero ingredient above, 1 + 3 + 5 + 0 + 2 + 2,
        // and the view that asked for each cursor must have closed it.
        for (Cursor image : mImages) {
            assertTrue(image.isClosed());
        }
    }
}
