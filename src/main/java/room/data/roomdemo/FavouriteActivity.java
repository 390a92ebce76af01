/*
 * Lists favourite skins in a grid under a banner ad and, on a tap, shows an interstitial ad before
 * opening ViewSkinActivity for that skin. The tap starts a spinner and loads the first
 * interstitial placement. If that ad fails, a second placement is tried. The skin screen opens
 * once either ad is dismissed or the second one also fails. The ad objects are kept in fields so
 * that a new tap and onDestroy can release them.
 */
package room.data.roomdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import room.data.roomdemo.adapter.SkinsAdapter;
import room.data.roomdemo.utils.WebUtils;

public class FavouriteActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private SkinsAdapter adapter;

    GridView gridView;
    Context context;

    /**
     * First and fallback interstitial; each is destroyed before it is replaced.
     */
    private InterstitialAd interstitialAd,interstitialAd2;
    AdView adView;
    private KProgressHUD hud;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        context=this;

        // The banner is created in code and added to its container before it is loaded.
        adView = new AdView(this, placements.banner, AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        adapter = new SkinsAdapter(this, 0);

        gridView = findViewById(R.id.skins_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Final so that the ad callbacks can start it later.
        final Intent intent = new Intent(this, ViewSkinActivity.class);
        int skinId = adapter.getItem(position).id;
        intent.putExtra("SKIN", skinId);
        intent.putExtra("num", 0);

        // Offline, only the alert is shown and no ad is requested.
        if (!WebUtils.checkConnection(this)){
            WebUtils.showAlert(this);
        }else{
            // The spinner stays up until an ad callback opens the skin screen.
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            hud.show();
            // Destroying the previous ad first releases it when the user taps again.
            if (interstitialAd != null) interstitialAd.destroy();
            interstitialAd = new InterstitialAd(context, placements.Interstitial1);
            // Set listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The skin opens only after the user closes the ad.
                    hud.dismiss();
                    startActivity(intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed first ad falls back to the second placement.
                    if (interstitialAd2 != null) interstitialAd2.destroy();
                    interstitialAd2=new InterstitialAd(context,placements.Interstitial2);
                    interstitialAd2.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            hud.dismiss();
                            startActivity(intent);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // If the fallback fails too, the skin opens without an ad, so ad
                            // failures do not block the skin screen.
                            hud.dismiss();
                            startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // A loaded fallback ad is shown at once, and dismissing it opens the
                            // skin.
                            interstitialAd2.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    interstitialAd2.loadAd();

                }

                // Shows the ad as soon as it loads, while the spinner is still up.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    interstitialAd.show();



                }

                @Override
                public void onAdClicked(Ad ad) {

                }




                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();

        }

    }

    @Override
    protected void onDestroy() {
        // The banner and the interstitials must be destroyed along with the activity to release
        // their resources.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) interstitialAd.destroy();
        if (interstitialAd2 != null) interstitialAd2.destroy();


        super.onDestroy();
    }

    /**
     * Finishes the activity; the View parameter matches the signature of a click handler.
     */
    public void back(View view){
        finish();
    }
    private void scheduleDismiss() {
        // Hides the spinner 500 ms later on the looper of the thread that calls this.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                    }
                },
                500);
    }
}
