/*
 * Checks ad behaviour under Robolectric on the list screens and the viewer. It covers when an
 * interstitial shows and reloads as rows are tapped, that banners show only when the isPremium
 * extra is false, and that premium users get no interstitial. Interstitials are counted as shown
 * dialogs, since InterstitialAd.show opens an AlertDialog.
 */
package axon.apps.craftinguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Besides isPremium, adds the target and title extras so the same helper can also start
     * BrainViewer, which loads the target page and shows the title.
     */
    private static Intent screen(Class<? extends Activity> screen, boolean isPremium) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("isPremium", isPremium)
                .putExtra("target", "file:///android_asset/mc/0.html").putExtra("title", "Basic Recipes");
    }

    private static int interstitialsShown() {
        // Counts the dialogs shown so far in this test, so it equals the interstitials shown only
        // while no other dialog opens.
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void loadedInterstitialShowsOnceAndReloadsAtTheTwelfthTap() {
        ActivityController<BrainPartsList> controller = Robolectric.buildActivity(BrainPartsList.class, screen(BrainPartsList.class, false)).setup();
        BrainPartsList list = controller.get();
        // InterstitialAd.load posts its callback to the main looper, so the ad counts as loaded
        // only after the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isInterstitialLoaded);

        // The first tap shows the loaded ad once.
        ListsTest.tapRow(list, 0);
        assertEquals(1, interstitialsShown());
        // Even after the screen stops and resumes, the second tap shows no second ad, because the
        // loaded ad has already been used.
        controller.pause().stop().restart().start().resume();
        ListsTest.tapRow(list, 0);
        assertEquals(1, interstitialsShown());

        // Taps 3 to 12 bring the total to twelve; after them totalClicks is 0 again, so the
        // counter resets at the twelfth tap and a new load is started.
        for (int tap = 3; tap <= 12; tap++) {
            ListsTest.tapRow(list, 0);
        }
        assertEquals(0, (int) list.totalClicks);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isInterstitialLoaded);

        // The reloaded ad shows when the screen comes back, which brings the count to 2, and not
        // on the next tap, as the last check confirms.
        controller.pause().stop().restart().start().resume();
        assertEquals(2, interstitialsShown());
        ListsTest.tapRow(list, 0);
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void bannersShowOnlyForUsersWhoAreNotPremium() {
        // Screens and banner containers are paired by index; BrainViewer's container is
        // R.id.admob, while the list screens use R.id.admoblist.
        Class<?>[] screens = {BrainPartsList.class, RecipesCreatives.class, Servers.class, BrainViewer.class};
        int[] containers = {R.id.admoblist, R.id.admoblist, R.id.admoblist, R.id.admob};
        for (int i = 0; i < screens.length; i++) {
            for (boolean isPremium : new boolean[] {false, true}) {
                @SuppressWarnings("unchecked")
                Class<Activity> type = (Class<Activity>) screens[i];
                Activity activity = Robolectric.buildActivity(type, screen(type, isPremium)).setup().get();
                // The screen's simple name is the failure message. renderBannerAd sets the
                // container VISIBLE, so a non-premium user expects VISIBLE and a premium user
                // expects GONE.
                assertEquals(screens[i].getSimpleName(), isPremium ? View.GONE : View.VISIBLE, activity.findViewById(containers[i]).getVisibility());
            }
        }
    }

    @Test
    public void premiumUserGetsNoInterstitial() {
        // With isPremium true, twelve taps plus idling never create an interstitial, so the field
        // stays null and no dialog opens.
        RecipesCreatives list = Robolectric.buildActivity(RecipesCreatives.class, screen(RecipesCreatives.class, true)).setup().get();
        for (int tap = 1; tap <= 12; tap++) {
            ListsTest.tapRow(list, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(list.interstitial);
        assertEquals(0, interstitialsShown());
    }
}
