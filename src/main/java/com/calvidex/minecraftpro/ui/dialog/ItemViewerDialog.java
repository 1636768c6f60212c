/*
 * Shows one database item, chosen by the id in the fragment arguments: its image, title, data and
 * meta value, durability and summary, plus a swipeable pager of its crafting, smelting and brewing
 * recipes, with an ad banner. onCreateView binds the views, loads or hides the ad, fills
 * everything from the database and then sends an analytics screen view named after the item title.
 * Recipe views report item selections back through onItemSelected, which replaces the dialog with
 * one for the chosen item. The ad view's pause, resume and destroy follow the fragment's own
 * lifecycle.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.application.MinerGuideApp;
import com.calvidex.minecraftpro.data.MinerGuideDBHelper;
import com.calvidex.minecraftpro.ui.view.BrewingView;
import com.calvidex.minecraftpro.ui.view.CraftingView;
import com.calvidex.minecraftpro.ui.view.RecipeView;
import com.calvidex.minecraftpro.ui.view.SmeltingView;
import com.calvidex.minecraftpro.util.ImageHelper;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;

public class ItemViewerDialog extends DialogFragment implements RecipeView.OnItemSelectedListener {
    private static final String TAG = ItemViewerDialog.class.getSimpleName();
    
    private static final String KEY_ID = "id";

    /**
     * A value of -1 means no item id was given, and onCreateView then returns a blank view.
     */
    private long mId = -1;

    /**
     * populateViews fills this with the item title, and it is used afterwards to name the
     * analytics screen.
     */
    private String pageName = "";

    @InjectView(R.id.text_view_title) TextView mTitle;
    @InjectView(R.id.image_view_thumbnail) ImageView mThumbnail;
    @InjectView(R.id.text_view_data_value) TextView mDataValue;
    @InjectView(R.id.text_view_label_durability) TextView mLabelDurability;
    @InjectView(R.id.text_view_durability) TextView mDurability;
    @InjectView(R.id.view_pager_recipes) ViewPager mRecipes;
    @InjectView(R.id.view_pager_indicator) LinePageIndicator mPagerIndicator;
    @InjectView(R.id.view_recipe_divider) View mRecipeDivider;
    @InjectView(R.id.text_view_summary) TextView mSummary;
    @InjectView(R.id.ad_view) AdView mAdView;

    /**
     * Pages over recipe views that are all built before the adapter is created. Each view is its
     * own page key, so isViewFromObject compares by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getItemPosition(Object object) {
            // Views that are not in the list report POSITION_NONE, so the pager removes them; the
            // other views keep their list index.
            int index = views.indexOf(object);

            if(index == -1)
                index = POSITION_NONE;

            return index;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public static ItemViewerDialog newInstance(long id) {
        ItemViewerDialog dialog = new ItemViewerDialog();

        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if(args != null) {
            mId = args.getLong(KEY_ID, -1);
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no id, this returns an empty TextView without binding, so nothing is loaded and no
        // screen view is sent.
        if(mId == -1) {
            return new TextView(getActivity());
        }

        View view = inflater.inflate(R.layout.dialog_item_viewer, container, false);
        ButterKnife.inject(this, view);

        // Set the custom font for the title
        mTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "mcfont.ttf"));
        
        setupAdView();

        // populateViews must run before the tracker block, because it sets pageName.
        populateViews();

        // Get tracker.
        Tracker tracker = ((MinerGuideApp) getActivity().getApplication()).getTracker();
        // Set screen name.
        if(tracker != null && pageName != null && !pageName.equals("")) {
            // Reached only when an item row with a non-empty title was found: for example, the
            // title Torch gives the screen name Item / Torch.
            tracker.setScreenName("Item / " + pageName);
            // Send a screen view.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the ad view when the dialog's view goes away; pause and resume below follow the
        // fragment.
        mAdView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        mAdView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        mAdView.resume();
    }

    /**
     * This method is called from the RecipeView objects within the ViewPager
     */
    @Override
    public void onItemSelected(long id) {
        ItemViewerDialog newDialog = ItemViewerDialog.newInstance(id);

        // The new dialog is added under the tag ItemViewerDialog, and any fragment already under
        // that tag is removed in the same transaction. commitAllowingStateLoss lets this run even
        // after state has been saved, at the risk that the change is not restored.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("ItemViewerDialog");

        if(prev != null)
            ft.remove(prev);

        ft.add(newDialog, "ItemViewerDialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * When the easter_egg_1 preference is true, the banner is hidden and no ad is requested. The
     * preference defaults to false, so ads load unless it is set.
     */
    private void setupAdView() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Check if easter egg to disable google play services ads is activated
        if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("easter_egg_1", false))
            mAdView.setVisibility(View.GONE);
        else
            mAdView.loadAd(adRequestBuilder.build());
    }

    /**
     * We are populating the views with the correct data from the selected item
     */
    private void populateViews() {
        // A helper is opened for each call and closed at the end, after the cursor and the recipe
        // views have used it.
        MinerGuideDBHelper dbHelper = new MinerGuideDBHelper(getActivity());

        Cursor item = dbHelper.getItem(mId);
        // If there is no row for the id, the layout's defaults stay in place and pageName stays
        // empty.
        if(item.moveToFirst()) {
            mThumbnail.setImageBitmap(ImageHelper.getDefaultScaledBitmap(item.getBlob(item.getColumnIndex("image"))));

            pageName = item.getString(item.getColumnIndex("title"));
            mTitle.setText(pageName);

            String dataValue = item.getString(item.getColumnIndex("data_value"));
            String metaValue = item.getString(item.getColumnIndex("meta_value"));

            // The meta value is added after a colon only when present: 35 and 14 give 35:14, and
            // 35 with no meta gives 35. With no data value, the text is left unchanged.
            if (dataValue != null && !dataValue.equals(""))
                mDataValue.setText((dataValue) + ((metaValue != null && !metaValue.equals("")) ? ":" + metaValue : ""));

            String durability = item.getString(item.getColumnIndex("durability"));

            // The label and the value are hidden together when there is no durability.
            if(durability != null && !durability.equals("")) {
                mDurability.setText(durability);
            } else {
                mLabelDurability.setVisibility(View.GONE);
                mDurability.setVisibility(View.GONE);
            }

            ViewPagerAdapter adapter = generateRecipesAdapter(dbHelper, item.getString(item.getColumnIndex("data_value")), item.getString(item.getColumnIndex("meta_value")));
            if(adapter != null) {
                mRecipes.setAdapter(adapter);

                // One page needs no indicator; with two or more pages, the indicator tracks the
                // pager.
                if(adapter.getCount() < 2)
                    // We don't need the indicator anymore since we don't have more than one recipe
                    mPagerIndicator.setVisibility(View.GONE);
                else
                    mPagerIndicator.setViewPager(mRecipes);
            } else {
                // A null adapter means the item has no recipe rows, so the pager, divider and
                // indicator are all hidden.
                mRecipes.setVisibility(View.GONE);
                mRecipeDivider.setVisibility(View.GONE);
                mPagerIndicator.setVisibility(View.GONE);
            }

            String summary = item.getString(item.getColumnIndex("summary"));
            // The summary text is parsed as HTML before it is displayed.
            if(summary != null && !summary.equals(""))
                mSummary.setText(Html.fromHtml(summary));
            else
                mSummary.setVisibility(View.GONE);
        }

        // The cursor is closed before its helper, and a NullPointerException from closing the
        // helper is ignored.
        item.close();
        try {
            dbHelper.close();
        } catch (NullPointerException e) { }
    }

    /**
     * Prepare the ViewPager RecipesAdapter for this item
     * @param dbHelper The MinerGuide database
     * @param dataValue The data value of the item we get the recipes from
     * @param metaValue The meta value of the item we get the recipes from
     * @return The ViewPager's adapter
     */
    private ViewPagerAdapter generateRecipesAdapter(MinerGuideDBHelper dbHelper, String dataValue, String metaValue) {
        // Returns null when the query finds no rows. Otherwise it builds one view for each row of
        // type c, s or b, in cursor order.
        ArrayList<View> recipeList = new ArrayList<>();
        Context context = getActivity();

        Cursor recipes = dbHelper.getRecipesForItem(dataValue, metaValue);

        if(recipes.getCount() == 0) {
            recipes.close();
            return null;
        }

        // A fresh cursor sits before the first row, so moveToNext visits every row starting with
        // the first.
        while(recipes.moveToNext()) {
            String type = recipes.getString(recipes.getColumnIndex("type"));
            if("c".equals(type)) {
                CraftingView cv = new CraftingView(context);
                cv.setRecipe(recipes.getString(recipes.getColumnIndex("recipe")), dbHelper);
                // Each recipe view reports clicked items to this dialog's onItemSelected.
                cv.setOnItemSelectedListener(this);
                recipeList.add(cv);
            } else if("s".equals(type)) {
                SmeltingView sm = new SmeltingView(context);
                sm.setRecipe(recipes.getString(recipes.getColumnIndex("recipe")), dbHelper);
                sm.setOnItemSelectedListener(this);
                recipeList.add(sm);
            } else if("b".equals(type)) {
                BrewingView br = new BrewingView(context);
                br.setRecipe(recipes.getString(recipes.getColumnIndex("recipe")), dbHelper);
                br.setOnItemSelectedListener(this);
                recipeList.add(br);
            }
        }
        recipes.close();

        // Rows of any other type add no view, so the adapter can be empty; in that case
        // populateViews hides only the indicator.
        return new ViewPagerAdapter(recipeList);
    }
}
