/*
 * Main list screen that fills a ListView with thirty titled entries and opens each tapped entry's
 * HTML page in BrainViewer. For non-premium users it also shows a banner and interstitial ads.
 * isInterstitialLoaded is set by the load callbacks, and isInterstitialShow is set once an ad is
 * shown, blocking further shows until a twelve-tap reset starts a new load. onResume and onRestart
 * also show a loaded, unshown interstitial. The premium flag comes from the launching intent and
 * is forwarded to BrainViewer and the settings screen.
 */
package axon.apps.craftinguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import axon.apps.craftinguide.ad.axonAdManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * isPremium is static, so it is shared across instances of this activity and replaced from the
 * intent on each onCreate.
 */
public class RecipesCreatives extends Activity {

    //Brain Ad Manager
    private axonAdManager AxonAdManager;
    //Premium
    public  static Boolean isPremium;
    //AdView
    private AdView adView;
    /**
     * Holds the last loaded interstitial; it is set only in load callbacks and read only after
     * isInterstitialLoaded has been checked, since it stays null until the first load succeeds.
     */
    public InterstitialAd interstitial;
    /**
     * Set true when an interstitial is shown and reset to false only by the twelve-tap reload, so
     * one loaded ad is not shown again.
     */
    public  Boolean isInterstitialShow;
    /**
     * True between a successful load callback and the next reload or failed load; every show site
     * checks it first.
     */
    public  Boolean isInterstitialLoaded;

    //Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    //List clicks counted until the interstitial is reloaded
    public Integer totalClicks;



	/**
	 * Each title is paired with a raw resource; an entry's list position also selects its HTML
	 * asset, so the order here must match the asset file names.
	 */
	final List<AxListItems> axlistitems = new ArrayList<>();	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_recipes_creatives);

        //Set the isPremium value from intent extras
        isPremium     = getIntent().getExtras().getBoolean("isPremium", false);

        //Mask Show Interstitial
        isInterstitialShow = false;
        // Both flags are Boolean wrappers, so they must be assigned before any condition unboxes
        // them and before the load callback can change isInterstitialLoaded.
        isInterstitialLoaded = false;

        /* Init new axonAdManager
        * And if user is not premium
        * Start loading interstitial
        * */
        AxonAdManager = new axonAdManager();
        // The same request object is reused for the reload in the click handler.
        AdRequest adRequest = AxonAdManager.getAdRequestInstance();
        if(!isPremium) {
            // Ad unit index 3 serves the interstitial here and on reload, and index 1 serves the
            // banner.
            InterstitialAd.load(this,  AxonAdManager.getAdUnit(3), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // Marks the ad ready so the next tap, onResume or onRestart can show
                            // it.
                            isInterstitialLoaded = true;
                            interstitial = interstitialAd;
                            super.onAdLoaded(interstitialAd);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failure leaves interstitial unchanged but blocks any show until a
                            // later load succeeds.
                            isInterstitialLoaded = false;
                            super.onAdFailedToLoad(loadAdError);
                        }
                    });
        }



        // One Intent is built here and reused for every tap; each putExtra below overwrites the
        // previous tap's value.
        Intent brainviewer = new Intent(getApplicationContext(), BrainViewer.class);

        // ADD HERE YOUR MINECRAFT RECIPE NAMES (RECIPES TITLES)

        axlistitems.add(new AxListItems("Buildings and Structures", R.raw.list1));
        axlistitems.add(new AxListItems("Worlds and Environments", R.raw.list2));
        axlistitems.add(new AxListItems("Mechanics and Inventions", R.raw.list3));
        axlistitems.add(new AxListItems("Real World Inspiration", R.raw.list4));
        axlistitems.add(new AxListItems("Wild and Crazy", R.raw.list5));
        axlistitems.add(new AxListItems("Ancient Metropolis", R.raw.list6));
        axlistitems.add(new AxListItems("King's Landing", R.raw.list7));
        axlistitems.add(new AxListItems("Space Shuttle", R.raw.list8));
        axlistitems.add(new AxListItems("The Bedrock Dome", R.raw.list9));
        axlistitems.add(new AxListItems("One Block", R.raw.list10));
        axlistitems.add(new AxListItems("City Building Project", R.raw.list11));
        axlistitems.add(new AxListItems("Galleon", R.raw.list12));
        axlistitems.add(new AxListItems("Working Computer With RAM", R.raw.list13));
        axlistitems.add(new AxListItems("Minas Tirith", R.raw.list14));
        axlistitems.add(new AxListItems("Interstate", R.raw.list15));
        // Entries 15 to 29 reuse list1 to list15 in the same order as entries 0 to 14; only the
        // titles differ.
        axlistitems.add(new AxListItems("The Lord of the Rings", R.raw.list1));
        axlistitems.add(new AxListItems("Babylonian City", R.raw.list2));
        axlistitems.add(new AxListItems("Mirror's Edge", R.raw.list3));
        axlistitems.add(new AxListItems("Nyan Cat Pixel Art", R.raw.list4));
        axlistitems.add(new AxListItems("Little Pony Pixel Art", R.raw.list5));
        axlistitems.add(new AxListItems("Flame Atronach (Skyrim)", R.raw.list6));
        axlistitems.add(new AxListItems("The Battlestar Galactica", R.raw.list7));
        axlistitems.add(new AxListItems("Mousecraft", R.raw.list8));
        axlistitems.add(new AxListItems("Nether Cathedral", R.raw.list9));
        axlistitems.add(new AxListItems("Plane Crash", R.raw.list10));
        axlistitems.add(new AxListItems("Renaissance Town", R.raw.list11));
        axlistitems.add(new AxListItems("Sonic the Hedgehog Mini Game", R.raw.list12));
        axlistitems.add(new AxListItems("Marine Traffic", R.raw.list13));
        axlistitems.add(new AxListItems("The Tower of Babel", R.raw.list14));
        axlistitems.add(new AxListItems("The Winter Palace", R.raw.list15));

        final ListView mainList =  (ListView) findViewById(R.id.mainlist);
        mainList.setScrollingCacheEnabled(false);

        AxListAdapter adapter = new AxListAdapter(this, axlistitems);
        mainList.setAdapter(adapter);
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // totalClicks is assigned 0 further down in onCreate, which still comes before any
            // tap, so this increment never unboxes null.
            totalClicks++;
            String itemValue = axlistitems.get(position).getItemString();
            /* Recipe html files are named by list position ("0.html", "1.html", ...)
             inside the assets folder recipes_creatives
            */

            String target="file:///android_asset/recipes_creatives/" + position + ".html";


            brainviewer.putExtra("target", target);
            brainviewer.putExtra("title", itemValue);
            // The key is spelled totalcliks; the receiving side must read that exact key.
            brainviewer.putExtra("totalcliks", totalClicks);
            brainviewer.putExtra("isPremium", isPremium);
            // The viewer is started first, then the interstitial is shown on the same tap.
            startActivity(brainviewer);

            /* to Start first Interstitial Ad and mask it to show it
               on user interactions  */
            if(isInterstitialLoaded && !isInterstitialShow) {
                if(!isPremium) {
                    // The flag is set before showing, so a later onResume or onRestart does not
                    // show the same ad again.
                    isInterstitialShow = true;
                    interstitial.show(RecipesCreatives.this);
                }
            }

            /* to re start load of the interstitial */
            if(totalClicks == 12 )
            {
                // Example: taps 1 to 11 only count; on tap 12 the counter returns to 0, both flags
                // clear and a new load starts, so the next show waits for that load. For premium
                // users the counter keeps rising past 12, and this branch does nothing.
                if(!isPremium) {
                    totalClicks = 0;
                    isInterstitialShow = false;
                    // Clearing this flag blocks showing the old ad while the new one loads.
                    isInterstitialLoaded = false;

                    InterstitialAd.load(RecipesCreatives.this, AxonAdManager.getAdUnit(3), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    isInterstitialLoaded = true;
                                    interstitial = interstitialAd;
                                    super.onAdLoaded(interstitialAd);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    isInterstitialLoaded = false;
                                    super.onAdFailedToLoad(loadAdError);
                                }
                            });
                }
            }
        }
       });

        // Set before any tap can arrive, so the click handler's increment starts from 0.
        totalClicks = 0;

        /*
        * Try to hide Admob Ad Banner
        * After we init Our Ad Manager
        * */
        LinearLayout admobList = (LinearLayout) findViewById(R.id.admoblist);
        // The container starts hidden for everyone; only non-premium users get a banner rendered
        // into it.
        admobList.setVisibility(View.GONE);
        if(!isPremium)
            AxonAdManager.renderBannerAd(this,findViewById(R.id.admoblist),AxonAdManager.getAdUnit(1));

        Intent settings = new Intent(getApplicationContext(), Brain_settings.class);
        ImageButton settingsButton = (ImageButton) findViewById(R.id.imageButton1);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putString("action_name", "Settings");
                mFirebaseAnalytics.logEvent("Actionbar_btn__settings", params);

                // The flag is put at tap time, so the current value of the static field is sent.
                settings.putExtra("isPremium",isPremium);
                startActivity(settings);


            }

        });

        // Assigned last; the handlers above use it only on taps, which come after onCreate
        // returns.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

    /**
     * onRestart runs before onResume on a return; since the first show sets isInterstitialShow,
     * the repeated check in onResume does not show the same ad twice.
     */
    @Override
    public void onRestart() {
        super.onRestart();


        /*
         * Try to hide Admob Ad Banner
         * After we init Our Ad Manager
         * */
        if(isPremium)
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.admoblist), View.GONE);
        else{
            if(isInterstitialLoaded && !isInterstitialShow) {
                if(!isPremium) {
                    isInterstitialShow = true;
                    interstitial.show(RecipesCreatives.this);
                }
            }
        }

    }

    /**
     * This also runs on first start and on each return from BrainViewer or settings, which are the
     * points where a loaded, unshown interstitial appears.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        /*
         * Try to hide Admob Ad Banner
         * After we init Our Ad Manager
         * */
        if(isPremium)
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.admoblist), View.GONE);
        else{
            if(isInterstitialLoaded && !isInterstitialShow) {
                if(!isPremium) {
                    isInterstitialShow = true;
                    interstitial.show(RecipesCreatives.this);
                }
            }
        }

    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
