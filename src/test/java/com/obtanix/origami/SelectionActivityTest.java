/*
 * Robolectric tests of SelectionActivity, reached through a group button of GroupsActivity as a
 * user would, plus helpers the other test classes reuse. Pages are SelectionFragments found by
 * pageI; slots are image buttons found by the id names menu0, menu1 and so on. The tests cover
 * paging, empty slots, the last page's buttons and the interstitial on coming back.
 */
package com.obtanix.origami;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {

    static ActivityController<SelectionActivity> selection(String group) {
        Robolectric.setupActivity(GroupsActivity.class).getWindow().getDecorView().findViewWithTag(group).performClick();
        // The intent GroupsActivity started is replayed into buildActivity so SelectionActivity
        // gets the real group extra; setup is left to callers so they can drive the lifecycle.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SelectionActivity.class, intent);
    }

    static SelectionActivity openGroup(String group) {
        SelectionActivity activity = selection(group).setup().get();
        // Idling runs work that setup posted, so page() can find built pages.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View page(SelectionActivity activity, int pageI) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The cast expects only SelectionFragment instances; any other fragment would throw
            // ClassCastException.
            if (((SelectionFragment) fragment).pageI == pageI) {
                return fragment.getView();
            }
        }
        throw new AssertionError("page " + pageI + " not built");
    }

    static ImageButton slot(SelectionActivity activity, int pageI, int i) {
        // Slot i is the view named menu<i>, so slot 1 is R.id.menu1; getIdentifier gives 0 for an
        // unknown name.
        return page(activity, pageI).findViewById(
                activity.getResources().getIdentifier("menu" + i, "id", activity.getPackageName()));
    }

    static void tap(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs what the click posted, such as the next dialog, before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesCountFromOneAndStopAtTheEnds() {
        ActivityController<SelectionActivity> controller = selection("animals").setup();
        SelectionActivity activity = controller.get();
        TextView counter = activity.findViewById(R.id.navigationText);
        assertEquals("1/3", counter.getText().toString());
        activity.onPrevClick(null);
        // Prev on the first page is ignored, and the counter is one-based: page 0 shows 1/3.
        assertEquals("1/3", counter.getText().toString());
        for (int i = 0; i < 3; i++) {
            activity.onNextClick(null);
        }
        // Three Nexts from 1/3 reach 3/3 after two; the third changes nothing.
        assertEquals("3/3", counter.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.group_animals, null),
                ((ColorDrawable) activity.findViewById(R.id.activityLayout).getBackground()).getColor());

        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().restart().start();
        // No dialog on the first start; one is showing after coming back through restart.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptySlotShowsDummyAndOpensNothing() {
        SelectionActivity activity = openGroup("animals");
        activity.onNextClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        ImageButton filled = slot(activity, 1, 0);
        ImageButton empty = slot(activity, 1, 1);
        // Page 1, shown as 2/3, has slot 0 filled and slot 1 empty; an empty slot is tagged -1.
        assertEquals(-1, empty.getTag());
        Bitmap dummy = ((BitmapDrawable) empty.getDrawable()).getBitmap();
        assertEquals(0xFF9E9E9E, dummy.getPixel(dummy.getWidth() / 2, dummy.getHeight() / 2));

        empty.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        filled.performClick();
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals("animals", tutorial.getStringExtra("group"));
        // i is 4 for slot 0 of the second page, not 0, so items are numbered across pages.
        assertEquals(4, tutorial.getIntExtra("i", -1));
    }

    static ViewGroup lastPage(SelectionActivity activity) {
        activity.onNextClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 is taken as the last page; for boats the test below checks that only its
        // lastLayout is visible.
        return (ViewGroup) page(activity, 1).findViewById(R.id.lastLayout);
    }

    @Test
    public void ratePromptLeadsToStoreOrMail() {
        SelectionActivity activity = openGroup("boats");
        ViewGroup last = lastPage(activity);
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.lastLayout).getVisibility());
        assertEquals(View.VISIBLE, last.getVisibility());

        last.getChildAt(0).performClick();
        tap(DialogInterface.BUTTON_POSITIVE);
        tap(DialogInterface.BUTTON_POSITIVE);
        // The first dialog's answer picks the path and the second's positive button carries it
        // out: positive twice ends at the store page.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.obtanix.origami", market.getDataString());

        last.getChildAt(0).performClick();
        tap(DialogInterface.BUTTON_NEGATIVE);
        tap(DialogInterface.BUTTON_POSITIVE);
        // The mail intent comes wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Subject and body are percent-encoded: spaces as %20, ? as %3F.
        assertEquals("mailto:support@obtanix.com?subject=Origami%20feedback&body=What%20would%20make%20the%20app%20better%3F",
                mail.getDataString());
    }

    @Test
    public void shareAndPromoOpenChooserAndStorePage() {
        SelectionActivity activity = openGroup("boats");
        ViewGroup last = lastPage(activity);
        last.getChildAt(1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // Only the end of the text is pinned, so wording before the store link may change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.obtanix.origami"));

        last.getChildAt(2).performClick();
        assertEquals("market://details?id=com.obtanix.paperplanes",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
