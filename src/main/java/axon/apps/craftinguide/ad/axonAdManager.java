package axon.apps.craftinguide.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Holds the ad unit ids at fixed indexes (0 home banner, 1 list banner, 2 rewarded, 3 list
 * interstitial, 4 viewer banner) and renders banners into their containers. Any other index throws
 * ArrayIndexOutOfBoundsException.
 */
public class axonAdManager {

    public String[] AD_UNITS;

    public axonAdManager(){
        prepareAdUnits();
    }

    public void prepareAdUnits(){
        AD_UNITS = new String[5];
        AD_UNITS[0] = "ca-app-pub-3940256099942544/6300978111"; //Launcher banner
        AD_UNITS[1] = "ca-app-pub-3940256099942544/6300978111"; //List banner
        AD_UNITS[2] = "ca-app-pub-3940256099942544/5224354917"; //Rewarded
        AD_UNITS[3] = "ca-app-pub-3940256099942544/1033173712"; //List interstitial
        AD_UNITS[4] = "ca-app-pub-3940256099942544/6300978111"; //Viewer banner
    }

    public String getAdUnit(Integer adUnitID){
        return AD_UNITS[adUnitID];
    }

    public AdRequest getAdRequestInstance(){
        return new AdRequest.Builder().build();
    }

    /**
     * The container keeps one banner: a banner rendered before is replaced. The container starts
     * GONE on every screen and is shown here.
     */
    public void renderBannerAd(Activity activity, View container, String adUnit){
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnit);
        ViewGroup adContainer = (ViewGroup) container;
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
        adView.loadAd(getAdRequestInstance());
    }

    public void setAdBannerVisibility(View container, int visibility){
        container.setVisibility(visibility);
    }
}
