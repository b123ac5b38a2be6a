// Stand-in for Google Mobile Ads' initialization status (passed, never read).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
