/*
 * Fills CraftingView's mImageViews with its nine grid views in row order a1, a2, a3, b1 through
 * c3. List index 0 is therefore a1 and index 8 is c3, which matches the indices CraftingView uses
 * in mIds and onClick. reset sets the list back to null.
 */
package com.calvidex.minecraftpro.ui.view;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calvidex.minecraftpro.R;

public class CraftingView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calvidex.minecraftpro.ui.view.CraftingView target, Object source) {
    target.mImageViews = ButterKnife.Finder.listOf(new ImageView[] { (ImageView) finder.findRequiredView(source, R.id.image_view_a1, "mImageViews") , (ImageView) finder.findRequiredView(source, R.id.image_view_a2, "mImageViews") , (ImageView) finder.findRequiredView(source, R.id.image_view_a3, "mImageViews") , (ImageView) finder.findRequiredView(source, R.id.image_view_b1, "mImageViews") , (ImageView) finder.findRequiredView(source, R.id.image_view_b2, "mImageViews") , (ImageView) finder.findRequiredView(source, R.id.image_view_b3, "mImageViews") , (ImageView) finder.findRequiredView(source, R.id.image_view_c1, "mImageViews") , (ImageView) finder.findRequiredView(source, R.id.image_view_c2, "mImageViews") , (ImageView) finder.findRequiredView(source, R.id.image_view_c3, "mImageViews") });
  }

  public static void reset(com.calvidex.minecraftpro.ui.view.CraftingView target) {
    target.mImageViews = null;
  }
}
