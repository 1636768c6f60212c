package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: each hit is stored with the screen name set at the
 * time, and nothing leaves the device.
 */
public class Tracker {

    private String mScreenName;
    private final List<String> mSentScreens = new ArrayList<String>();

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        mSentScreens.add(mScreenName);
    }

    /**
     * The screen names of the hits sent so far, oldest first.
     */
    public List<String> getSentScreens() {
        return mSentScreens;
    }
}
