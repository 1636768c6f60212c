package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view, which is not rebuilt here. It takes the calls
 * the viewer dialogs make and remembers the last request it was asked to load; it shows nothing.
 */
public class AdView extends View {

    private AdRequest mRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    /**
     * The request handed to loadAd, or null while no ad was asked for.
     */
    public AdRequest getRequest() {
        return mRequest;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mRequest = null;
    }
}
