/*
 * Turns DownloadUtils lifecycle callbacks for one ad into side effects. It fires the ad's tracking
 * URLs for download start, download success, install start and install success, and submits a
 * named event through EventSubmitter for each stage, logging or showing a toast along the way. The
 * package name it reports is what DownloadUtils uses to detect an installed app and match install
 * broadcasts. That name comes from the downloaded APK when one can be found, otherwise from the ad
 * data.
 */
package com.tornerel.ads.exchange.inner.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.tornerel.ads.exchange.event.EventSubmitter;
import com.tornerel.ads.exchange.inner.vast.TrackingHelper;
import com.tornerel.ads.exchange.inner.vast.util.TrackingUrlParser;
import com.tornerel.ads.exchange.response.ExchangeAdResponse;
import com.tornerel.ads.exchange.util.Logger;

import java.io.File;

public class MsDownloadListener implements DownloadListener {
    private Context context;
    private ExchangeAdResponse adData;

    public MsDownloadListener(@NonNull Context context,
                              @NonNull ExchangeAdResponse data) {
        this.context = context;
        this.adData = data;
    }

    /**
     * Prefers the package declared inside the APK on disk over the ad's stated package, so
     * matching follows the actual file. It falls back to adData's value, then to an empty string.
     */
    @Override
    public String getPackageName() {
        String apkFilePath = getDownloadFilePath();
        if (!TextUtils.isEmpty(apkFilePath)) {
            String packageName = getPackageNameFromApk(apkFilePath);
            if (!TextUtils.isEmpty(packageName)) {
                return packageName;
            }
        }
        if (adData != null) {
            return adData.getPackageName();
        }
        return "";
    }

    @Override
    public void onDownloadStart() {
        TrackingHelper.fire(context, TrackingUrlParser.parseUrls(adData.getDnStart()));
        Logger.log("MSDownloadListenerImpl", "onDownloaded: 下载开始");
        Toast.makeText(context, "下载开始", Toast.LENGTH_SHORT).show();
        EventSubmitter.submit(context, "dn_download_start", adData);
    }

    @Override
    public void onDownloading() {
        Logger.log("MSDownloadListenerImpl", "onDownloaded: 已经在下载");
        EventSubmitter.submit(context, "dn_download_downloading", adData);
    }

    @Override
    public void onDownloadSuccess() {
        TrackingHelper.fire(context, TrackingUrlParser.parseUrls(adData.getDnSucc()));
        Logger.log("MSDownloadListenerImpl", "onDownloaded: 下载完成");
        EventSubmitter.submit(context, "dn_download_success", adData);
    }

    @Override
    public void onInstallStart(String type) {
        TrackingHelper.fire(context, TrackingUrlParser.parseUrls(adData.getDnInstStart()));
        if (type.equals("install_auto")) {
            EventSubmitter.submit(context, "dn_install_auto", adData);
        } else if (type.equals("install_exist")) {
            EventSubmitter.submit(context, "dn_install_exist", adData);
        }
        Logger.log("MSDownloadListenerImpl", "onInstallStart: 开始安装");
    }

    @Override
    public void onInstallSuccess() {
        TrackingHelper.fire(context, TrackingUrlParser.parseUrls(adData.getDnInstSucc()));
        EventSubmitter.submit(context, "dn_install_success", adData);
    }

    @Override
    public void onInstallFailed(String msg) {
        EventSubmitter.submit(context, "dn_install_failed", adData, msg);
    }

    @Override
    public void onDownloadFailed(String msg) {
        Logger.log("MSDownloadListenerImpl", "onDownloadFailed: 下载失败");
        EventSubmitter.submit(context, "dn_download_failed", adData, msg);
    }

    @Override
    public void onOpenApp(String type) {
        if (type.equals("dn_open")) {
            EventSubmitter.submit(context, "dn_open_direct", adData);
        }
    }

    /**
     * Looks in the adxdownload folder for "<appName>.apk", or "<packageName>.apk" when the app
     * name is empty. Returns null if neither name is set or the file does not exist, so it finds
     * the download only if the file was saved under that name.
     */
    private String getDownloadFilePath() {
        String filename = "";
        if (adData != null) {
            if (!TextUtils.isEmpty(adData.getAppName())) {
                filename = adData.getAppName();
            } else if (!TextUtils.isEmpty(adData.getPackageName())) {
                filename = adData.getPackageName();
            }
            if (!TextUtils.isEmpty(filename)) {
                File file = new File(context.getExternalFilesDir("adxdownload"), filename + ".apk");
                if (file.exists()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the file is missing or unparseable. Any exception or Error while reading
     * the archive is logged and ignored.
     */
    private String getPackageNameFromApk(String filepath) {
        File file = new File(filepath);
        if (file.exists()) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (packageInfo != null) {
                    return packageInfo.applicationInfo.packageName;
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
