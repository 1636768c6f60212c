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

/**
 * Shows one achievement row looked up by id. Selecting another item replaces this dialog with a
 * new one for that id.
 */
public class AchieveViewerDialog extends DialogFragment implements RecipeView.OnItemSelectedListener {

    @InjectView(R.id.image_view_thumbnail)
    ImageView mThumbnail;

    @InjectView(R.id.text_view_title)
    TextView mTitle;

    @InjectView(R.id.text_view_prereq)
    TextView mPrereq;

    @InjectView(R.id.text_view_summary)
    TextView mSummary;

    @InjectView(R.id.ad_view)
    AdView mAdView;

    private static final String TAG = AchieveViewerDialog.class.getSimpleName();
    private static final String KEY_ID = "id";

    /**
     * -1 means no id. It stays -1 when the arguments are missing or lack KEY_ID.
     */
    private long mId = -1;
    private String pageName = "";

    /**
     * The id goes into the arguments so it survives the fragment being recreated.
     */
    public static AchieveViewerDialog newInstance(long id){

        //generate an instance of this dialog fragment
        AchieveViewerDialog f = new AchieveViewerDialog();

        //generate arguments bundle
        Bundle args = new Bundle();

        //put the id into the bundle
        args.putLong(KEY_ID, id);

        //set the arguments as part of this fragment
        f.setArguments(args);

        //return the dialog fragment
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //call super
        super.onCreate(savedInstanceState);

        //retrieve arguments
        Bundle args = getArguments();
        if(args != null){
            //get the id
            mId = args.getLong(KEY_ID, -1);
        }

        //set the dialog fragment theme
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the view
        View v;

        // Without an id an empty TextView is returned. No views are injected and none of the setup
        // below runs.
        if(mId != -1){
            v = inflater.inflate(R.layout.dialog_achieve_viewer, container, false);

            //inject views
            ButterKnife.inject(this, v);

            mTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "mcfont.ttf"));

            //setup the ads
            setupAdView();

            //populate the views with information
            populateViews();

            //send screen name to analytics
            Tracker t = ((MinerGuideApp) getActivity().getApplication()).getTracker();
            // pageName is filled by populateViews above. If no row is found it stays empty and no
            // screen view is sent.
            if(t != null && pageName != null && !pageName.equals("")){
                // A name such as "Getting Wood" is reported as "Achieve / Getting Wood".
                t.setScreenName("Achieve / " + pageName);
                t.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
        else{
            //generate empty view, the dialog cancel should take care of itself
            v = new TextView(getActivity());
        }

        return v;
    }

    /**
     * The old dialog under the same tag is removed and the new one added in a single transaction.
     * commitAllowingStateLoss lets this run after state is saved, but the change is then not
     * restored.
     */
    @Override
    public void onItemSelected(long id) {
        //generate a new dialog
        AchieveViewerDialog newDialog = AchieveViewerDialog.newInstance(id);

        //begin a fragment transaction
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        //find the previous fragment to remove
        Fragment prev = getFragmentManager().findFragmentByTag("AchieveViewerDialog");

        //remove the previous fragment if it's non-null
        if(prev != null) ft.remove(prev);

        //add the new dialog fragment
        ft.add(newDialog, "AchieveViewerDialog");

        //commit changes
        ft.commitAllowingStateLoss();
    }

    /**
     * The ad loads only when "easter_egg_1" is false or absent. SplashActivity writes that flag.
     */
    private void setupAdView(){
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        //ads are hidden when the easter egg is set
        if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("easter_egg_1", false)){

            //hide the ad view
            mAdView.setVisibility(View.GONE);

        }
        else{

            //load the ad when we are certain the easter egg is not enabled
            mAdView.loadAd(adRequestBuilder.build());
        }
    }

    /**
     * Only the cursor's first row is used. With no row the views keep their layout contents.
     */
    private void populateViews(){
        MinerGuideDBHelper dbHelper = new MinerGuideDBHelper(getActivity());

        String str;

        //retrieve cursor from database
        Cursor achieve = dbHelper.getAchieve(mId);

        //verify cursor has contents
        if(achieve.moveToFirst()){

            //set image
            mThumbnail.setImageBitmap(ImageHelper.getDefaultScaledBitmap(
                    achieve.getBlob(achieve.getColumnIndex("image"))));

            pageName = achieve.getString(
                    achieve.getColumnIndex("name"));

            //set name
            mTitle.setText(pageName);

            //set prerequisite
            str = achieve.getString(achieve.getColumnIndex("prerequisite"));

            // A null or empty prerequisite leaves the layout text as it is, whereas an empty
            // summary hides its view.
            if(str != null && !str.equals("")){
                mPrereq.setText(str);
            }

            //set summary
            str = achieve.getString(achieve.getColumnIndex("summary"));

            // The summary is stored as HTML and rendered through Html.fromHtml.
            if(str != null && !str.equals("")) {
                mSummary.setText(Html.fromHtml(str));
            }
            else{
                mSummary.setVisibility(View.GONE);
            }
        }

        //close the cursor and the database helper
        achieve.close();
        dbHelper.close();
    }
}
