/*
 * Base layout for the recipe views: subclasses call itemClicked with a tapped item's ID, which
 * goes to the listener set through setOnItemSelectedListener, or is dropped when none is set.
 */
package com.calvidex.minecraftpro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RecipeView extends LinearLayout {
	
	private OnItemSelectedListener mCallback;
	
	public interface OnItemSelectedListener {
		public void onItemSelected(long id);
	}

	public RecipeView(Context context) {
		super(context);
	}

	public RecipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mCallback = listener;
	}
	
	protected void itemClicked(long id) {
		if(mCallback != null) {
			mCallback.onItemSelected(id);
		}
	}

}
