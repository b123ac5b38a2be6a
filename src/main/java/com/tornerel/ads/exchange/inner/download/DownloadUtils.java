/*
 * Downloads an APK into the app's external "adxdownload" folder, then opens the app if it is
 * already installed or otherwise starts the system installer, reporting each stage to a
 * DownloadListener registered under the file's absolute path. download() is the entry point: it
 * checks the path, skips paths already tracked in downloadIds, reuses a valid file already on
 * disk, or queues a Downloader request whose callbacks continue the same launch-or-install path.
 * installApk() hands the listener to an InstallBroadcastReceiver, which reports success when the
 * matching package is added. init() must run before download() or getFilePath(), since both read
 * context.
 */
package com.tornerel.ads.exchange.inner.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.tornerel.ads.exchange.downloader.Downloader;
import com.tornerel.ads.exchange.downloader.core.DownloadRequest;
import com.tornerel.ads.exchange.downloader.core.DownloadStatusListener;
import com.tornerel.ads.exchange.utils.AppUtils;
import com.tornerel.ads.exchange.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class DownloadUtils {
    private static DownloadUtils instance;
    private Context context;
    private boolean initialized;
    /**
     * Keyed by absolute APK path, as built by getFilePath(). An entry is removed when the filename
     * is rejected, the download fails, or the installer is launched; in the last case it moves
     * into an InstallBroadcastReceiver.
     */
    private HashMap<String, DownloadListener> listeners = new HashMap<>();
    /**
     * Holds one receiver per path. A new install attempt for the same path unregisters the old
     * receiver first.
     */
    private HashMap<String, InstallBroadcastReceiver> receivers = new HashMap<>();
    /**
     * Holds paths with a request queued in the Downloader. The id is stored, but only the key is
     * consulted in this class.
     */
    private HashMap<String, Long> downloadIds = new HashMap<>();

    private DownloadUtils() {}


    public static DownloadUtils getInstance() {
        if (instance == null) {
            synchronized (DownloadUtils.class) {
                if (instance == null) {
                    instance = new DownloadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context so the singleton holds no Activity. Later calls are ignored,
     * so the first caller's context wins.
     */
    public void init(Context context) {
        if (!initialized) {
            this.context = context.getApplicationContext();
            initialized =  true;
        }
    }

    /**
     * The first listener for a path wins, and a second add for that path is ignored until the
     * entry is removed. Use getFilePath(filename) as the key so download() can find it.
     */
    public void addListener(String path, DownloadListener listener) {
        if (!listeners.containsKey(path)) {
            listeners.put(path, listener);
        }
    }

    /**
     * Returns the listener whose key equals path, or null; the result is the same as
     * listeners.get(path).
     */
    private DownloadListener findListener(String path) {
        Set<String> keys = listeners.keySet();
        DownloadListener listener = null;
        for (String key : keys) {
            if (key.equals(path)) {
                listener = listeners.get(key);
                break;
            }
        }
        return listener;
    }

    private void addReceiver(String path, InstallBroadcastReceiver receiver) {
        if (!receivers.containsKey(path)) {
            receivers.put(path, receiver);
        }
    }

    private InstallBroadcastReceiver findReceiver(String path) {
        Set<String> keys = receivers.keySet();
        InstallBroadcastReceiver receiver = null;
        for (String key : keys) {
            if (key.equals(path)) {
                receiver = receivers.get(key);
                break;
            }
        }
        return receiver;
    }

    /**
     * The listener is looked up once, at the start. onDownloadStart is called only after the
     * request has been queued, not before.
     */
    public void download(String url, String filename) {
        File downloadDir = context.getExternalFilesDir("adxdownload");
        File file = new File(downloadDir, filename);
        String filepath = file.getAbsolutePath();
        DownloadListener listener = findListener(filepath);

        // Rejects names that resolve outside the folder, for example "../x.apk", and drops the
        // listener for that path.
        if (!isInsideDirectory(downloadDir, file)) {
            if (listener != null) {
                listener.onDownloadFailed("invalid filename: " + filename);
            }
            listeners.remove(filepath);
            return;
        }

        // A repeat call for a path already queued only reports onDownloading and does not queue a
        // second request.
        if (downloadIds.containsKey(filepath)) {
            if (listener != null) {
                listener.onDownloading();
            }
            return;
        }

        // A parseable APK already on disk is reused and nothing is downloaded: the app is launched
        // if installed, otherwise installed with type install_exist.
        if (file.exists() && isValidApk(context, file)) {
            if (!launchApp(filepath)) {
                if (listener != null) {
                    listener.onInstallStart("install_exist");
                }
                installApk(filepath);
            }
            return;
        } else {
            // Removes a partial or unparseable file before the new download. On a missing file,
            // delete() just returns false.
            file.delete();
        }

        Uri uri = Uri.parse(url);
        Uri downloadUri = Uri.fromFile(file);
        Downloader.getInstance().init(context);
        // The tag carries the path, so each callback looks up the listener for its own file even
        // when several downloads run.
        DownloadRequest request = new DownloadRequest(uri).setDestinationUri(downloadUri).setPriority(DownloadRequest.Priority.LOW).setRetryPolicy(Downloader.getInstance().getRetryPolicy()).setTag(filepath).setStatusListener(new DownloadStatusListener() {
            @Override
            public void onDownloadComplete(DownloadRequest downloadRequest) {
                String filepath = (String) downloadRequest.getTag();
                DownloadListener listener = findListener(filepath);
                if (listener != null) {
                    listener.onDownloadSuccess();
                }
                // Cleared before launch or install, so a later download() call for this path is no
                // longer treated as in progress.
                downloadIds.remove(filepath);
                if (!launchApp(filepath)) {
                    if (listener != null) {
                        listener.onInstallStart("install_auto");
                    }
                    installApk(filepath);
                }
            }

            @Override
            public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                // Progress updates are not used
            }

            @Override
            public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                String filepath = (String) downloadRequest.getTag();
                DownloadListener listener = findListener(filepath);
                if (listener != null) {
                    listener.onDownloadFailed(errorMessage);
                }
                downloadIds.remove(filepath);
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                // With the listener dropped, a retry must register one again through addListener.
                listeners.remove(filepath);
            }
        });
        // Recording the queue id makes repeat calls see this path as in progress.
        final int id = Downloader.getInstance().getDownloadManager().add(request);
        downloadIds.put(filepath, (long) id);
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    /**
     * Opens the system installer for filepath. Failures are reported through onInstallFailed
     * rather than thrown.
     */
    private void installApk(String filepath) {
        DownloadListener listener = findListener(filepath);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(filepath);
                Uri apkUri = null;
                try {
                    apkUri = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".msfileprovider", file);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onInstallFailed(e.toString());
                    }
                    return;
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(filepath)),
                        "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            // The receiver is registered only after startActivity returns. If startActivity
            // throws, onInstallFailed is called and the listener stays in the map.
            registerInstallReceiver(filepath);
        } catch (Exception e) {
            if (listener != null) {
                listener.onInstallFailed(e.toString());
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops a sibling such as ".../adxdownload2/a.apk" from matching ".../adxdownload". A null dir
     * falls back to the current directory, and an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Treats the file as an APK when the package manager can parse its archive info; any exception
     * or Error gives false.
     */
    private boolean isValidApk(Context context, File file) {
        boolean result;
        try {
            result = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0) != null;
        } catch (Exception | Error e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns true only when a listener exists, its package is installed, and the launch activity
     * starts. onOpenApp is reported before the launch is tried, so it is sent even if the launch
     * fails. A missing launch intent ends in the catch and gives false, so callers fall back to
     * installing.
     */
    private boolean launchApp(String filepath) {
        DownloadListener listener = findListener(filepath);
        if (listener != null && AppUtils.isAppInstalled(context, listener.getPackageName())) {
            listener.onOpenApp("dn_open");
            try {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(listener.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Moves the path's listener into a new receiver and removes it from listeners. Later
     * download() calls for this path then see no listener until one is added again.
     */
    private void registerInstallReceiver(String filepath) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a "package:" data Uri, so the filter needs this scheme to
        // receive them.
        intentFilter.addDataScheme("package");
        InstallBroadcastReceiver receiver = new InstallBroadcastReceiver(filepath, findListener(filepath));
        listeners.remove(filepath);
        // Replaces any receiver left from an earlier install of the same path, so two receivers
        // never report for one path.
        if (receivers.containsKey(filepath))  {
            context.unregisterReceiver(findReceiver(filepath));
            receivers.remove(filepath);
        }
        addReceiver(filepath, receiver);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Builds the same absolute path that download() uses for filename, for use as the listener
     * key.
     */
    public String getFilePath(String filename) {
        return new File(context.getExternalFilesDir("adxdownload"), filename).getAbsolutePath();
    }

    public class InstallBroadcastReceiver extends BroadcastReceiver {
        private String filePath;
        private DownloadListener listener;

        public InstallBroadcastReceiver(String filePath, DownloadListener listener) {
            this.filePath = filePath;
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_PACKAGE_ADDED is acted on; replaced broadcasts, which the filter also
            // admits, are ignored here. The expected package name is read from the listener when
            // the broadcast arrives.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && listener != null) {
                String packageName = listener.getPackageName();
                String name = intent.getData().getSchemeSpecificPart();
                if (packageName.equals(name)) {
                    Logger.log("DownloadUtils", "name is " + packageName);
                    if (listener != null) {
                        listener.onInstallSuccess();
                    }
                    // Unregisters through the application context, which registered it, and
                    // forgets the receiver, so success is reported once per install.
                    context.getApplicationContext().unregisterReceiver(findReceiver(filePath));
                    receivers.remove(filePath);
                }
            }
        }
    }
}
