/*
 * Binds the item viewer dialog's ten views from an inflated layout: the thumbnail, title, data
 * value, durability label and value, the recipe pager and its line indicator, a divider, the
 * summary and the ad banner. Each lookup is required, so the layout must hold every id. No click
 * listeners are set here, and reset nulls all ten fields.
 */
package com.calvidex.minecraftpro.ui.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.calvidex.minecraftpro.R;
import com.viewpagerindicator.LinePageIndicator;

public class ItemViewerDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calvidex.minecraftpro.ui.dialog.ItemViewerDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view_thumbnail, "field 'mThumbnail'");
    target.mThumbnail = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_view_data_value, "field 'mDataValue'");
    target.mDataValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_view_label_durability, "field 'mLabelDurability'");
    target.mLabelDurability = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_view_durability, "field 'mDurability'");
    target.mDurability = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_pager_recipes, "field 'mRecipes'");
    target.mRecipes = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.view_pager_indicator, "field 'mPagerIndicator'");
    target.mPagerIndicator = (LinePageIndicator) view;
    // The divider is kept as a plain View, so it needs no cast and any view type fits this id.
    view = finder.findRequiredView(source, R.id.view_recipe_divider, "field 'mRecipeDivider'");
    target.mRecipeDivider = view;
    view = finder.findRequiredView(source, R.id.text_view_summary, "field 'mSummary'");
    target.mSummary = (TextView) view;
    // The ad view is bound like the other views, and the dialog then drives its loading, pause,
    // resume and destroy.
    view = finder.findRequiredView(source, R.id.ad_view, "field 'mAdView'");
    target.mAdView = (AdView) view;
  }

  /**
   * After reset the fields are null, so the dialog must not touch them until the next inject.
   */
  public static void reset(com.calvidex.minecraftpro.ui.dialog.ItemViewerDialog target) {
    target.mThumbnail = null;
    target.mTitle = null;
    target.mDataValue = null;
    target.mLabelDurability = null;
    target.mDurability = null;
    target.mRecipes = null;
    target.mPagerIndicator = null;
    target.mRecipeDivider = null;
    target.mSummary = null;
    target.mAdView = null;
  }
}
