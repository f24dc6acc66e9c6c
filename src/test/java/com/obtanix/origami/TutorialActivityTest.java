/*
 * Robolectric tests of TutorialActivity, opened by tapping a slot on page 0 through
 * SelectionActivityTest's helpers. One test runs an image server as a separate process, checks
 * step paging and waits for the step image to be fetched from it; the other checks that sharing
 * writes the item image as a JPEG in the cache and sends it with the store link.
 */
package com.obtanix.origami;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    static TutorialActivity openItem(String group, int slot) {
        SelectionActivity selection = SelectionActivityTest.openGroup(group);
        SelectionActivityTest.slot(selection, 0, slot).performClick();
        Intent intent = shadowOf(selection).getNextStartedActivity();
        // The slot's intent is replayed so the activity gets its group and item extras.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tutorial;
    }

    @Test
    public void showsStepImagesFromServer() throws Exception {
        File log = new File("target/image-server.log");
        // Output and errors go to target/image-server.log, read both to wait for start-up and to
        // check requests.
        Process server = new ProcessBuilder("stubs/image-server").redirectErrorStream(true).redirectOutput(log).start();
        try {
            // Polls up to 100 times every 50 ms, about 5 s; if "Serving HTTP" never appears, the
            // test goes on regardless.
            for (int i = 0; i < 100 && !Files.readString(log.toPath()).startsWith("Serving HTTP"); i++) {
                Thread.sleep(50);
            }
            TutorialActivity tutorial = openItem("animals", 1);
            TextView counter = tutorial.findViewById(R.id.navigationText);
            assertEquals("1/2", counter.getText().toString());
            tutorial.onPrevClick(null);
            assertEquals("1/2", counter.getText().toString());
            tutorial.onNextClick(null);
            tutorial.onNextClick(null);
            assertEquals("2/2", counter.getText().toString());

            GenericDraweeHierarchy first = ((SimpleDraweeView) tutorial.findViewById(R.id.image)).getHierarchy();
            // Up to 200 rounds of 50 ms, about 10 s, idling the main looper each round so results
            // posted to it reach the view.
            for (int i = 0; i < 200 && !first.hasImage(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(first.hasImage());
        } finally {
            // In finally, so the process ends even when an assertion fails.
            server.destroy();
        }
        // The log must show a successful GET of /animals/1/0.jpg, built from the group and slot 1
        // opened above.
        assertTrue(Files.readString(log.toPath()).contains("\"GET /animals/1/0.jpg HTTP/1.1\" 200"));
    }

    @Test
    public void shareSendsItemImageAndStoreLink() throws Exception {
        TutorialActivity tutorial = openItem("boats", 2);
        tutorial.onShareClick(null);
        File file = new File(tutorial.getCacheDir(), "Origami.jpg");
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // FF D8 is the JPEG start-of-image marker; only the format is checked, not the picture.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head);

        Intent share = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                tutorial.getString(R.string.market_url_details_prefix) + "com.obtanix.origami"));
    }
}
