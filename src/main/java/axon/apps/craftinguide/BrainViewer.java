/*
 * Shows one guide page: it reads target, title, isPremium, displayActions and itemPosition from
 * the launching intent, loads the target URL into a WebView built in code, and sets the header.
 * When displayActions is 1, a copy button puts the server address for itemPosition, looked up
 * through serverDetailsMap, on the clipboard; otherwise the action container is hidden.
 * Non-premium users see an unlock-premium panel leading to Premium and a banner ad, and onResume
 * and onRestart re-apply both from the static isPremium flag. Each creation logs a
 * Detail_page_view analytics event with the page title.
 */
package axon.apps.craftinguide;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import axon.apps.craftinguide.ad.axonAdManager;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BrainViewer extends Activity {
    private AdView adView;
    /**
     * Static, so the value is shared by every instance of this activity and read again in onResume
     * and onRestart.
     */
    public static Boolean isPremium;
    public Bundle data;
    public String serverAddress;
    public LinearLayout unlockPremium;
    public Integer currentServerPosition;
    private axonAdManager AxonAdManager;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_viewer);

        final Intent settings = new Intent(getApplicationContext(), Brain_settings.class);
        ImageButton settingsButton = (ImageButton) this.findViewById(R.id.imageButton1);

        data = getIntent().getExtras();
        TextView headerText = (TextView) this.findViewById(R.id.header_text);

        // A failure while building the WebView or loading the target is logged and the rest of
        // onCreate still runs, so the header, buttons and ads are still set up.
        try {
            LinearLayout myContainer = (LinearLayout) findViewById(R.id.scrollContainer);
            WebView webView = generateWebView();
            webView.loadUrl(data.getString("target"));
            myContainer.addView(webView);
        } catch (Exception e) {
            Log.e("generateWebViewFailed", e.getMessage(), e);
        }
        // Defaults to false when the extra is absent, so a caller that omits it gets the ads and
        // the unlock panel.
        isPremium = data.getBoolean("isPremium", false);
        AxonAdManager = new axonAdManager();
        headerText.setText(data.getString("title"));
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
        // Only exactly 1 enables the server actions; any other value, including the default 0 for
        // a missing extra, hides the action container.
        int display_actions = data.getInt("displayActions", 0);
        if (display_actions != 1) {
            LinearLayout actionContainer = (LinearLayout) findViewById(R.id.action_container);
            actionContainer.setVisibility(View.GONE);
        } else {
            // Defaults to 0, so a caller that sets displayActions but omits itemPosition copies
            // the address for position 0.
            currentServerPosition = data.getInt("itemPosition", 0);

            setServerActions();
        }

        unlockPremium = (LinearLayout) findViewById(R.id.unlock_premium);

        if (!isPremium) {
            unlockPremium.setVisibility(View.VISIBLE);
            Button unlockPremiumBtn = (Button) this.findViewById(R.id.unlock_premium_button);
            unlockPremiumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent premium = new Intent(getApplicationContext(), Premium.class);
                    premium.putExtra("isPremium", isPremium);
                    startActivity(premium);
                }
            });
        } else {
            unlockPremium.setVisibility(View.GONE);
        }


        // The container starts hidden, and renderBannerAd is called on it only for non-premium
        // users.
        final LinearLayout ad = (LinearLayout) findViewById(R.id.admob);
        ad.setVisibility(View.GONE);
        if (!isPremium) {

            AxonAdManager.renderBannerAd(BrainViewer.this, findViewById(R.id.admob), AxonAdManager.getAdUnit(4));

        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Log an event when page viewed
        Bundle bundle = new Bundle();
        // Bundle.getString returns null for a missing title, and the event then carries that null.
        bundle.putString("action_name", data.getString("title"));
        mFirebaseAnalytics.logEvent("Detail_page_view", bundle);

    }

    /**
     * Registers the copy handler only; the address is looked up at click time, so
     * currentServerPosition must be set before the button is pressed, as onCreate does before
     * calling this.
     */
    public void setServerActions() {
        Button copyBtn = (Button) this.findViewById(R.id.copyServerAddress);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the lookup or the clipboard ends in a generic toast instead
                // of a crash; the success toast shows only after setPrimaryClip returns.
                try {
                    prepareServerAddress();

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("server-address", serverAddress);
                    clipboard.setPrimaryClip(clip);
                    displayToast("Server address copied, you can paste server address to use.");
                } catch (Exception e) {
                    displayToast("Something went wrong, please try again later.");
                }
            }
        });
    }

    /**
     * Stores the result in serverAddress rather than returning it; the copy handler reads that
     * field right after this call.
     */
    public void prepareServerAddress() {
        serverDetailsMap serverMap = new serverDetailsMap();
        serverAddress = serverMap.getServerDetail(currentServerPosition);

    }

    public void displayToast(String text) {
        Toast.makeText(getApplicationContext(),
                text,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null && !isPremium) {
            adView.resume();

        }
        // Re-applied on every resume so the banner and unlock panel match the current static
        // isPremium; the two unlockPremium checks are mutually exclusive, so one visibility is
        // set.
        if (isPremium) {
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.admob), View.GONE);
        }
        if (!isPremium && unlockPremium != null) {
            unlockPremium.setVisibility(View.VISIBLE);
        }
        if (isPremium && unlockPremium != null) {
            unlockPremium.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isPremium) {
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.admob), View.GONE);
        }
        if (!isPremium && unlockPremium != null) {
            unlockPremium.setVisibility(View.VISIBLE);
        }
        if (isPremium && unlockPremium != null) {
            unlockPremium.setVisibility(View.GONE);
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


    /**
     * Builds the WebView in code: it fills its parent, has no vertical scrollbar and 15 px padding
     * on each side; the caller adds it to scrollContainer after calling loadUrl.
     */
    private WebView generateWebView() {
        WebView mWebView = new WebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setFitsSystemWindows(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setPadding(15, 15, 15, 15);
        return mWebView;
    }

}
