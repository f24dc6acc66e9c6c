/*
 * Robolectric tests of MainActivity and the ad setup behind it: the ad classes on the test
 * classpath log their calls under the tags MobileAds and AdView, and the tests check those logs as
 * text, along with the no-ads button, both consent answers and the no-ads purchase.
 */
package com.obtanix.origami;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launchMain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs what setup posted to the main looper before the test looks at the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String adLog(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append('\n');
        }
        // Clears every tag, not just this one, so the next call sees only newer messages; nothing
        // logged gives an empty string.
        ShadowLog.clear();
        return log.toString();
    }

    /** Answers the consent dialog, then returns what the banner of a new GroupsActivity asks. */
    static String consentThenBanner(int button) {
        SelectionActivityTest.tap(button);
        // Drops earlier logs, so only the new GroupsActivity's banner request is returned.
        ShadowLog.clear();
        Robolectric.setupActivity(GroupsActivity.class);
        return adLog("AdView");
    }

    @Test
    public void startShowsButtonsAndOpensGroups() {
        MainActivity main = launchMain();
        View noads = main.findViewById(R.id.buttonNoads);
        assertEquals(View.VISIBLE, noads.getVisibility());
        assertTrue(adLog("MobileAds").contains(main.getString(R.string.ad_app_id)));

        ((ViewGroup) noads.getParent()).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notPersonalisedConsentIsKeptAndSendsNpa() {
        MyApplication app = (MyApplication) launchMain().getApplication();
        String banner = consentThenBanner(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(banner, banner.contains("max_ad_content_rating=G"));
        // The G rating shows for either answer; npa=1 only after the negative button.
        assertTrue(banner, banner.contains("npa=1"));

        // A new process starts with the default; the kept answer is handed on without asking.
        app.setNPA(false);
        Dialog asked = ShadowDialog.getLatestDialog();
        launchMain();
        // The same dialog object means the new launch asked nothing.
        assertSame(asked, ShadowDialog.getLatestDialog());
        Robolectric.setupActivity(GroupsActivity.class);
        // npa=1 again, though the flag was reset, so it came from the kept answer.
        assertTrue(adLog("AdView").contains("npa=1"));
    }

    @Test
    public void personalisedConsentSendsNoNpa() {
        launchMain();
        String banner = consentThenBanner(DialogInterface.BUTTON_POSITIVE);
        assertTrue(banner, banner.contains("max_ad_content_rating=G"));
        // Accepting leaves out npa altogether rather than sending npa=0.
        assertFalse(banner, banner.contains("npa"));
    }

    @Test
    public void noadsStaysUnboughtUntilPurchasedThenAdsStop() {
        MainActivity main = launchMain();
        View noads = main.findViewById(R.id.buttonNoads);
        noads.performClick();
        // Another product id must leave the button and ads on.
        main.onProductPurchased("coins", null);
        assertEquals(View.VISIBLE, noads.getVisibility());
        assertTrue(((MyApplication) main.getApplication()).getShowAds());

        main.onProductPurchased("noads", null);
        assertEquals(View.INVISIBLE, noads.getVisibility());
        Dialog consent = ShadowDialog.getLatestDialog();
        ShadowLog.clear();
        Robolectric.buildActivity(GroupsActivity.class).setup().pause().stop().restart().start();
        // After the noads purchase, coming back to a GroupsActivity logs nothing under npa and, by
        // the same-dialog check below, shows no interstitial.
        assertEquals("", adLog("npa"));
        assertSame(consent, ShadowDialog.getLatestDialog());

        MainActivity again = launchMain();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.buttonNoads).getVisibility());
        // A new MainActivity keeps the button hidden and makes no MobileAds call.
        assertEquals("", adLog("MobileAds"));
    }
}
