/*
 * Binds the game mode dialog's thumbnail and title views from an inflated layout and forwards its
 * survival and creative button clicks to the dialog's handlers. Each lookup is required, so the
 * layout must hold all four ids. reset clears only the two view fields and leaves the click
 * listeners on the buttons.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvidex.minecraftpro.R;

public class GameModeDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calvidex.minecraftpro.ui.dialog.GameModeDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_thumbnail, "field 'mThumbnail'");
    target.mThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    // The button itself isn't stored; its listener captures the final target and calls the handler
    // on each click.
    view = finder.findRequiredView(source, R.id.button_survival, "method 'onSurvivalClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSurvivalClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_creative, "method 'onCreativeClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCreativeClicked();
        }
      });
  }

  public static void reset(com.calvidex.minecraftpro.ui.dialog.GameModeDialog target) {
    target.mThumbnail = null;
    target.mTitle = null;
  }
}
