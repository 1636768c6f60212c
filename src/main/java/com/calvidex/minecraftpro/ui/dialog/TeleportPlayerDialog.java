/*
 * Lets the user send one player either to typed coordinates or to another player, and hands that
 * choice to the host activity. newInstance stores the player name and the list of candidate
 * targets in the arguments, and onCreate reads them. onCreateView shows the form only when the
 * name is non-empty, and populateViews then fills the title, the skin thumbnail loaded by
 * ImageLoader, and the spinner. onAttach requires the host to implement IPlayerActionListener and
 * onDetach releases it; onTeleportClicked passes the player and the chosen target to it.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.interfaces.IPlayerActionListener;

public class TeleportPlayerDialog extends DialogFragment {

    private static final String TAG = TeleportPlayerDialog.class.getSimpleName();

    private static final String KEY_PLAYER = "player";
    private static final String KEY_PLAYERS = "players";

    @InjectView(R.id.image_view_thumbnail)
    ImageView mThumbnail;

    @InjectView(R.id.text_view_title)
    TextView mTitle;

    @InjectView(R.id.spinner_players)
    Spinner mSpinnerPlayers;

    @InjectView(R.id.edit_text_x)
    EditText mX;

    @InjectView(R.id.edit_text_y)
    EditText mY;

    @InjectView(R.id.edit_text_z)
    EditText mZ;

    /**
     * Defaults to empty, and Bundle.getString with a default also yields "" for a null value, so a
     * missing name reaches the error branch in onCreateView.
     */
    private String mPlayer = "";
    /**
     * The candidate targets shown in the spinner, in the order they were given.
     */
    private String[] mPlayers;

    private IPlayerActionListener mListener;

    public static TeleportPlayerDialog newInstance(String player, String[] players) {
        TeleportPlayerDialog dialog = new TeleportPlayerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLAYER, player);
        bundle.putStringArray(KEY_PLAYERS, players);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPlayer = args.getString(KEY_PLAYER, "");
            mPlayers = args.getStringArray(KEY_PLAYERS);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MinerGuideDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        if (mPlayer != null && !mPlayer.equals("")) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.dialog_teleport_player, container, false);
            ButterKnife.inject(this, view);
            mTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "mcfont.ttf"));

            populateViews();
        } else {
            // With no player name, a short error toast is shown and the dialog is dismissed, and
            // an empty TextView is returned as the content.
            Toast.makeText(getActivity(), "Oops, something went wrong", Toast.LENGTH_SHORT).show();
            dismiss();
            view = new TextView(getActivity());
        }

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with a message naming the activity, when the host does not
            // implement the listener, so the problem does not wait for the first click.
            mListener = (IPlayerActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "IPlayerActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the dialog stops referencing the activity; onTeleportClicked then
        // skips the callback but still dismisses.
        mListener = null;
    }

    private void populateViews() {
        mTitle.setText(mPlayer);

        // Set Thumbnail
        ImageLoader.getInstance().displayImage("http://skins.minecraft.net/MinecraftSkins/{player}.png".replace("{player}", mPlayer),
                mThumbnail);

        // Set Spinner adapter
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.layout_simple_spinner, mPlayers);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerPlayers.setAdapter(spinnerArrayAdapter);

    }

    @OnClick(R.id.button_tp)
    protected void onTeleportClicked() {
        if(mListener != null) {
            String x = mX.getText().toString();
            String y = mY.getText().toString();
            String z = mZ.getText().toString();

            String target;
            // Coordinates are used only when all three fields have text, for example x=10, y=64,
            // z=-5 gives "10 64 -5". If any one field is blank, say y, the other two are ignored
            // and the spinner's selected player name is used. The coordinates are not checked to
            // be numbers.
            if(x.equals("") || y.equals("") || z.equals("")) {
                target = mSpinnerPlayers.getSelectedItem().toString();
            } else {
                target = x + " " + y + " " + z;
            }

            Log.i(TAG, target);

            // The listener receives the player being moved and the target string, which is either
            // a player name or three space-separated values.
            mListener.onTeleportPlayer(mPlayer, target);
        }
        // Dismisses even when no listener is attached, so the button always closes the dialog.
        dismiss();
    }

    @OnClick(R.id.button_cancel)
    protected void onCancelClicked() {
        dismiss();
    }

}
