/*
 * Robolectric tests of GroupsActivity: a group button starts SelectionActivity with its tag as the
 * "group" extra, an interstitial shows only on coming back and is reloaded after closing, and the
 * rating dialog shows once AppRate's stored date and launch count qualify.
 */
package com.obtanix.origami;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public class GroupsActivityTest {

    @Test
    public void groupButtonOpensItsSelection() {
        GroupsActivity groups = Robolectric.setupActivity(GroupsActivity.class);
        // findViewWithTag searches the whole window, so the button is found by its tag alone.
        groups.getWindow().getDecorView().findViewWithTag("boats").performClick();
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("boats", next.getStringExtra("group"));
    }

    @Test
    public void interstitialShowsOnSecondStartAndReloadsWhenClosed() {
        ActivityController<GroupsActivity> controller = Robolectric.buildActivity(GroupsActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // The first start above showed no dialog; only leaving and coming back through restart
        // brings the interstitial.
        controller.pause().stop().restart().start();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // Dialog delivers dismiss listeners through a posted message; idling the main looper runs
        // them before isLoaded is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().mInterstitialAd.isLoaded());
    }

    /** AppRate keeps the context of its first caller for the whole JVM: each test here starts anew. */
    static void forgetAppRate() throws Exception {
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void rateMeShowsAfterThreeDaysAndThreeLaunches() throws Exception {
        forgetAppRate();
        // 4 * 24 * 3600 * 1000 = 345600000 ms puts the install four days back; commit writes
        // synchronously, before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
                .putInt("android_rate_launch_times", 2)
                .commit();
        try {
            Robolectric.setupActivity(GroupsActivity.class);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // In finally, so a failed assertion still leaves a fresh instance for later tests.
            forgetAppRate();
        }
    }
}
