/*
 * Callbacks for one APK's download and install stages, plus the package name used to match
 * installs.
 */
package com.tornerel.ads.exchange.inner.download;

public interface DownloadListener {
    String getPackageName();

    void onDownloadStart();
    void onDownloading();
    void onDownloadSuccess();
    void onDownloadFailed(String msg);

    void onInstallStart(String type);
    void onInstallSuccess();
    void onInstallFailed(String msg);
    void onOpenApp(String type);
}
