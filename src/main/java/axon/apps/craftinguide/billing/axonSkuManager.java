/*
 * Holds the app's three product ids by index, with matching SkuDetails JSON used when a store
 * query does not return a product. The constructor fills both arrays in order, and testMode makes
 * each prepare method overwrite its entries with test values. Index 1 is the rewarded product that
 * axonRewardedProductManager looks up, so positions must stay aligned between the two arrays.
 */
package axon.apps.craftinguide.billing;

import java.util.List;

public class axonSkuManager {

    /**
     * Indexes 0 to 2; getSku and getSkuJsonDetails use the same index into parallel arrays.
     */
    public String[] SKU_ITEMS;

    public String[] SKU_ITEMS_JSON_DETAILS;

    /**
     * When true, both prepare methods replace the production ids and JSON after writing them.
     */
    private Boolean testMode = false;


    public axonSkuManager(){
        prepareSkuItems();
        prepareSkuJsonDetails();
    }

    public String getSku(Integer skuID){
        // skuID is unboxed and used directly, so null throws NullPointerException and anything
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return SKU_ITEMS[skuID];
    }

    public String getSkuJsonDetails(Integer skuID){
        return SKU_ITEMS_JSON_DETAILS[skuID];
    }

    public void prepareSkuItems(){
        SKU_ITEMS = new String[3];
        SKU_ITEMS[0] = "guidecraft_remove_ads"; //REAL
        SKU_ITEMS[1] = "limited_premium_3"; //Reward limited
        SKU_ITEMS[2] = "guidecraft_special_offer"; //REAL
        if(testMode){
            SKU_ITEMS[0] = "guidecraft_remove_ads_t2";
            SKU_ITEMS[1] = "android.test.reward";
            SKU_ITEMS[2] = "guidecraft_special_offer_t2";
        }
    }

    public void prepareSkuJsonDetails(){
        SKU_ITEMS_JSON_DETAILS = new String[3];
        SKU_ITEMS_JSON_DETAILS[0] = "{\"productId\":\"guidecraft_remove_ads\",\"type\":\"inapp\",\"title\":\"Upgrade To Premium (Guidecraft : Crafting Items, Servers For Minecraft)\",\"name\":\"Upgrade To Premium\",\"price\":\"TRY\u00a01.99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"TRY\",\"description\":\"Upgrade To Premium, for better experience.\",\"skuDetailsToken\":\"AEuhp4IJd2XfNIBpGCs6BekYlGgLDpbioQachkpK3R_Nv8x0Sf0CUAxTlldHhPOg3bo=\"}";
        SKU_ITEMS_JSON_DETAILS[1] = "{\"skuDetailsToken\":\"AEuhp4Jw4B388o0xTaRhSBnc330_rJx-TtV8dBAJvRh4qJJ_DI83H7eKhU7fjS_VrFVS\",\"productId\":\"limited_premium_3\",\"type\":\"inapp\",\"price\":\"Free\",\"price_amount_micros\":0,\"price_currency_code\":\"TRY\",\"rewardToken\":\"CiZjYS1hcHAtcHViLTc0MDI5MDc1NjEwODI1OTEvNzc5NzE1NTU0OA==\",\"title\":\"Upgrade To Premium For 3 Minutes - Guidecraft (Guidecraft : Crafting Items, Servers For Minecraft)\",\"description\":\"Upgrade To Premium For 3 Minutes - Guidecraft\"}";
        SKU_ITEMS_JSON_DETAILS[2] = "";
        // In test mode only indexes 0 and 1 are replaced; index 2 keeps its production entry.
        if(testMode){
            SKU_ITEMS_JSON_DETAILS[0] = "{\"productId\":\"guidecraft_remove_ads\",\"type\":\"inapp\",\"title\":\"Upgrade To Premium (Guidecraft : Crafting Items, Servers For Minecraft)\",\"name\":\"Upgrade To Premium\",\"price\":\"TRY\u00a01.99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"TRY\",\"description\":\"Upgrade To Premium, for better experience.\",\"skuDetailsToken\":\"AEuhp4IJd2XfNIBpGCs6BekYlGgLDpbioQachkpK3R_Nv8x0Sf0CUAxTlldHhPOg3bo=\"}";
            SKU_ITEMS_JSON_DETAILS[1] = "{\"productId\":\"android.test.reward\",\"type\":\"inapp\",\"price\":\"Free\",\"price_amount_micros\":0,\"price_currency_code\":\"TRY\",\"rewardToken\":\"CiZjYS1hcHAtcHViLTM5NDAyNTYwOTk5NDI1NDQvNTIyNDM1NDkxNw==\",\"title\":\"Sample Title\",\"description\":\"Sample description for product: android.test.reward.\"}";
        }
    }

    public List<String> fillSkuItems(List<String> skuList){
        // Appends every id in index order to the caller's list and returns that same list; entries
        // already present are not checked, so repeated calls add duplicates.
        for(String sku : SKU_ITEMS){
            skuList.add(sku);
        }
        return skuList;
    }
}
