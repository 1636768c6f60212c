/*
 * Shows one mob's picture, name, category and summary, read from the database row whose id was
 * passed to newInstance. newInstance stores the id in the arguments and onCreate reads it back.
 * onCreateView then inflates the layout, binds the views, loads or hides the ad, fills the views
 * from the cursor, and reports a screen view named from the pageName that populateViews stored.
 * Choosing an item through the RecipeView listener swaps this dialog for a new one showing the
 * chosen id.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.calvidex.minecraftpro.ui.view.RecipeView;
import com.calvidex.minecraftpro.util.ImageHelper;

public class MobViewerDialog extends DialogFragment implements RecipeView.OnItemSelectedListener {

    private static final String TAG = MobViewerDialog.class.getSimpleName();

    private static final String KEY_ID = "id";

    @InjectView(R.id.image_view_thumbnail)
    ImageView mThumbnail;

    @InjectView(R.id.text_view_title)
    TextView mTitle;

    @InjectView(R.id.text_view_category)
    TextView mCategory;

    @InjectView(R.id.text_view_summary)
    TextView mSummary;

    @InjectView(R.id.ad_view)
    AdView mAdView;

    /**
     * -1 means no id. It stays -1 when there are no arguments or the key is absent, and
     * onCreateView then returns a bare TextView instead of the layout.
     */
    private long mId = -1;

    /**
     * Filled by populateViews from the row's name. It stays empty when no row matches, and the
     * analytics hit is then skipped.
     */
    private String pageName = "";

    public static MobViewerDialog newInstance(long id) {
        MobViewerDialog dialog = new MobViewerDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ID, id);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mId = args.getLong(KEY_ID, -1);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        if (mId != -1) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.dialog_mob_viewer, container, false);
            ButterKnife.inject(this, view);
            mTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "mcfont.ttf"));

            setupAdView();
            // This must run before the tracking block because it sets pageName; a row named Pig
            // gives the screen name "Mob / Pig".
            populateViews();

            Tracker tracker = ((MinerGuideApp)getActivity().getApplication()).getTracker();
            if(tracker != null && pageName != null && !pageName.equals("")) {
                tracker.setScreenName("Mob / " + pageName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

        } else {
            view = new TextView(getActivity());
        }

        return view;
    }

    @Override
    public void onItemSelected(long id) {
        // Any fragment already under the tag is removed in the same transaction that adds the new
        // dialog, so one viewer is left under that tag. commitAllowingStateLoss lets the commit
        // happen even after the activity's state was saved.
        MobViewerDialog newDialog = MobViewerDialog.newInstance(id);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("MobViewerDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(newDialog, "MobViewerDialog");
        ft.commitAllowingStateLoss();
    }

    private void setupAdView() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // When the boolean preference easter_egg_1 is true, the ad view is hidden and no request
        // is sent; otherwise a default request loads an ad.
        if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("easter_egg_1", false)) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.loadAd(adRequestBuilder.build());
        }
    }

    private void populateViews() {
        MinerGuideDBHelper dbHelper = new MinerGuideDBHelper(getActivity());
        Cursor cursor = dbHelper.getMob(mId);

        // Only the first row is read. If the id matches no row, every view keeps its layout
        // default and pageName stays empty.
        if (cursor.moveToFirst()) {
            // Set Thumbnail
            mThumbnail.setImageBitmap(ImageHelper.getDefaultScaledBitmap(cursor
                    .getBlob(cursor.getColumnIndex("image"))));
            // Set Title
            pageName = cursor.getString(cursor.getColumnIndex("name"));
            mTitle.setText(pageName);

            // Set Category
            String category = cursor.getString(cursor.getColumnIndex("category"));
            // A null or empty category leaves the layout's text as it was, while a missing summary
            // hides its view entirely.
            if (category != null && !category.equals("")) {
                mCategory.setText(category);
            }

            // Set Summary
            String summary = cursor.getString(cursor.getColumnIndex("summary"));
            if (summary != null && !summary.equals("")) {
                // The summary is stored as HTML markup and is rendered here into styled text.
                mSummary.setText(Html.fromHtml(summary));
            } else {
                mSummary.setVisibility(View.GONE);
            }

        }

        // The cursor and the helper are closed whether or not a row was found.
        cursor.close();
        dbHelper.close();
    }

}
