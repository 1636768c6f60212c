/*
 * Checks how the splash screen and the Unlock screen set the premium flag easter_egg_1 from
 * billing state, and how Remote Control leads a non-premium user to Unlock. Billing becomes
 * available only when installBillingService() registers a resolver entry for the billing bind
 * intent; the purchase is set through IabHelper.setPurchased and cleared again after each test.
 */
package com.calvidex.minecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.calvidex.minecraftpro.billing.IabHelper;
import com.calvidex.minecraftpro.ui.activity.MainActivity;
import com.calvidex.minecraftpro.ui.activity.SplashActivity;
import com.calvidex.minecraftpro.ui.activity.Unlock;
import com.calvidex.minecraftpro.ui.fragment.ItemCategoryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start and the premium gate: the splash screen's billing check, the upgrade dialog and the
 * Unlock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

    /**
     * The purchase is set through a static call, so it is reset after every test to keep one
     * test's purchase from reaching the next.
     */
    @After
    public void forgetPurchase() {
        IabHelper.setPurchased("unlock", false);
    }

    private void installBillingService() {
        // Without this entry the package manager resolves nothing for the billing bind intent,
        // which is the billing-unavailable case the other tests rely on.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(mContext.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND"), info);
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void assertOpensMain(SplashActivity splash) {
        // Every launch must hand over to MainActivity and finish the splash, whatever billing
        // reports.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutBillingTheUnlockIsOff() {
        // The flag starts true so the test can see the splash turn it off when billing is missing.
        mPrefs.edit().putBoolean("easter_egg_1", true).commit();

        assertOpensMain(launch());
        assertFalse(mPrefs.getBoolean("easter_egg_1", true));
    }

    @Test
    public void withBillingTheUnlockFollowsThePurchase() {
        installBillingService();

        IabHelper.setPurchased("unlock", true);
        // Two launches in one test: the flag follows the purchase both ways, true and then false.
        assertOpensMain(launch());
        assertTrue(mPrefs.getBoolean("easter_egg_1", false));

        IabHelper.setPurchased("unlock", false);
        assertOpensMain(launch());
        assertFalse(mPrefs.getBoolean("easter_egg_1", true));
    }

    @Test
    public void remoteControlWithoutPremiumOffersTheUpgrade() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Position 4 without premium leaves the items section in place and shows an alert whose
        // positive button opens Unlock.
        main.onNavigationDrawerItemSelected(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof ItemCategoryFragment);

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Unlock.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockTellsTheUserAndUnlocksNothing() {
        Unlock unlock = Robolectric.buildActivity(Unlock.class).setup().get();
        // Without the billing service the status reports billing as unavailable; with it the
        // purchase does not complete and the flag stays false.
        assertTrue(((TextView) unlock.findViewById(R.id.text_view_status)).getText().toString().startsWith("Billing is not available"));

        installBillingService();
        unlock = Robolectric.buildActivity(Unlock.class).setup().get();
        assertEquals("The purchase did not complete. Nothing was unlocked.",
                ((TextView) unlock.findViewById(R.id.text_view_status)).getText().toString());
        assertFalse(mPrefs.getBoolean("easter_egg_1", false));
    }
}
