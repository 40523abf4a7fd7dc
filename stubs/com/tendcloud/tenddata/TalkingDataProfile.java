/*
 * Collects the type and numbered properties in one JSON object, counting each property index only
 * on its first set, so length() gives the distinct indexes set and toString() gives that JSON.
 */
package com.tendcloud.tenddata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for TalkingData's user profile (the SDK is not served): holds the type and the custom
 * properties 1 to 10 that are set, and reads as the JSON the client would send.
 */
public class TalkingDataProfile {

    private final JSONObject fields = new JSONObject();
    private int propertyCount = 0;

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public TalkingDataProfile setType(TalkingDataProfileType type) {
        put("type", type.name());
        return this;
    }

    public TalkingDataProfile setProperty1(Object value) { return setProperty(1, value); }
    public TalkingDataProfile setProperty2(Object value) { return setProperty(2, value); }
    public TalkingDataProfile setProperty3(Object value) { return setProperty(3, value); }
    public TalkingDataProfile setProperty4(Object value) { return setProperty(4, value); }
    public TalkingDataProfile setProperty5(Object value) { return setProperty(5, value); }
    public TalkingDataProfile setProperty6(Object value) { return setProperty(6, value); }
    public TalkingDataProfile setProperty7(Object value) { return setProperty(7, value); }
    public TalkingDataProfile setProperty8(Object value) { return setProperty(8, value); }
    public TalkingDataProfile setProperty9(Object value) { return setProperty(9, value); }
    public TalkingDataProfile setProperty10(Object value) { return setProperty(10, value); }

    /** The number of custom properties set. */
    public int length() {
        return propertyCount;
    }

    private TalkingDataProfile setProperty(int index, Object value) {
        if (!fields.has("property" + index)) {
            propertyCount++;
        }
        put("property" + index, value);
        return this;
    }

    private void put(String key, Object value) {
        try {
            fields.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
