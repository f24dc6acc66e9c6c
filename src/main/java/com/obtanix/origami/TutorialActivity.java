/*
 * Shows the pages of one tutorial in a pager, with a "current/total" label, prev/next buttons, a
 * banner ad when ads are on, and a share action. The group name and tutorial index come from the
 * "group" and "i" extras set by SelectionActivity. The page count is read from the string
 * "item_<group>_<i>_n" and the background from the color "group_<group>". Each page is a
 * TutorialFragment that loads its image by group, tutorial and page index. Sharing writes the
 * tutorial's thumbnail drawable to the cache directory as a JPEG and sends it with a store link.
 */
package com.obtanix.origami;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

public class TutorialActivity extends FragmentActivity {

    private String group;
    private int tutorialI;
    private int pagesN;

    private void initAds() {
        if (((MyApplication) getApplication()).getShowAds()) {

            ((AdView) findViewById(R.id.adView)).loadAd(((MyApplication) getApplication()).getAdRequest());
        }
    }

    private void shareBitmap(Bitmap bitmap,String fileName, String message){
        try {
            // The same name is used on every share, so each share overwrites the previous file.
            File file = new File(this.getCacheDir(), fileName+".jpg");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Readable by everyone, not only the owner, so the receiving app can open the file
            // through its file URI.
            file.setReadable(true, false);
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            intent.setType("image/jpg");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the pager's pages create their drawee views.
        Fresco.initialize(this);
        setContentView(R.layout.activity_tutorial);

        Bundle extras = getIntent().getExtras();
        group = extras.getString("group");
        tutorialI = extras.getInt("i");
        // Example: group "x" and index 4 read "item_x_4_n", which must exist and parse as an
        // integer.
        pagesN = Integer.parseInt(getString(getResources().getIdentifier(
                "item_" + group + "_" + Integer.toString(tutorialI) + "_n", "string", getPackageName())));

        findViewById(R.id.activityLayout).setBackgroundColor(
                ResourcesCompat.getColor(getResources(),
                        getResources().getIdentifier("group_" + group, "color", getPackageName()), null));

        // The pager must exist before initNavigation reads its current item.
        initPager();
        initNavigation();
        initAds();
    }




    ViewPager pager;
    PagerAdapter pagerAdapter;

    private void initPager() {

        // Instantiate a ViewPager and a PagerAdapter.
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Keeps the label in step with swipes as well as with button presses.
                initNavigation();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The label is 1-based, so position 0 of 6 pages shows "1/6".
     */
    private void initNavigation() {
        ((TextView) this.findViewById(R.id.navigationText)).setText(
                Integer.toString(pager.getCurrentItem() + 1) +
                        "/" + Integer.toString(pagesN));
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager position is passed straight through as the page index used in the image
            // URL.
            return TutorialFragment.newInstance(group, tutorialI, position);
        }

        @Override
        public int getCount() {
            return pagesN;
        }
    }


    public void onPrevClick(View view) {
        int i = pager.getCurrentItem();
        if (i > 0) {
            pager.setCurrentItem(i - 1, true);
        }

        // Refreshes the label even on the first page, where no page change fires the listener.
        initNavigation();
    }

    public void onNextClick(View view) {
        int i = pager.getCurrentItem();
        if (i < pagesN - 1) {
            pager.setCurrentItem(i + 1, true);
        }

        initNavigation();
    }

    public void onHomeClick(View view) {
        this.finish();
    }

    public void onShareClick(View view) {
        String message = getString(R.string.share_body) +
                " " + getString(R.string.market_url_details_prefix) + getPackageName();
        // Same drawable that SelectionFragment shows as this tutorial's thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(), getResources()
                        .getIdentifier("menu_" + group + "_" + Integer.toString(tutorialI),
                                "drawable", getPackageName()));
        // The file is written as "Origami.jpg" in the cache directory.
        shareBitmap(bitmap, "Origami", message);
    }


}
