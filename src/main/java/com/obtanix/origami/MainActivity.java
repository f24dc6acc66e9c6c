/*
 * Start screen that sets up in-app billing and ad consent, and initializes the ads SDK when ads
 * are enabled. It offers a start button and a purchase that removes ads. Owning or buying the
 * "noads" product sets showAds to false in MyApplication, which later activities read, and hides
 * the purchase button. Billing results arrive through the IBillingHandler callbacks, and
 * purchase-flow results are routed to the processor through onActivityResult.
 */
package com.obtanix.origami;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.MobileAds;
import com.obtanix.origami.util.ConsentAd;

public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    BillingProcessor bp;

    private void initBP() {
        // This activity is passed as the handler, so onBillingInitialized and onProductPurchased
        // are called back on it.
        bp = new BillingProcessor(this, getString(R.string.license_key), this);
    }

    private void initAds() {

        new ConsentAd().init(this);

        boolean showAds = ((MyApplication) getApplication()).getShowAds();

        // When ads are already off, the purchase button is hidden because there is nothing left to
        // remove.
        if (showAds) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.ad_app_id));
        }
        else {
            findViewById(R.id.buttonNoads).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);

        initBP();
        initAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor takes results that belong to its purchase flow, and only other results go
        // to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before initBP has assigned the processor.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // This product id must match the one passed to bp.purchase and the one checked in
        // onBillingInitialized.
        if (productId.equals("noads")) {
            ((MyApplication) getApplication()).setShowAds(false);
            findViewById(R.id.buttonNoads).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingInitialized() {
        /**
         * Called when BillingProcessor was initialized and it's ready to purchase
         */
        if (bp.loadOwnedPurchasesFromGoogle()) {
            // Reached only when owned purchases reloaded successfully, so a purchase made earlier
            // turns ads off the same way a new one does.
            if (bp.isPurchased("noads")) {
                ((MyApplication) getApplication()).setShowAds(false);
                findViewById(R.id.buttonNoads).setVisibility(View.INVISIBLE);



            }
        }
    }

    public void onStartClick(View view) {
        startActivity(new Intent(this, GroupsActivity.class));
    }

    public void onRemoveAdsClick(View view) {
        // Starts the purchase flow, whose result comes back through onActivityResult and then
        // onProductPurchased.
        bp.purchase(this, "noads");


    }
}
