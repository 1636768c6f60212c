package com.calvidex.minecraftpro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvidex.minecraftpro.R;

import java.util.ArrayList;

/**
 * Single-title list adapter in the custom font. Enabled rows are drawn white and disabled rows
 * gray.
 */
public class TitleWithDescriptionAdapter extends BaseAdapter{

    private class ListItem{
        public String text;
        public boolean enabled;

        public ListItem(String text, boolean enabled){
            this.text = text;
            this.enabled = enabled;
        }
    }

    /**
     * Rows are only ever appended, so a row's position is both its list index and its id.
     */
    private ArrayList<ListItem> mData = new ArrayList<ListItem>();
    private LayoutInflater mInflater;
    private Typeface mTypeface;

    public TitleWithDescriptionAdapter(Context context){
        //initialize inflater to be used later
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //prepare custom font
        mTypeface = Typeface.createFromAsset(context.getAssets(), "mcfont.ttf");
    }

    /**
     * Every add triggers a full list refresh, so adding n items calls notifyDataSetChanged n
     * times.
     */
    public void addItem(String text, boolean enabled){
        //store the item locally to be accessed later
        mData.add(new ListItem(text, enabled));

        //notify data set changed to update list
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        //the number of items in mData is returned as the item count
        return mData.size();
    }

    @Override
    public ListItem getItem(int position) {
        //return ListItem at position
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        //return position as the item id
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;

        // Recycled rows reuse the holder kept in the view tag, which skips another findViewById
        // and typeface setup.
        if(convertView == null){
            //create holder, inflate xml, and store in the holder
            holder = new ListItemHolder();
            convertView = mInflater.inflate(R.layout.list_item_title_with_description, null);
            holder.text = (TextView) convertView.findViewById(R.id.title);
            holder.text.setTypeface(mTypeface);

            //associate the holder with the view for later usage
            convertView.setTag(holder);
        }
        else{
            //holder is already created
            holder = (ListItemHolder) convertView.getTag();
        }

        //make sure there's data and a place to put it
        if(mData.get(position).text != null && holder.text != null){
            holder.text.setText(mData.get(position).text);
            // Colours are ARGB with full alpha. 0xFF8B8B8B is an opaque gray.
            if(mData.get(position).enabled){
                //enabled should be white
                holder.text.setTextColor(Color.WHITE);
            }
            else{
                //disabled should be gray
                holder.text.setTextColor(0xFF8B8B8B);
            }
        }

        return convertView;
    }

    private class ListItemHolder{
        TextView text;
    }
}
