// Stand-in for MoPub's URL handler: opens a URL in the device's browser when its actions allow a
// browser.
package com.mopub.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class UrlHandler {

    private final Set<UrlAction> actions;

    private UrlHandler(Set<UrlAction> actions) {
        this.actions = actions;
    }

    public void handleUrl(Context context, String url) {
        // Either browser action opens the device's browser here, while MoPub's OPEN_IN_APP_BROWSER
        // opens its own in-app browser instead.
        if (actions.contains(UrlAction.OPEN_NATIVE_BROWSER)
                || actions.contains(UrlAction.OPEN_IN_APP_BROWSER)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static class Builder {
        private final Set<UrlAction> actions = EnumSet.noneOf(UrlAction.class);

        public Builder withSupportedUrlActions(UrlAction first, UrlAction... others) {
            actions.add(first);
            actions.addAll(Arrays.asList(others));
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler(actions);
        }
    }
}
