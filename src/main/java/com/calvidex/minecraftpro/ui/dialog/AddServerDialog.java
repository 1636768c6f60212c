/*
 * Shows a dialog that collects a server name, host, port and password and hands them back to the
 * fragment that opened it. The view injector binds the fields and buttons after onCreateView
 * inflates the layout. onAddClicked then packs the four strings into an Intent and calls the
 * target fragment's onActivityResult directly, passing RESPONSE_CODE. The caller must therefore
 * set a target fragment before showing the dialog, or getTargetFragment() returns null.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvidex.minecraftpro.R;

public class AddServerDialog extends DialogFragment {

    @InjectView(R.id.text_view_title)
    TextView mTitle;

    @InjectView(R.id.edit_text_name)
    EditText mName;

    @InjectView(R.id.edit_text_host)
    EditText mHost;

    @InjectView(R.id.edit_text_port)
    EditText mPort;

    @InjectView(R.id.edit_text_password)
    EditText mPassword;

    /**
     * This value is passed as the resultCode, not the request code, so the receiving fragment
     * recognises this result by comparing resultCode with it. The request code is whatever the
     * caller set along with the target.
     */
    public static final int RESPONSE_CODE = 78234762;
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_PORT = "port";
    public static final String EXTRA_PASSWORD = "pass";

    private static final String TAG = AddServerDialog.class.getSimpleName();

    public static AddServerDialog newInstance(){
        return new AddServerDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //call super
        super.onCreate(savedInstanceState);

        //set the dialog fragment theme
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MinerGuideDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the view
        View v = inflater.inflate(R.layout.dialog_add_server, container, false);

        //inject views
        ButterKnife.inject(this, v);

        mTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "mcfont.ttf"));

        return v;
    }

    @OnClick(R.id.button_add)
    protected void onAddClicked(){

        //retrieve contents of fields
        String name = mName.getText().toString();
        String host = mHost.getText().toString();
        // The port is sent as the raw typed string, so the receiver has to parse it itself.
        String port = mPort.getText().toString();
        String pass = mPassword.getText().toString();

        //verify edit texts are non empty
        if(!name.equals("") && !host.equals("") && !port.equals("") && !pass.equals("")){
            //create intent to contain data
            Intent i = new Intent();

            //put name in intent
            i.putExtra(EXTRA_NAME, name);

            //put host in intent
            i.putExtra(EXTRA_HOST, host);

            //put port in intent
            i.putExtra(EXTRA_PORT, port);

            //put pass in intent
            i.putExtra(EXTRA_PASSWORD, pass);

            //pass off the intent to the target fragment
            getTargetFragment().onActivityResult(getTargetRequestCode(), RESPONSE_CODE, i);

            //dismiss the dialog now
            dismiss();
        }
        else{
            // Any one empty field, including the password, blocks the result, and the dialog stays
            // open so the user can fill it in.
            Toast.makeText(getActivity(), "Please fill out all fields", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.button_cancel)
    protected void onCancelClicked(){
        dismiss();
    }
}
