package com.tornerel.ads.exchange.net.adid;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The Google advertising id, read through Play services' AdvertisingIdClient when the app has it
 * (a blocking call: not on the main thread). getId() is null without it.
 */
public class AdIdProvider {
    private final Context context;

    private AdIdProvider(Context context) {
        this.context = context;
    }

    public static AdIdProvider getProvider(Context context) {
        return new AdIdProvider(context);
    }

    public String getId() throws Exception {
        Class<?> client;
        try {
            client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        Method getId = info.getClass().getMethod("getId");
        return (String) getId.invoke(info);
    }
}
