// Stand-in for the bidding kit's random strings (auction ids).
package com.facebook.biddingkit.utils;

import java.util.UUID;

public final class RandomString {

    private RandomString() {
    }

    public static String get() {
        return UUID.randomUUID().toString();
    }
}
