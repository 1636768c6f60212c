/*
 * Binds the five views of the achievement dialog layout onto the dialog's fields. inject looks up
 * each id through the ButterKnife finder and casts the result to the field's type, and reset nulls
 * the same fields so the dialog no longer holds those views.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.calvidex.minecraftpro.R;

public class AchieveViewerDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AchieveViewerDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_thumbnail, "field 'mThumbnail'");
    target.mThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_view_prereq, "field 'mPrereq'");
    target.mPrereq = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_view_summary, "field 'mSummary'");
    target.mSummary = (TextView) view;
    // The view found under this id must be an AdView or the cast throws ClassCastException, and
    // the same holds for each cast above.
    view = finder.findRequiredView(source, R.id.ad_view, "field 'mAdView'");
    target.mAdView = (AdView) view;
  }

  public static void reset(AchieveViewerDialog target) {
    target.mThumbnail = null;
    target.mTitle = null;
    target.mPrereq = null;
    target.mSummary = null;
    target.mAdView = null;
  }
}
