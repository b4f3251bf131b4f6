/*
 * Drives the settings screen through its actions. Each link button starts an ACTION_VIEW intent
 * for a fixed URL, and a link that no app can take shows a toast. The rate-us dialog's buttons
 * start nothing or open the store page. Remove-ads opens Premium, and the button's label follows
 * the isPremium extra.
 */
package axon.apps.craftinguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Brain_settingsTest {

    /**
     * Each call builds a fresh screen; isPremium is passed as the launch extra that the screen
     * reads.
     */
    private Brain_settings openSettings(boolean isPremium) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Brain_settings.class).putExtra("isPremium", isPremium);
        return Robolectric.buildActivity(Brain_settings.class, intent).setup().get();
    }

    @Test
    public void linkButtonsOpenTheirPages() {
        Brain_settings settings = openSettings(false);
        // Button ids and expected URLs are paired by index.
        int[] ids = {R.id.action_button4, R.id.guidecraft_web_button, R.id.axon_twitter_button};
        String[] urls = {"https://play.google.com/store/apps/developer?id=Example+Developer", "https://recipes-site.example", "https://twitter.com/example_developer"};
        for (int i = 0; i < ids.length; i++) {
            settings.findViewById(ids[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(urls[i], next.getDataString());
        }
    }

    @Test
    public void linkWithNoAppToTakeItShowsToast() {
        Brain_settings settings = openSettings(false);
        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity resolves the intent, so the click reaches the screen's failure path and its
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        settings.findViewById(R.id.guidecraft_web_button).performClick();

        assertEquals("Something went wrong, please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsDialogButtons() {
        Brain_settings settings = openSettings(false);
        settings.findViewById(R.id.action_rateus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Could you please rate us 5 Star?", shadowOf(dialog).getMessage().toString());

        // AlertDialog button clicks are delivered through the main looper, hence the idle before
        // checking that the negative button started nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.action_rateus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store details page for this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=axon.apps.craftinguide", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void removeAdsOpensPremiumAndReadsPremiumForPremiumUser() {
        Brain_settings settings = openSettings(false);
        settings.findViewById(R.id.remove_ads).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Premium.class.getName(), next.getComponent().getClassName());
        // The default is true, so the check fails unless the screen passes isPremium false
        // explicitly.
        assertEquals(false, next.getBooleanExtra("isPremium", true));

        // For a premium user, the same button reads "Premium" instead of offering removal.
        Button removeAds = openSettings(true).findViewById(R.id.remove_ads);
        assertEquals("Premium", removeAds.getText().toString());
    }
}
