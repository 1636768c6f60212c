/*
 * Binds the mob viewer dialog's fields to views in its inflated layout. Each id is looked up with
 * findRequiredView, which fails with the quoted field name when the view is absent, and the result
 * is cast to the field's type.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.calvidex.minecraftpro.R;

public class MobViewerDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MobViewerDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_thumbnail, "field 'mThumbnail'");
    target.mThumbnail = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_view_category, "field 'mCategory'");
    target.mCategory = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_view_summary, "field 'mSummary'");
    target.mSummary = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ad_view, "field 'mAdView'");
    target.mAdView = (com.google.android.gms.ads.AdView) view;
  }

  /**
   * Nulls the same five fields that inject set, so the fragment no longer holds views from the old
   * layout.
   */
  public static void reset(MobViewerDialog target) {
    target.mThumbnail = null;
    target.mTitle = null;
    target.mCategory = null;
    target.mSummary = null;
    target.mAdView = null;
  }
}
