/*
 * Binds the give-item dialog's thumbnail, title, item text field, amount label and amount seek bar
 * from an inflated layout, and forwards the give and cancel button clicks to the dialog's
 * handlers. Every lookup is required, so all seven ids must exist in the layout. The buttons are
 * not kept as fields; each listener captures the final target.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvidex.minecraftpro.R;

public class GivePlayerItemDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calvidex.minecraftpro.ui.dialog.GivePlayerItemDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_thumbnail, "field 'mThumbnail'");
    target.mThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    // The cast to AutoCompleteTextView must succeed, because the dialog gives this field an item
    // suggestion adapter.
    view = finder.findRequiredView(source, R.id.auto_complete_text_view_item, "field 'mItem'");
    target.mItem = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.text_view_amount, "field 'mTextAmount'");
    target.mTextAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.seek_bar_amount, "field 'mSeekAmount'");
    target.mSeekAmount = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.button_give, "method 'onGiveClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onGiveClicked();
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
   * Nulls the five view fields while the button listeners stay attached to their views; a later
   * inject sets every field again.
   */
  public static void reset(com.calvidex.minecraftpro.ui.dialog.GivePlayerItemDialog target) {
    target.mThumbnail = null;
    target.mTitle = null;
    target.mItem = null;
    target.mTextAmount = null;
    target.mSeekAmount = null;
  }
}
