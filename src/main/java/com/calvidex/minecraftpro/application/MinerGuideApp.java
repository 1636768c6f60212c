package com.calvidex.minecraftpro.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader the player screens use and hands out the analytics
 * tracker the viewer dialogs report to.
 */
public class MinerGuideApp extends Application {

    private static final String TAG = MinerGuideApp.class.getSimpleName();

    /**
     * Placeholder for the analytics property id.
     */
    private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // ImageLoader.displayImage throws until the loader is initialised
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The tracker is made on first use and kept for the life of the app.
     */
    public synchronized Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
        }
        return mTracker;
    }
}
