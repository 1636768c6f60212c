/*
 * Wires the premium sale dialog's layout: the title view is assigned to mTitle, and the yes and no
 * buttons get click listeners that forward to onYesClicked and onCancelClicked on the dialog.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.calvidex.minecraftpro.R;

public class PremiumSaleDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PremiumSaleDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    // The button views only receive listeners and are never kept in fields, so reset has nothing
    // to clear but mTitle.
    view = finder.findRequiredView(source, R.id.button_yes, "method 'onYesClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onYesClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_no, "method 'onCancelClicked'");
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

  public static void reset(PremiumSaleDialog target) {
    target.mTitle = null;
  }
}
