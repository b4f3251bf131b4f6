/*
 * Exercises the purchase flow through the real billing client. Tapping buy connects the client,
 * and the test plays the store by broadcasting PURCHASES_UPDATED with a response code and purchase
 * JSON. It checks the toast for each response code, that a completed purchase or an owned product
 * sets isPremium on every screen, and that a pending purchase does not. It also checks that a
 * timed reward is stored in the "sp" preferences and is cleared, with a toast, once it has
 * expired.
 */
package axon.apps.craftinguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import axon.apps.craftinguide.billing.axonPurchasedFeatureManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private Premium openPremium(boolean isPremium) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Premium.class).putExtra("isPremium", isPremium);
        return Robolectric.buildActivity(Premium.class, intent).setup().get();
    }

    /** Tapping buy connects the real BillingClient, which then takes the store's purchase broadcasts. */
    private Premium tapBuy() {
        Premium premium = openPremium(false);
        // The click connects the billing client, which then receives the broadcasts that
        // storeAnswers sends.
        premium.findViewById(R.id.premium_button).performClick();
        return premium;
    }

    /** What the store hands the billing client: a response code and the purchases' JSON. */
    private void storeAnswers(int responseCode, String sku, int purchaseState) {
        // Response codes follow BillingResponseCode: 0 is OK, 1 user cancelled, 3 billing
        // unavailable and 7 item already owned.
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.putExtra("RESPONSE_CODE", responseCode);
        // With a null sku only the response code is sent, with no purchase list.
        if (sku != null) {
            String json = "{\"orderId\":\"GPA.0001\",\"packageName\":\"axon.apps.craftinguide\",\"productId\":\"" + sku
                    + "\",\"purchaseTime\":1,\"purchaseState\":" + purchaseState + ",\"purchaseToken\":\"token-" + sku + "\",\"acknowledged\":false}";
            intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(json)));
            intent.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("signature")));
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling delivers the broadcast and runs the purchase listener before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyWithoutStoreShowsUnavailableAndStaysUnpaid() {
        tapBuy();

        // Robolectric provides no store, so the connection fails, the unavailable toast shows and
        // the flag stays false.
        assertEquals("The purchase service unavailable now, please try again later..", ShadowToast.getTextOfLatestToast());
        assertFalse(Premium.isPremium);
    }

    @Test
    public void premiumUserSeesInfoInPlaceOfButtonAndReward() {
        Premium premium = openPremium(true);

        assertEquals(View.GONE, premium.findViewById(R.id.premium_button).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.reward_premium_item_1).getVisibility());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.premium_user_info).getVisibility());
    }

    @Test
    public void purchaseOfRemoveAdsOrSpecialOfferMakesEveryScreenPremium() {
        // Runs the same purchase once for each of the two products that unlock premium.
        for (String sku : new String[] {"guidecraft_remove_ads", "guidecraft_special_offer"}) {
            tapBuy();
            storeAnswers(0, sku, 0);

            assertEquals("You are Premium Now, thank you and please enjoy..", ShadowToast.getTextOfLatestToast());
            // isPremium is a static field on each of these seven screens, and one purchase must
            // set them all; the sku names the failing product in the message.
            for (Boolean flag : new Boolean[] {Brain_launcher.isPremium, Brain_settings.isPremium, BrainPartsList.isPremium,
                    RecipesCreatives.isPremium, Servers.isPremium, Premium.isPremium, BrainViewer.isPremium}) {
                assertTrue(sku, flag);
            }
        }
    }

    @Test
    public void pendingPurchaseDoesNotMakeUserPremium() {
        tapBuy();
        // A purchase with purchaseState 4 is pending and must not grant premium.
        storeAnswers(0, "guidecraft_remove_ads", 4);

        assertFalse(Premium.isPremium);
    }

    @Test
    public void responseCodesGiveTheirToasts() {
        tapBuy();
        // Each response code that is not OK gets its own toast, and none of them sets the flag.
        storeAnswers(1, null, 0);
        assertEquals("You can try again any time you wish.", ShadowToast.getTextOfLatestToast());
        storeAnswers(3, null, 0);
        assertEquals("Billing service is unavailable, please try again later.", ShadowToast.getTextOfLatestToast());
        storeAnswers(7, null, 0);
        assertEquals("Ups, please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(Premium.isPremium);
    }

    @Test
    public void ownedRemoveAdsPurchaseRestoresPremiumOnHome() {
        Brain_launcher home = Robolectric.buildActivity(Brain_launcher.class).setup().get();

        // Calls the feature check directly on the home screen, as a restore of an owned purchase
        // would, without going through the purchase broadcast.
        new axonPurchasedFeatureManager(home, true).checkPurchasedFeature("guidecraft_remove_ads");

        assertTrue(Brain_launcher.isPremium);
        assertEquals(View.GONE, home.findViewById(R.id.footerAdContainer).getVisibility());
        assertEquals("Premium", ((Button) home.findViewById(R.id.remove_ads_launcher)).getText().toString());
    }

    @Test
    public void rewardIsRecordedValidAndClearedOnExpiry() {
        tapBuy();
        // The product id selects the preference keys, which are Rewarded_p_ and Rewarded_et_
        // followed by the id.
        storeAnswers(0, "limited_premium_3", 0);

        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);
        assertEquals("active", sp.getString("Rewarded_p_limited_premium_3", null));
        long expiry = sp.getLong("Rewarded_et_limited_premium_3", 0);
        long now = System.currentTimeMillis();
        // The reward lasts three minutes, 180,000 ms, so the expiry is at most now plus 180,000;
        // the lower bound of 170,000 leaves 10 s for the time between storing and reading.
        assertTrue(expiry > now + 170_000 && expiry <= now + 180_000);

        // Still valid: opening a screen with a billing manager keeps the record.
        openPremium(true);
        assertTrue(Premium.isPremium);
        assertTrue(sp.contains("Rewarded_p_limited_premium_3"));

        // Three minutes have passed.
        sp.edit().putLong("Rewarded_et_limited_premium_3", now - 1).commit();
        // The expiry was moved to now - 1, already past, so this open clears both keys and resets
        // the flags even though the intent says isPremium true.
        openPremium(true);

        assertFalse(Premium.isPremium);
        assertFalse(Brain_launcher.isPremium);
        assertFalse(sp.contains("Rewarded_p_limited_premium_3"));
        assertFalse(sp.contains("Rewarded_et_limited_premium_3"));
        // The expiry toast is the last one shown.
        assertEquals("Your 3 minutes REWARD expired, Win again with 'UPGRADE to PREMIUM'..", ShadowToast.getTextOfLatestToast());
    }
}
