/*
 * Shows a crafting recipe as a 3x3 grid of item images and reports the item the user taps. Cells
 * are indexed 0 to 8 row by row (a1, a2, a3, b1 through c3). setRecipe resolves recipe entries
 * into item IDs in mIds at those indices and draws each resolved cell. onClick maps a tapped cell
 * back to its index and forwards the stored ID through RecipeView.itemClicked.
 */
package com.calvidex.minecraftpro.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectViews;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.data.MinerGuideDBHelper;
import com.calvidex.minecraftpro.util.ImageHelper;

import java.util.Iterator;
import java.util.List;

public class CraftingView extends RecipeView implements View.OnClickListener {
	
	private static final long NO_ITEM = -1L;

	@InjectViews({R.id.image_view_a1, R.id.image_view_a2, R.id.image_view_a3, R.id.image_view_b1, R.id.image_view_b2, R.id.image_view_b3,
		R.id.image_view_c1, R.id.image_view_c2, R.id.image_view_c3}) protected List<ImageView> mImageViews;
	
	private Context mContext;
	
	/**
	 * One item ID per grid cell; NO_ITEM marks an empty cell, which shows no image and ignores
	 * taps.
	 */
	private long mIds[] = { NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM, NO_ITEM };

	public CraftingView(Context context) {
		super(context);
		this.mContext = context;
		setUpView();
	}

	public CraftingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setUpView();
	}
	
	private void setUpView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_crafting_view, this, true);
		ButterKnife.inject(this);
		Iterator<ImageView> i = mImageViews.iterator();
		while(i.hasNext()) {
			ImageView iv = i.next();
			iv.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		long id = NO_ITEM;
		switch(v.getId()) {
		case R.id.image_view_a1:
			id = mIds[0];
			break;
		case R.id.image_view_a2:
			id = mIds[1];
			break;
		case R.id.image_view_a3:
			id = mIds[2];
			break;
		case R.id.image_view_b1:
			id = mIds[3];
			break;
		case R.id.image_view_b2:
			id = mIds[4];
			break;
		case R.id.image_view_b3:
			id = mIds[5];
			break;
		case R.id.image_view_c1:
			id = mIds[6];
			break;
		case R.id.image_view_c2:
			id = mIds[7];
			break;
		case R.id.image_view_c3:
			id = mIds[8];
			break;
		}
		if(id != NO_ITEM) {
			itemClicked(id);
		}
	}

	public void setRecipe(String recipeStr, MinerGuideDBHelper helper) {
		String[] strArr = recipeStr.split(",");
		for(int i = 0; i < strArr.length; i++) {
			// Logs each comma-separated entry with its index.
			Log.i("Crafing View", "ITEM[" + i + "] =" + strArr[i]);
		}
		String[] valuePair;
		// The entry count decides the shape: 1, 4 and 9 entries are placed, and any other count
		// returns before any image is loaded.
		switch(strArr.length) {
		// A single entry goes to the centre cell b2, at index 4.
		case 1:
			valuePair = strArr[0].split(":");
			int valuePairLen = valuePair.length;
			// Each entry is split on ':'; the first part and the optional second part (or null)
			// are passed to getItemId. An entry of only colons splits to nothing and leaves its
			// cell unchanged.
			if(valuePairLen > 0) {
				mIds[4] = helper.getItemId(valuePair[0], valuePairLen > 1 ? valuePair[1] : null);
			}
			break;
		// Four entries fill b1, b2, c1 and c2 in that order; for example, "p,q,r,s" puts p at
		// index 3 and s at index 7.
		case 4:
			valuePair = strArr[0].split(":");
			valuePairLen = valuePair.length;
			if(valuePairLen > 0) {
				mIds[3] = helper.getItemId(valuePair[0], valuePairLen > 1 ? valuePair[1] : null);
			}
			valuePair = strArr[1].split(":");
			valuePairLen = valuePair.length;
			if(valuePairLen > 0) {
				mIds[4] = helper.getItemId(valuePair[0], valuePairLen > 1 ? valuePair[1] : null);
			}
			valuePair = strArr[2].split(":");
			valuePairLen = valuePair.length;
			if(valuePairLen > 0) {
				mIds[6] = helper.getItemId(valuePair[0], valuePairLen > 1 ? valuePair[1] : null);
			}
			valuePair = strArr[3].split(":");
			valuePairLen = valuePair.length;
			if(valuePairLen > 0) {
				mIds[7] = helper.getItemId(valuePair[0], valuePairLen > 1 ? valuePair[1] : null);
			}
			break;
		// Nine entries map one to one onto the cells in row order.
		case 9:
			for(int i = 0; i < 9; i++) {
				valuePair = strArr[i].split(":");
				int len = valuePair.length;
				if(len > 0) {
					mIds[i] = helper.getItemId(valuePair[0], len > 1 ? valuePair[1] : null);
				}
			}
			break;
		default:
			return;
		}

		// Draws every cell that holds an ID, including IDs kept from an earlier call that this
		// recipe did not overwrite. The first row's "image" blob is scaled by ImageHelper, and the
		// cursor is closed whether or not a row was found.
		for(int i = 0; i < 9; i++) {
			long id = mIds[i];
			if(id != NO_ITEM) {
				Cursor c = helper.getItemImage(id);
				if(c.moveToFirst()) {
					mImageViews.get(i).setImageBitmap
						(ImageHelper.getDefaultScaledBitmap
						(c.getBlob(c.getColumnIndex("image"))));
				}
				c.close();
			}
		}
	}
}
