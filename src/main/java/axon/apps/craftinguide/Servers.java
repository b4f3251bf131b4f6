/*
 * Lists five servers, each with a raw image resource, through AxListAdapter. Tapping a row opens
 * BrainViewer with an asset page and title chosen by the row's position. Non-premium users get a
 * banner in the admoblist container, and the settings button logs an analytics event before
 * opening Brain_settings. The static isPremium is set in onCreate and read later by both click
 * handlers and by onResume.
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

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Server list screen. Non-premium users get a banner. Each server opens in BrainViewer with the
 * copy-address action, and its position picks the address in serverDetailsMap.
 */
public class Servers extends Activity {

    //Brain Ad Manager
    private axonAdManager AxonAdManager;
    //Premium
    public  static Boolean isPremium;

    //Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Kept as a field so the click handler can map a tapped position back to its row title.
	 */
	final List<AxListItems> axlistitems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servers);

        //Set the isPremium value from intent extras
        isPremium     = getIntent().getExtras().getBoolean("isPremium", false);

        AxonAdManager = new axonAdManager();

        // One Intent is reused for every tap; each tap overwrites all five extras before starting
        // the activity.
        Intent brainviewer = new Intent(getApplicationContext(), BrainViewer.class);

        // Order matters: the tapped position picks servers/n.html and the address in serverDetailsMap.
        axlistitems.add(new AxListItems("Survival Server", R.raw.list1));
        axlistitems.add(new AxListItems("Skyblock Server", R.raw.list2));
        axlistitems.add(new AxListItems("Creative Server", R.raw.list3));
        axlistitems.add(new AxListItems("Mini Games Server", R.raw.list4));
        axlistitems.add(new AxListItems("Factions Server", R.raw.list5));

        final ListView mainList =  (ListView) findViewById(R.id.mainlist);
        mainList.setScrollingCacheEnabled(false);
        mainList.setAdapter(new AxListAdapter(this, axlistitems));
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            brainviewer.putExtra("target", "file:///android_asset/servers/" + position + ".html");
            brainviewer.putExtra("title", axlistitems.get(position).getItemString());
            brainviewer.putExtra("displayActions", 1);
            brainviewer.putExtra("itemPosition", position);
            brainviewer.putExtra("isPremium", isPremium);
            startActivity(brainviewer);
        }
       });

        LinearLayout admobList = (LinearLayout) findViewById(R.id.admoblist);
        // The container is hidden first, so it stays GONE for premium users; renderBannerAd makes
        // it visible again.
        admobList.setVisibility(View.GONE);
        if(!isPremium)
            AxonAdManager.renderBannerAd(this,findViewById(R.id.admoblist),AxonAdManager.getAdUnit(1));

        Intent settings = new Intent(getApplicationContext(), Brain_settings.class);
        ImageButton settingsButton = (ImageButton) findViewById(R.id.imageButton1);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putString("action_name", "Settings");
                // mFirebaseAnalytics is read only when the button is clicked, and by then the end
                // of onCreate has assigned it.
                mFirebaseAnalytics.logEvent("Actionbar_btn__settings", params);

                settings.putExtra("isPremium",isPremium);
                startActivity(settings);
            }

        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

    @Override
    public void onResume() {
        super.onResume();
        // Hides the banner container on every resume while isPremium is true.
        if(isPremium)
            AxonAdManager.setAdBannerVisibility(findViewById(R.id.admoblist), View.GONE);
    }
}
