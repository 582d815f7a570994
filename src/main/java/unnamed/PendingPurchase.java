package unnamed;

import org.json.JSONObject;

/**
 * A purchase kept for later validation, read back from the purchase JSON that Google Play returns
 * ("productId", "purchaseToken").
 */
public final class PendingPurchase {
    private final String sku;
    private final String token;

    public PendingPurchase(JSONObject purchase) {
        this.sku = purchase.optString("productId");
        this.token = purchase.optString("token", purchase.optString("purchaseToken"));
    }

    public final String getSku() {
        return sku;
    }

    public final String getToken() {
        return token;
    }
}
