/*
 * Runs the app's main menu: it initialises the mobile ads SDK, creates a billing manager, and
 * wires buttons that start BrainPartsList, RecipesCreatives, Servers, Brain_settings and Premium.
 * Each started intent carries the static isPremium flag as an extra, read at click time. A footer
 * banner is rendered for non-premium users, and onResume and onRestart hide it and relabel the
 * remove-ads button as Premium once isPremium is true. The billing manager is released in
 * onDestroy.
 */
package axon.apps.craftinguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import axon.apps.craftinguide.ad.axonAdManager;
import axon.apps.craftinguide.billing.axonBillingManager;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Brain_launcher extends Activity {
    /**
     * Static and reset to false on each onCreate; the click handlers forward its value at click
     * time rather than the value at creation.
     */
    public static Boolean isPremium;
    public Button removeAds;
    private axonAdManager AxonAdManager;

    private axonBillingManager AxonBillingManager;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_launcher);

        // Initialised here, before any banner is requested further down.
        MobileAds.initialize(this);

        isPremium = false;

        AxonAdManager = new axonAdManager();

        // Kept in a field so onDestroy can release it.
        AxonBillingManager = new axonBillingManager(Brain_launcher.this,true);

        // Intents are built once and reused; each click rewrites the isPremium extra before
        // starting the activity.
        final Intent brainparts = new Intent(getApplicationContext(), BrainPartsList.class);
        Button action_button = (Button) this.findViewById(R.id.action_button);
        action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Log an event
                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Guidecraft Crafting Table");
                // mFirebaseAnalytics is only assigned near the end of onCreate, which works
                // because clicks arrive after onCreate returns.
                mFirebaseAnalytics.logEvent("Launcher_btn__craftingTable", bundle);

                brainparts.putExtra("isPremium", isPremium);
                startActivity(brainparts);
            }
        });

        final Intent settings = new Intent(getApplicationContext(), Brain_settings.class);
        final Intent recipes = new Intent(getApplicationContext(), RecipesCreatives.class);
        final Intent servers = new Intent(getApplicationContext(), Servers.class);
        // action_button3 and the header's imageButton1 both open Brain_settings but log different
        // events, keeping the two entry points apart in analytics.
        Button action_button3 = (Button) this.findViewById(R.id.action_button3);
        action_button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Log an event
                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Guidecraft Settings");
                mFirebaseAnalytics.logEvent("Launcher_btn__settings", bundle);

                settings.putExtra("isPremium", isPremium);
                startActivity(settings);
            }
        });

        ImageButton settingsButton = (ImageButton) this.findViewById(R.id.imageButton1);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Log an event
                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Settings");
                mFirebaseAnalytics.logEvent("Actionbar_btn__settings", bundle);

                settings.putExtra("isPremium", isPremium);
                startActivity(settings);
            }
        });

        Button action_button2 = (Button) this.findViewById(R.id.action_button2);
        action_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Log an event
                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Guidecraft Recipes");
                mFirebaseAnalytics.logEvent("Launcher_btn__recipes", bundle);

                recipes.putExtra("isPremium", isPremium);
                startActivity(recipes);

            }
        });

        Button action_button4 = (Button) this.findViewById(R.id.action_button4);
        action_button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Log an event
                Bundle bundle = new Bundle();
                bundle.putString("action_name", "Guidecraft Servers");
                mFirebaseAnalytics.logEvent("Launcher_btn__servers", bundle);

                servers.putExtra("isPremium", isPremium);
                startActivity(servers);
            }
        });

        removeAds = (Button) this.findViewById(R.id.remove_ads_launcher);

        // The footer starts hidden, and renderBannerAd is called on it only for non-premium users.
        final LinearLayout footerAdContainer = (LinearLayout) findViewById(R.id.footerAdContainer);
        footerAdContainer.setVisibility(View.GONE);
        if(!isPremium) {
            //Show footer ad
            AxonAdManager.renderBannerAd(Brain_launcher.this, findViewById(R.id.footerAdContainer), AxonAdManager.getAdUnit(0));
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The remove-ads handler is installed only if not premium at creation; onRestart and
        // onResume relabel the button once isPremium becomes true.
        if(!isPremium) {
            removeAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent premium = new Intent(getApplicationContext(), Premium.class);
                    premium.putExtra("isPremium", isPremium);
                    startActivity(premium);
                }
            });
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when returning from another activity, so a premium state set in the meantime hides
        // the footer banner and relabels the button without recreating the activity; onResume
        // repeats the same steps.
        if (isPremium) {
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.footerAdContainer), View.GONE);
        }

        if (isPremium && removeAds != null) {
            removeAds.setText("Premium");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPremium) {
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.footerAdContainer), View.GONE);
        }
        if (isPremium && removeAds != null) {
            removeAds.setText("Premium");
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing manager before the activity is torn down.
        if(AxonBillingManager != null) {
            AxonBillingManager.destroy();
        }
        super.onDestroy();
    }
}
