/*
 * Shows a two-slot brewing recipe as item images and reports which item the user taps. setRecipe
 * resolves each recipe entry to an item ID through MinerGuideDBHelper, stores the IDs in mIds and
 * loads each item's image into the slot with the same index. onClick reads mIds back and passes
 * the ID to RecipeView.itemClicked, so taps do nothing until setRecipe has stored an ID.
 */
package com.calvidex.minecraftpro.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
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

public class BrewingView extends RecipeView implements View.OnClickListener {
	
	private static final long NO_ITEM = -1L;

	@InjectViews({R.id.image_view_a1, R.id.image_view_a2}) protected List<ImageView> mImageViews;
	
	private Context mContext;
	
	/**
	 * One ID per slot, indexed like mImageViews; NO_ITEM marks a slot with no item, which gets no
	 * image and ignores taps.
	 */
	private long mIds[] = { NO_ITEM, NO_ITEM };

	public BrewingView(Context context) {
		super(context);
		this.mContext = context;
		setUpView();
	}

	public BrewingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setUpView();
	}
	
	private void setUpView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_brewing_view, this, true);
		// Must follow the inflate, since the slot views are looked up among the inflated children.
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
		}
		if(id != NO_ITEM) {
			itemClicked(id);
		}
	}

	public void setRecipe(String recipeStr, MinerGuideDBHelper helper) {
		// Only a recipe with exactly two comma-separated entries is applied. For example, "x:2,y"
		// resolves slot 0 from ("x", "2") and slot 1 from ("y", null); any other count leaves both
		// slots unchanged.
		String[] strArr = recipeStr.split(",");
		String[] valuePair;
		switch(strArr.length) {
		case 2:
			valuePair = strArr[0].split(":");
			int valuePairLen = valuePair.length;
			// An entry made only of colons splits into an empty array and leaves that slot as it
			// was.
			if(valuePairLen > 0) {
				mIds[0] = helper.getItemId(valuePair[0], valuePairLen > 1 ? valuePair[1] : null);
			}
			valuePair = strArr[1].split(":");
			valuePairLen = valuePair.length;
			if(valuePairLen > 0) {
				mIds[1] = helper.getItemId(valuePair[0], valuePairLen > 1 ? valuePair[1] : null);
			}

			// The first row's "image" blob is scaled by ImageHelper into the slot, and the cursor
			// is closed whether or not a row was found.
			for(int i = 0; i < 2; i++) {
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
			break;
		}
	}
}
