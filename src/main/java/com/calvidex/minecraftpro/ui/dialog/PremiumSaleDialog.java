/*
 * Offers an unlock screen in a plain untitled dialog. onCreateView inflates the layout, binds the
 * title and applies the asset font. Of the two bound buttons, one opens the Unlock activity and
 * closes the dialog, and the other only closes it.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.ui.activity.Unlock;

public class PremiumSaleDialog extends DialogFragment {

    private static final String TAG = PremiumSaleDialog.class.getSimpleName();

    @InjectView(R.id.text_view_title)
    TextView mTitle;

    /**
     * Takes no arguments, so nothing needs to be read back in onCreate.
     */
    public static PremiumSaleDialog newInstance() {
        return new PremiumSaleDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MinerGuideDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_premium_sale, container, false);
        ButterKnife.inject(this, view);

        mTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "mcfont.ttf"));

        return view;
    }

    @OnClick(R.id.button_yes)
    protected void onYesClicked() {
        // Unlock is started with the host activity as context, and the dialog is then dismissed so
        // it does not stay showing behind it.
        startActivity(new Intent(getActivity(), Unlock.class));
        dismiss();
    }

    @OnClick(R.id.button_no)
    protected void onCancelClicked() {
        dismiss();
    }

}
