package com.tendcloud.tenddata;

/**
 * Stand-in for TalkingData's account types (the SDK is not served).
 */
public enum TalkingDataProfileType {
    ANONYMOUS
}
