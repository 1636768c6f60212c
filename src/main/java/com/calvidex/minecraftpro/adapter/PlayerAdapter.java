/*
 * Fills each row of the player list with the player's name in the bundled font and that player's
 * skin. The shared image loader fetches the skin in the background from the player's name. A row
 * view is inflated only when no recycled one is passed in.
 */
package com.calvidex.minecraftpro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvidex.minecraftpro.R;

import java.util.ArrayList;

/**
 * Rows of the online players: the player's skin and name in the custom font.
 */
public class PlayerAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    private Typeface mTypeface;

    public PlayerAdapter(Context context, ArrayList<String> players) {
        super(context, R.layout.layout_list_item_1, players);
        mInflater = LayoutInflater.from(context);
        // The font file is read from assets once per adapter, and every row it binds shares it.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "mcfont.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_item_1, parent, false);
        }

        String player = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.text_view_title);
        name.setTypeface(mTypeface);
        name.setText(player);

        // The skin address is built by putting the name in place of {player}. The application must
        // already have initialised the loader, or this call throws.
        ImageLoader.getInstance().displayImage("http://skins.minecraft.net/MinecraftSkins/{player}.png".replace("{player}", player),
                (ImageView) convertView.findViewById(R.id.image_view_thumbnail));

        return convertView;
    }
}
