/*
 * Shows a title-less dialog for one player, who is named in the fragment arguments, with the
 * player's skin thumbnail and two buttons. Each button reports survival or creative mode to the
 * host activity and then closes the dialog. The name is read in onCreate, the views are bound and
 * filled in onCreateView, and the listener is held only between onAttach and onDetach. When the
 * listener is gone, the click handlers skip the callback but still dismiss.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.interfaces.IPlayerActionListener;
import com.calvidex.minecraftpro.rcon.GameMode;

public class GameModeDialog extends DialogFragment {
    private static final String TAG = GameModeDialog.class.getSimpleName();
    private static final String KEY_PLAYER = "player";
        
    /**
     * Stays empty when no arguments were set, and onCreateView treats empty or null as an error.
     */
    private String mPlayer = "";
    
    private IPlayerActionListener mListener;
    
    @InjectView(R.id.text_view_title) TextView mTitle;
    @InjectView(R.id.image_view_thumbnail) ImageView mThumbnail;
    
    public static GameModeDialog newInstance(String player, String[] players) {
        GameModeDialog dialog = new GameModeDialog();

        Bundle args = new Bundle();
        // Storing the name in the arguments bundle lets onCreate read it back after the platform
        // recreates the fragment.
        args.putString(KEY_PLAYER, player);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if(args != null) {
            mPlayer = args.getString(KEY_PLAYER, "");
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MinerGuideDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a player the dialog shows a toast, dismisses itself and returns a bare TextView,
        // so the views are never bound and populateViews never runs.
        if(mPlayer == null || mPlayer.equals("")) {
            Toast.makeText(getActivity(), "Oops, something went wrong", Toast.LENGTH_SHORT).show();

            dismiss();
            
            return new TextView(getActivity());
        }

        View view = inflater.inflate(R.layout.dialog_game_mode, container, false);
        // Binding must come before the font change and populateViews, because both use the
        // injected fields.
        ButterKnife.inject(this, view);

        // Set the custom font for the title
        mTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "mcfont.ttf"));
        
        populateViews();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (IPlayerActionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name, so a host that lacks the interface fails at
            // attach time.
            throw new ClassCastException(activity.toString() + " must implement IPlayerActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    /**
     * We are populating the views with the data of the selected player
     */
    private void populateViews() {
        mTitle.setText(mPlayer);
        
        // Load the player thumbnail
        String image = "http://skins.minecraft.net/MinecraftSkins/{player}.png".replace("{player}", mPlayer);
        // The name goes into the URL unencoded: for example, Steve gives
        // .../MinecraftSkins/Steve.png.
        ImageLoader.getInstance().displayImage(image, mThumbnail);
    }
    
    @OnClick(R.id.button_survival)
    protected void onSurvivalClicked() {
        if(mListener != null)
            mListener.onSetGameMode(mPlayer, GameMode.Survival);
        
        dismiss();
    }

    @OnClick(R.id.button_creative)
    protected void onCreativeClicked() {
        if(mListener != null)
            mListener.onSetGameMode(mPlayer, GameMode.Creative);
        
        dismiss();
    }
}
