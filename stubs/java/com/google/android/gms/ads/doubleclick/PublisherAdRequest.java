// Stand-in for Google Mobile Ads' publisher (Ad Manager) request: built with network extras, which a stand-in does not read.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

public class PublisherAdRequest {
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
