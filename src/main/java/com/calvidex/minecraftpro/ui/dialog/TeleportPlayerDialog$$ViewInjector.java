/*
 * Binds the teleport dialog's thumbnail, title, player spinner and three coordinate fields to
 * views in the inflated layout. It also hooks the teleport and cancel buttons to onTeleportClicked
 * and onCancelClicked. Each lookup goes through findRequiredView, so a layout that lacks any of
 * these ids fails during inject with the quoted field or method name, rather than failing later on
 * a null.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.calvidex.minecraftpro.R;

public class TeleportPlayerDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TeleportPlayerDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_thumbnail, "field 'mThumbnail'");
    target.mThumbnail = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_players, "field 'mSpinnerPlayers'");
    target.mSpinnerPlayers = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.edit_text_x, "field 'mX'");
    target.mX = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_text_y, "field 'mY'");
    target.mY = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_text_z, "field 'mZ'");
    target.mZ = (android.widget.EditText) view;
    // The buttons only get listeners and are never stored, which is why reset clears just the six
    // fields.
    view = finder.findRequiredView(source, R.id.button_tp, "method 'onTeleportClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onTeleportClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCancelClicked();
        }
      });
  }

  /**
   * After this runs, calling methods through any of the six fields would throw, so it must come
   * after the dialog stops using its views.
   */
  public static void reset(TeleportPlayerDialog target) {
    target.mThumbnail = null;
    target.mTitle = null;
    target.mSpinnerPlayers = null;
    target.mX = null;
    target.mY = null;
    target.mZ = null;
  }
}
