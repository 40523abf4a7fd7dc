package com.tendcloud.tenddata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for TalkingData's order (the SDK is not served): id, amount and currency, read as the
 * JSON the client would send.
 */
public class TalkingDataOrder {

    private final JSONObject fields = new JSONObject();

    public static TalkingDataOrder createOrder(String orderId, int amount, String currencyType) {
        TalkingDataOrder order = new TalkingDataOrder();
        try {
            order.fields.put("orderId", orderId).put("amount", amount).put("currencyType", currencyType);
        } catch (JSONException e) {
            throw new IllegalArgumentException(orderId, e);
        }
        return order;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
