package com.s.plugin.platform.order;

import org.json.JSONObject;

/**
 * An order made by the game's server, as JSON (transNo, vivoSignature).
 */
public class PayOrder {

    /**
     * Kept as given, not copied, so later changes to the JSON show here.
     */
    public final JSONObject orderData;

    public PayOrder(JSONObject orderData) {
        this.orderData = orderData;
    }
}
