/*
 * Settings screen offering four outbound actions and a premium entry point, with each tap logged
 * as a Firebase Analytics event carrying an action_name parameter. onCreate reads the premium flag
 * from the launching intent's extras and wires the buttons. Only after that does it obtain the
 * analytics instance, which the click handlers use on later taps. Three buttons open web pages
 * through ACTION_VIEW intents, while the rate button first asks through a dialog. The remove-ads
 * button forwards the premium flag to the Premium activity, and onResume and onRestart relabel
 * that button whenever the flag is set.
 */
package axon.apps.craftinguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * isPremium is a static field, so every instance of this activity shares it, and each onCreate
 * overwrites it with the value from its own intent.
 */
public class Brain_settings extends Activity {

    //Premium
    public static Boolean isPremium;
    //Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    //Remove Ads Button
    public Button removeAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, otherwise each lookup
		// returns null.
		setContentView(R.layout.activity_brain_settings);

        //Set the isPremium value from intent extras
        isPremium     = getIntent().getExtras().getBoolean("isPremium", false);

		// The isPremium read above requires the launching intent to carry extras; a missing
		// isPremium key yields false.
		Button ourAllAppsButton = (Button) findViewById(R.id.action_button4);
        Button rateUsButton = (Button) findViewById(R.id.action_rateus);
        Button webButton = (Button) findViewById(R.id.guidecraft_web_button);
        Button twitterButton = (Button) findViewById(R.id.axon_twitter_button);
        removeAds = (Button) findViewById(R.id.remove_ads);


        // This only relabels the button: it stays clickable and still opens Premium, which hides
        // its own purchase controls for premium users.
        if (isPremium) {
            removeAds.setText("Premium");
        }

        // Each link handler follows the same order: try to start the view intent, show a short
        // toast if no app can handle it, then log the event either way, so analytics counts taps
        // rather than successful opens.
        ourAllAppsButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Example+Developer")));}
				
				catch (ActivityNotFoundException e) 
				{
	                Toast.makeText(Brain_settings.this,
	                        "Something went wrong, please try again later.",Toast.LENGTH_SHORT).show();}

                Bundle params = new Bundle();
                params.putString("action_name", "Our All Apps");
                // mFirebaseAnalytics is assigned at the end of onCreate; this runs only on a tap,
                // after onCreate has returned, so the field is set by then.
                mFirebaseAnalytics.logEvent("Settings_btn__ourAllApps", params);
			}

		});

        webButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://recipes-site.example")));}

                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(Brain_settings.this,
                            "Something went wrong, please try again later.",Toast.LENGTH_SHORT).show();}

                Bundle params = new Bundle();
                params.putString("action_name", "GuideCraftWebSite");
                mFirebaseAnalytics.logEvent("Settings_btn__GuideCraftWebSite", params);
            }

        });

        twitterButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://twitter.com/example_developer")));}

                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(Brain_settings.this,
                            "Something went wrong, please try again later.",Toast.LENGTH_SHORT).show();}

                Bundle params = new Bundle();
                params.putString("action_name", "AxonTwitterProfile");
                mFirebaseAnalytics.logEvent("Settings_btn__AxonTwitterProfile", params);
            }

        });

        //Rate Us
        rateUsButton.setOnClickListener(new View.OnClickListener() {

            // The tap only builds and shows a dialog; the store opens only from its positive
            // button.
            public void onClick(View v) {
                AlertDialog.Builder builder;

                // set builder
                builder = new AlertDialog.Builder(Brain_settings.this);
                builder.setMessage("Could you please rate us 5 Star?").setTitle("We Love You :)");
                builder.setPositiveButton("Yes :)", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        try {
                            // Opens the store listing for this app's own package id, with the same
                            // toast fallback as the other links.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=axon.apps.craftinguide")));}

                        catch (ActivityNotFoundException e)
                        {
                            Toast.makeText(Brain_settings.this,
                                    "Something went wrong, please try again later.",Toast.LENGTH_SHORT).show();}

                        Bundle params = new Bundle();
                        params.putString("action_name", "Rate Us : Positive");
                        mFirebaseAnalytics.logEvent("Settings_btn__rateUsPositive", params);

                    }
                });
                // Declining only logs the event; dismissing the dialog with the back key calls
                // neither handler, so nothing is logged in that case.
                builder.setNegativeButton("Later..", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Bundle params = new Bundle();
                        params.putString("action_name", "Rate Us : Negative");
                        mFirebaseAnalytics.logEvent("Settings_btn__rateUsNegative", params);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

        });

        //Premium Activity
        removeAds.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The event is logged before Premium is started, so it is recorded even if the
                // launch throws.
                Bundle params = new Bundle();
                params.putString("action_name", "Buy Remove Ads");
                mFirebaseAnalytics.logEvent("Settings_btn__premium", params);

                // The flag is passed on because Premium reads isPremium from its own intent
                // extras, not from this class's static field.
                Intent premium = new Intent(getApplicationContext(), Premium.class);
                premium.putExtra("isPremium",isPremium);
                startActivity(premium);
            }

        });

        // Firebase Analytic Gather Data
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


	}



	@Override
    protected void onRestart() {
        super.onRestart();
        if(isPremium){
            removeAds.setText("Premium");
        }
    }


    /**
     * Android calls this only for configuration changes the manifest declares this activity
     * handles itself; it adds nothing beyond the default.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

    /**
     * onResume also runs after onRestart, so on a return the label is set twice with the same
     * text, which changes nothing further.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isPremium){
            removeAds.setText("Premium");
        }
    }
}
