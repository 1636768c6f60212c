/*
 * Shows a dialog that gives an item to one player, who is named in the fragment arguments. The
 * item name is typed with suggestions from a database-backed adapter, and the amount is picked on
 * a seek bar. onCreate reads the name and opens the database helper, onCreateView binds and fills
 * the views, and onDestroyView closes the helper. The seek bar callback keeps mAmount in step with
 * the amount label, and the give button passes the name, the typed item and mAmount to the host
 * activity's listener before dismissing.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.adapter.ItemAutoCompleteTextViewAdapter;
import com.calvidex.minecraftpro.data.MinerGuideDBHelper;
import com.calvidex.minecraftpro.interfaces.IPlayerActionListener;

public class GivePlayerItemDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = GivePlayerItemDialog.class.getSimpleName();
    private static final String KEY_PLAYER = "player";

    private IPlayerActionListener mListener;
    private MinerGuideDBHelper mDbHelper;

    private String mPlayer = "";
    /**
     * Held as text and starts at 1, which matches seek position 0 and the label that populateViews
     * sets.
     */
    private String mAmount = "1";

    @InjectView(R.id.text_view_title) TextView mTitle;
    @InjectView(R.id.image_view_thumbnail) ImageView mThumbnail;
    @InjectView(R.id.auto_complete_text_view_item) AutoCompleteTextView mItem;
    @InjectView(R.id.text_view_amount) TextView mTextAmount;
    @InjectView(R.id.seek_bar_amount) SeekBar mSeekAmount;

    public static GivePlayerItemDialog newInstance(String player) {
        GivePlayerItemDialog dialog = new GivePlayerItemDialog();

        Bundle args = new Bundle();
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

        // The suggestion adapter uses this same helper, so it has to stay open until the view is
        // destroyed.
        mDbHelper = new MinerGuideDBHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty or missing player name shows a toast, dismisses the dialog and returns a bare
        // TextView; nothing is bound, so populateViews never runs.
        if(mPlayer == null || mPlayer.equals("")) {
            Toast.makeText(getActivity(), "Oops, something went wrong", Toast.LENGTH_SHORT).show();

            dismiss();

            return new TextView(getActivity());
        }

        View view = inflater.inflate(R.layout.dialog_give_player_item, container, false);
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
            throw new ClassCastException(activity.toString() + " must implement IPlayerActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Once this is cleared, the give handler skips the callback but still dismisses.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(mDbHelper != null)
            mDbHelper.close();
    }

    /**
     * We are populating the views with the data of the selected player
     */
    private void populateViews() {
        ItemAutoCompleteTextViewAdapter adapter = new ItemAutoCompleteTextViewAdapter(getActivity(), mDbHelper);
        
        mItem.setAdapter(adapter);

        mTitle.setText(mPlayer);

        // Load the player thumbnail
        String image = "http://skins.minecraft.net/MinecraftSkins/{player}.png".replace("{player}", mPlayer);
        ImageLoader.getInstance().displayImage(image, mThumbnail);

        // A maximum of 8 gives nine positions, and onProgressChanged maps each position to an
        // amount.
        mSeekAmount.setMax(8);
        mSeekAmount.setOnSeekBarChangeListener(this);

        // Set by hand because setting the listener does not report the starting position.
        mTextAmount.setText("1");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Position 0 means one item, and any other position is multiplied by 8: position 1 gives
        // 8, 4 gives 32 and 8 gives 64.
        switch (progress) {
            case 0:
                mAmount = "1";
                break;

            default:
                mAmount = (progress * 8) + "";
        }

        mTextAmount.setText(mAmount);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Can be ignored
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Can be ignored
    }

    @OnClick(R.id.button_give)
    protected void onGiveClicked() {
        // The item is sent exactly as typed, whether or not it matches a suggestion, together with
        // the mAmount from the last seek change.
        if(mListener != null)
            mListener.onGivePlayerItem(mPlayer, mItem.getText().toString(), mAmount);

        dismiss();
    }

    @OnClick(R.id.button_cancel)
    protected void onCancelClicked() {
        // Cancel closes the dialog without calling the listener.
        dismiss();
    }
}
