/*
 * Starts the home screen with no extras and checks its non-premium defaults: a footer banner, a
 * visible remove-ads button and isPremium false. It also checks that each button starts its screen
 * and passes isPremium false.
 */
package axon.apps.craftinguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Brain_launcherTest {

    /**
     * Clicks the view and returns the next started intent that has not yet been taken, or null if
     * the click started nothing.
     */
    private Intent clickAndGetNext(Brain_launcher home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startShowsHomeScreenWithBannerAndRemoveAds() {
        Brain_launcher home = Robolectric.buildActivity(Brain_launcher.class).setup().get();

        // No Play Store here: the real GoogleApiAvailability shows its dialog.
        assertNotNull(ShadowDialog.getLatestDialog());
        LinearLayout footer = home.findViewById(R.id.footerAdContainer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // renderBannerAd removes all views before adding its AdView, so the footer holds exactly
        // one child.
        assertEquals(1, footer.getChildCount());
        assertTrue(footer.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, home.findViewById(R.id.remove_ads_launcher).getVisibility());
        assertFalse(Brain_launcher.isPremium);
    }

    @Test
    public void buttonsOpenTheirScreensWithThePremiumFlag() {
        Brain_launcher home = Robolectric.buildActivity(Brain_launcher.class).setup().get();
        // Ids and target screens are paired by index; two different buttons both open
        // Brain_settings.
        int[] ids = {R.id.action_button, R.id.action_button2, R.id.action_button4, R.id.action_button3, R.id.imageButton1, R.id.remove_ads_launcher};
        Class<?>[] targets = {BrainPartsList.class, RecipesCreatives.class, Servers.class, Brain_settings.class, Brain_settings.class, Premium.class};
        for (int i = 0; i < ids.length; i++) {
            Intent next = clickAndGetNext(home, ids[i]);
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // The default is true, so an intent without the isPremium extra fails this check.
            assertFalse(next.getBooleanExtra("isPremium", true));
        }
    }
}
