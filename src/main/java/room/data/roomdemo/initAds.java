/*
 * Static helpers for Audience Network ads that keep every ad object in static fields shared by all
 * callers. initadvertisement starts the SDK and preloads three interstitial slots. Each fbrequest
 * method destroys and reloads one slot, and each fbshow method shows the first loaded slot in its
 * own order, then reloads that slot. fbshow_banner keeps one banner and adds it to a container
 * once it loads, while the native loaders inflate a layout into a NativeAdLayout when their ad
 * arrives. Most helpers swallow exceptions, so failures leave no trace.
 */
package room.data.roomdemo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class initAds {
    /**
     * A single banner shared by every caller. fbshow_banner replaces it and fb_destroy releases
     * it.
     */
    public static AdView adView;
    // initialize Interstitial ad
    private static InterstitialAd interstitialAd, interstitialAd2, interstitialAd3;

    // initialize AudienceNetworkAds
    public static void initadvertisement(Context con, Activity activity) {
        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(con);
        fbrequest_Interstitial(con);
        fbrequest_Interstitial2(con);
        fbrequest_Interstitial3(con);
    }

    // request load fb interstititall ad
    public static void fbrequest_Interstitial(Context con) {
        // Any earlier ad in the slot is destroyed before a new one is made, so the slot never
        // holds two live objects. Exceptions are swallowed, leaving whatever state was reached.
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = new InterstitialAd(con, placements.Interstitial1);
            } else {
                interstitialAd = new InterstitialAd(con, placements.Interstitial1);
            }
            // Loading is asynchronous: isAdLoaded turns true only later, so a show call right
            // after a request finds this slot not ready.
            interstitialAd.loadAd();
        } catch (Exception ignored) {
        }
    }

    // show  fb interstititall ad
    public static void fbshow_Interstitial(Context con, Activity activity) {
        try {
            // Tries the slots in the order 1, 3, 2, shows the first one that has loaded, and
            // reloads only that slot so it is ready next time. For example, if slot 1 is still
            // loading and slot 3 has loaded, slot 3 is shown and requested again.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                fbrequest_Interstitial(con);
            } else {
                if (interstitialAd3 != null && interstitialAd3.isAdLoaded()) {
                    interstitialAd3.show();
                    fbrequest_Interstitial3(con);
                } else {
                    if (interstitialAd2 != null && interstitialAd2.isAdLoaded()) {
                        interstitialAd2.show();
                        fbrequest_Interstitial2(con);
                    } else {
                        // With no slot ready, all three are requested again and no ad appears for
                        // this call.
                        fbrequest_Interstitial(con);
                        fbrequest_Interstitial3(con);
                        fbrequest_Interstitial2(con);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void fbrequest_Interstitial2(Context con) {
        try {
            if (interstitialAd2 != null) {
                interstitialAd2.destroy();
                interstitialAd2 = new InterstitialAd(con, placements.Interstitial2);
            } else {
                interstitialAd2 = new InterstitialAd(con, placements.Interstitial2);
            }
            interstitialAd2.loadAd();
        } catch (Exception ignored) {
        }
    }

    public static void fbshow_Interstitial2(Context con, Activity activity) {
        try {
            // Same scheme in the order 2, 3, 1, so different call sites can prefer different
            // slots.
            if (interstitialAd2 != null && interstitialAd2.isAdLoaded()) {
                interstitialAd2.show();
                fbrequest_Interstitial2(con);
            } else {
                if (interstitialAd3 != null && interstitialAd3.isAdLoaded()) {
                    interstitialAd3.show();
                    fbrequest_Interstitial3(con);
                } else {
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        fbrequest_Interstitial(con);
                    } else {
                        fbrequest_Interstitial3(con);
                        fbrequest_Interstitial2(con);
                        fbrequest_Interstitial(con);
                    }
                }
            }

        } catch (Exception ignored) {
        }
    }

    public static void fbrequest_Interstitial3(Context con) {
        try {
            if (interstitialAd3 != null) {
                interstitialAd3.destroy();
                interstitialAd3 = new InterstitialAd(con, placements.Interstitial3);
            } else {
                interstitialAd3 = new InterstitialAd(con, placements.Interstitial3);
            }
            interstitialAd3.loadAd();
        } catch (Exception ignored) {
        }
    }

    // Destroy all ads
    public static void fb_destroy() {
        try {
            // Each object is destroyed and set to null, so a later request builds a fresh ad
            // instead of destroying one already released.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            if (interstitialAd2 != null) {
                interstitialAd2.destroy();
                interstitialAd2 = null;
            }
            if (interstitialAd3 != null) {
                interstitialAd3.destroy();
                interstitialAd3 = null;
            }
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the static adView on every call, destroying the previous one. The view is added to
     * the container only once it has loaded, so an empty slot takes no space.
     */
    public static void fbshow_banner(Context con, LinearLayout adContainer, String id) {
        // Exceptions anywhere in setup are swallowed, so a failure leaves the container untouched.
        try {
            if (adView != null) adView.destroy();
            adView = new AdView(con, id, AdSize.BANNER_HEIGHT_50);

            // Request an ad
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    //when ad not loaded load batch again
                    // The retry uses placements.banner, not the id passed in, and is added before
                    // it loads. The new view has no listener, so a failed retry is not retried
                    // again.
                    adView = new AdView(con, placements.banner, AdSize.BANNER_HEIGHT_50);
                    adContainer.addView(adView);
                    adView.loadAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Reads the static field when the callback runs, which is the view being
                    // loaded unless another call has replaced it in between.
                    adContainer.addView(adView);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            adView.loadAd();
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests a native banner. Nothing is shown on error, and on success the nativebanner layout
     * is inflated into nativeAdLayout and wired to the ad.
     */
    public static void Load_FB_Native_Banner(Context con, String placementid, NativeAdLayout nativeAdLayout) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(con, placementid);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Ignore ads other than the one requested here
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            private void inflateAd(NativeBannerAd nativeBannerAd) {

                // Unregister last ad
                nativeBannerAd.unregisterView();

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(con);
                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.nativebanner, nativeAdLayout, false);
                nativeAdLayout.addView(adView);

                // Add the AdChoices icon
                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(con, nativeBannerAd, nativeAdLayout);
                // Cleared first so the AdOptionsView is the container's only child.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the row when the ad has
                // no call to action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button take clicks. The icon view is
                // passed separately for the ad's icon.
                nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Same flow as Load_FB_Native_Banner, using the nativeads layout and adding body text and a
     * MediaView.
     */
    public static void Load_Native(Context con, String placementid, NativeAdLayout nativeAdLayout) {
        NativeAd nativeAd = new NativeAd(con, placementid);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore ads other than the one requested here
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            private void inflateAd(NativeAd nativeAd) {


                // Unregister last ad
                nativeAd.unregisterView();

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(con);
                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.nativeads, nativeAdLayout, false);
                nativeAdLayout.addView(adView);

                // Add the AdOptionsView
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(con, nativeAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIconView = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The MediaView receives the ad's main media and the AdIconView its icon, while
                // only the title and button are clickable.
                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIconView,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous, so the layout changes only when onAdLoaded runs.
        nativeAd.loadAd();

    }

}
