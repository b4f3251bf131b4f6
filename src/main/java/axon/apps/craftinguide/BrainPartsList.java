/*
 * Shows the recipe category menu: fifteen AxListItems are bound to a ListView through
 * AxListAdapter, and tapping a row opens BrainViewer on a bundled HTML page chosen by the row's
 * position. For non-premium users it loads an interstitial ad, shows it at most once per load, and
 * requests a fresh one every twelfth tap. onResume and onRestart also show a loaded ad that has
 * not yet been shown. The isPremium flag comes from the launching intent, gates the ad loading and
 * showing, and is forwarded to the activities started from here.
 */
package axon.apps.craftinguide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class BrainPartsList extends Activity
{
	private AdView adView;
	/**
	 * isInterstitialLoaded means an ad is ready in interstitial; isInterstitialShow means that ad
	 * was already shown, so together they stop one loaded ad from being shown twice.
	 */
	public Boolean isInterstitialLoaded, isInterstitialShow;
	public InterstitialAd interstitial;
	public static Boolean isPremium;
	/**
	 * Counts list taps since the last interstitial reload.
	 */
	public Integer totalClicks;
	final List<AxListItems> axlistitems = new ArrayList<AxListItems>();

	private SharedPreferences prefs;

    private FirebaseAnalytics mFirebaseAnalytics;

	private AdRequest adRequest;

	private axonAdManager AxonAdManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brain_parts_list);

		AxonAdManager = new axonAdManager();

		// Both flags start false so no show is attempted until the load callback reports success.
		isInterstitialLoaded = isInterstitialShow = false;
		final Bundle data = getIntent().getExtras();
		isPremium = data.getBoolean("isPremium",false);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final AdRequest adRequest = AxonAdManager.getAdRequestInstance();

		if (!isPremium)
		{

			// Loading is asynchronous; the callback only records the ad and sets
			// isInterstitialLoaded, and the actual show happens later on a tap or a resume.
			InterstitialAd.load(BrainPartsList.this, AxonAdManager.getAdUnit(3), adRequest,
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

		// One Intent is reused for every tap; putExtra overwrites the same keys each time, so each
		// launch carries the current values.
		final Intent brainviewer = new Intent(getApplicationContext(), BrainViewer.class);
		// Order matters: a row's position also picks its HTML page, so the first row opens
		// mc/0.html and the fifteenth opens mc/14.html.
		axlistitems.add(new AxListItems("Basic Recipes", R.raw.list1));
		axlistitems.add(new AxListItems("Block Recipes",R.raw.list2));
		axlistitems.add(new AxListItems("Block Recipes-2",R.raw.list3));
		axlistitems.add(new AxListItems("Tool Recipes",R.raw.list4));
		axlistitems.add(new AxListItems("Defence Recipes",R.raw.list5));
		axlistitems.add(new AxListItems("Mechanism Recipes",R.raw.list6));
		axlistitems.add(new AxListItems("Mechanism Recipes-2",R.raw.list7));
		axlistitems.add(new AxListItems("Other Recipes",R.raw.list8));
		axlistitems.add(new AxListItems("Dye Recipes",R.raw.list9));
		axlistitems.add(new AxListItems("Brewing Recipes", R.raw.list10));
		axlistitems.add(new AxListItems("Weapon Recipes",R.raw.list11));
		axlistitems.add(new AxListItems("Armor Recipes",R.raw.list12));
		axlistitems.add(new AxListItems("Transportation Recipes",R.raw.list13));
		axlistitems.add(new AxListItems("Miscellaneous Recipes",R.raw.list14));
		axlistitems.add(new AxListItems("Miscellaneous Recipes-2",R.raw.list15));


		ListView mainlist = (ListView) findViewById(R.id.mainlist);
		mainlist.setScrollingCacheEnabled(false);

		mainlist.setAdapter(new AxListAdapter(BrainPartsList.this,axlistitems) );
		mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				totalClicks = totalClicks + 1;
				final String title = axlistitems.get(position).getItemString();
				final String target = "file:///android_asset/mc/" + position + ".html";
				brainviewer.putExtra("target", target);
				brainviewer.putExtra("title", title);
				brainviewer.putExtra("totalcliks", totalClicks);
				// No displayActions extra is sent from here, so BrainViewer hides its server
				// action container for these pages.
				brainviewer.putExtra("isPremium",isPremium);
				startActivity(brainviewer);
				// The viewer is started first, and isInterstitialShow is set before showing so a
				// later onResume or onRestart here does not show the same ad again.
				if (isInterstitialLoaded && !isInterstitialShow && !isPremium)
				{
					isInterstitialShow = true;
					interstitial.show(BrainPartsList.this);
				}
				// Twelve taps form one cycle: on the twelfth the counter and both flags reset and
				// a new ad is requested, so at most one interstitial appears per cycle. Taps
				// arriving while that load is pending see isInterstitialLoaded false and show
				// nothing.
				if (totalClicks == 12 && !isPremium)
				{
					totalClicks = 0;
					isInterstitialLoaded = isInterstitialShow = false;

					InterstitialAd.load(BrainPartsList.this, AxonAdManager.getAdUnit(3), adRequest,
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


		});
		// The Integer field is null until this assignment, which runs before any tap can reach the
		// listener that unboxes and increments it.
		totalClicks = 0;
		// The banner container starts hidden, and renderBannerAd is called on it only for
		// non-premium users.
		final LinearLayout ad = (LinearLayout) findViewById(R.id.admoblist);
		ad.setVisibility(View.GONE);

		if (!isPremium)
		{
			AxonAdManager.renderBannerAd(BrainPartsList.this, findViewById(R.id.admoblist), AxonAdManager.getAdUnit(1));
		}


		final Intent settings = new Intent(getApplicationContext(), Brain_settings.class);
		((ImageButton) this.findViewById(R.id.imageButton1)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    //Log an event
                    Bundle bundle = new Bundle();
                    bundle.putString("action_name", "Settings");
                    // mFirebaseAnalytics is assigned at the end of onCreate; a click can only
                    // arrive after onCreate returns, so the field is set by then.
                    mFirebaseAnalytics.logEvent("Actionbar_btn__settings", bundle);

						settings.putExtra("isPremium",isPremium);
                        startActivity(settings);
					
				}


			});


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	@Override
	public void onRestart()
	{
		super.onRestart();

			// Premium users get the banner container hidden again; otherwise a loaded, unshown
			// interstitial is displayed now. Setting isInterstitialShow here keeps the onResume
			// that follows from showing it a second time.
			if (isPremium)
			{
                AxonAdManager.setAdBannerVisibility(findViewById(R.id.admoblist), View.GONE);
			}
			else if (isInterstitialLoaded && !isInterstitialShow && !isPremium)
			{
				isInterstitialShow = true;
				interstitial.show(BrainPartsList.this);
			}
			
		
	}
	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null)
		{
			adView.resume();
		}
		if (isPremium)
		{
			AxonAdManager.setAdBannerVisibility(findViewById(R.id.admoblist), View.GONE);
		}
		else if (isInterstitialLoaded && !isInterstitialShow && !isPremium)
		{
			isInterstitialShow = true;
			interstitial.show(BrainPartsList.this);
		}
	}
	@Override
	public void onPause()
	{
		if (adView != null)
		{
			adView.pause();

		}

		super.onPause();
		

	}

	@Override
	public void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}

	
}
