/*
 * Shows the items of one group as pages of image buttons, with a "current/total" label and
 * prev/next buttons. The group name comes from the launching Intent and selects the page-count
 * string "group_<group>_pages_n" and the background color "group_<group>". Each page is a
 * SelectionFragment, and the final page shows an alternate layout. Tapping an item opens
 * TutorialActivity; other handlers run a rating dialog, email, store links and sharing. Ads follow
 * GroupsActivity's scheme, but the interstitial shows on every second start.
 */
package com.obtanix.origami;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SelectionActivity extends FragmentActivity {
    static final int SHOW_AD_FREQ = 2; // Show ad 1 / N
    InterstitialAd mInterstitialAd;
    /**
     * From 0, the first onStart gives 1 (no ad) and the second gives 2, the first multiple of
     * SHOW_AD_FREQ.
     */
    private int showAdCounter = 0; // First ad on the second start

    private String group;
    /**
     * Total page count, including the final page with the alternate layout.
     */
    private int pagesN;

    private void initAds() {
        if (((MyApplication) getApplication()).getShowAds()) {

            ((AdView) findViewById(R.id.adView)).loadAd(((MyApplication) getApplication()).getAdRequest());


            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });

            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {

        mInterstitialAd.loadAd(((MyApplication) getApplication()).getAdRequest());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        Bundle extras = getIntent().getExtras();
        group = extras.getString("group");
        // The string resource must exist and hold a decimal integer, since getIdentifier returns 0
        // for an unknown name and the lookup then fails; for example, group "x" reads
        // "group_x_pages_n".
        pagesN = Integer.parseInt(getString(
                getResources().getIdentifier("group_" + group + "_pages_n", "string", getPackageName())));

        findViewById(R.id.activityLayout).setBackgroundColor(
                ResourcesCompat.getColor(getResources(),
                getResources().getIdentifier("group_" + group, "color", getPackageName()), null));

        // initPager must run before initNavigation, which reads the pager's current item.
        initPager();

        initNavigation();
        initAds();

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (((MyApplication) getApplication()).getShowAds()) {
            showAdCounter++;
            if (showAdCounter % SHOW_AD_FREQ == 0) {
                // When no ad is ready, the counter steps back so the next start retries: 1 becomes
                // 2, nothing is loaded, back to 1, then 2 again.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    showAdCounter--;
                }
            }
        }
    }

    ViewPager pager;
    PagerAdapter pagerAdapter;

    private void initPager() {

        // Instantiate a ViewPager and a PagerAdapter.
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Keeps the label in step with swipes as well as with button presses.
            public void onPageSelected(int position) {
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
     * The label is 1-based, so position 0 of 5 pages shows "1/5".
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
            // Only the final position gets isLast; with pagesN 3, positions 0 and 1 show item
            // buttons and position 2 shows the alternate layout.
            return SelectionFragment.newInstance(group, position, position == pagesN - 1);
        }

        @Override
        public int getCount() {
            return pagesN;
        }
    }

    private void showMail() {
        String email = getString(R.string.mail_email);
        String subject = getString(R.string.mail_subject);
        String body = getString(R.string.mail_body);
        // Subject and body are percent-encoded so that spaces and symbols do not break the mailto
        // query.
        String mailto = "mailto:" + email +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(body);
        // ACTION_SENDTO with a mailto URI targets apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(mailto));
        startActivity(Intent.createChooser(emailIntent, "Send email"));
    }

    private void showMarket(String packageName) {
        // The market scheme opens the store details page for the given package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        startActivity(intent);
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

        // Refreshes the label even on the last page, where no page change fires the listener.
        initNavigation();
    }

    public void onHomeClick(View view) {
        finish();
    }

    public void onImageClick(View view) {
        // The tag is the item index set by SelectionFragment, or -1 for an empty slot, which is
        // ignored.
        int tutorialI = (Integer) view.getTag();

        if (tutorialI >= 0) {
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("group", group);
            intent.putExtra("i", tutorialI);
            startActivity(intent);
        }
    }


    public void onRateClick(View view) {
        // Two-step prompt: answering no leads to an offer of feedback by email, and answering yes
        // leads to an offer to open the store page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.rate_like);

        builder.setNegativeButton(R.string.rate_like_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AlertDialog.Builder followUp = new AlertDialog.Builder(SelectionActivity.this);
                followUp.setMessage(R.string.rate_mail);

                followUp.setNegativeButton(R.string.rate_mail_no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                followUp.setPositiveButton(R.string.rate_mail_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showMail();
                        dialog.dismiss();
                    }
                });

                followUp.create().show();
                // The first dialog is dismissed once its follow-up is shown.
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.rate_like_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AlertDialog.Builder followUp = new AlertDialog.Builder(SelectionActivity.this);
                followUp.setMessage(R.string.rate_market);

                followUp.setNegativeButton(R.string.rate_market_no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                followUp.setPositiveButton(R.string.rate_market_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showMarket(getPackageName());
                        dialog.dismiss();
                    }
                });

                followUp.create().show();
                dialog.dismiss();
            }
        });

        builder.create().show();
    }



    public void onShareClick(View view) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        String subject = getString(R.string.share_subject);
        // The share text ends with the store URL prefix followed by this app's package name.
        String body = getString(R.string.share_body) +
                " " + getString(R.string.market_url_details_prefix) + getPackageName();
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
    }

    public void onPromoClick(View view) {
        // The view's tag holds the package name of the promoted app.
        String packageName = view.getTag().toString();
        showMarket(packageName);
    }

}
