/*
 * Binds the three views of ServerControlActivity by id onto its package-visible fields, and reset
 * sets them back to null. Each findRequiredView call passes the field name as a label for the
 * finder's error when a view is absent, and each result is cast to that field's widget type.
 */
package com.calvidex.minecraftpro.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvidex.minecraftpro.R;

public class ServerControlActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calvidex.minecraftpro.ui.activity.ServerControlActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_players, "field 'mPlayersList'");
    target.mPlayersList = (ListView) view;
    view = finder.findRequiredView(source, R.id.progress_bar_loading, "field 'mLoading'");
    target.mLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.text_view_no_players, "field 'mNoPlayers'");
    target.mNoPlayers = (TextView) view;
  }

  public static void reset(com.calvidex.minecraftpro.ui.activity.ServerControlActivity target) {
    target.mPlayersList = null;
    target.mLoading = null;
    target.mNoPlayers = null;
  }
}
