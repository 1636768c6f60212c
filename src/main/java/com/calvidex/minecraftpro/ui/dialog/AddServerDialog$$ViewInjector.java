/*
 * Connects the add-server dialog's layout to its code. inject fills the title and four input
 * fields from their ids, then hooks the add and cancel buttons so that clicks call onAddClicked
 * and onCancelClicked on the target. reset nulls only the five fields and leaves the button
 * listeners on their views.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvidex.minecraftpro.R;

public class AddServerDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddServerDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_text_name, "field 'mName'");
    target.mName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_text_host, "field 'mHost'");
    target.mHost = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_text_port, "field 'mPort'");
    target.mPort = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_text_password, "field 'mPassword'");
    target.mPassword = (EditText) view;
    // The button itself is not stored in a field; only its click listener captures target, which
    // is why the parameter is declared final.
    view = finder.findRequiredView(source, R.id.button_add, "method 'onAddClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddClicked();
        }
      });
    // Cancel is wired the same way and routes to onCancelClicked, which only dismisses the dialog.
    view = finder.findRequiredView(source, R.id.button_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCancelClicked();
        }
      });
  }

  public static void reset(AddServerDialog target) {
    target.mTitle = null;
    target.mName = null;
    target.mHost = null;
    target.mPort = null;
    target.mPassword = null;
  }
}
