/*
 * Fills SmeltingView's mImageViews with its two slot views, a1 then a2; that list order is the
 * index order SmeltingView uses for mIds. reset sets the list back to null.
 */
package com.calvidex.minecraftpro.ui.view;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calvidex.minecraftpro.R;

public class SmeltingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calvidex.minecraftpro.ui.view.SmeltingView target, Object source) {
    target.mImageViews = ButterKnife.Finder.listOf(new ImageView[] { (ImageView) finder.findRequiredView(source, R.id.image_view_a1, "mImageViews") , (ImageView) finder.findRequiredView(source, R.id.image_view_a2, "mImageViews") });
  }

  public static void reset(com.calvidex.minecraftpro.ui.view.SmeltingView target) {
    target.mImageViews = null;
  }
}
