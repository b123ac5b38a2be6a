package com.tornerel.ads.exchange.inner.vast.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.ads.exchange.http.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Downloads a video into the app's cache, named by the URL's hash; a file already there counts at
 * once. The result comes on the main thread; an empty URL fails.
 */
public class VideoDownloader {

    public interface DownloadListener {
        void onComplete(boolean success);
    }

    public static File getCachedFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "exchange_video");
        return new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    public static void download(final Context context, final String url, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = !TextUtils.isEmpty(url) && fetch(getCachedFile(context, url), url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(success);
                    }
                });
            }
        }).start();
    }

    /** One at a time, so two downloads of one URL never write the same file. */
    private static synchronized boolean fetch(File file, String url) {
        if (file.length() > 0) {
            return true;
        }
        byte[] data = HttpClient.fetch(url);
        if (data == null) {
            return false;
        }
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(part)) {
            out.write(data);
        } catch (Exception e) {
            part.delete();
            return false;
        }
        return part.renameTo(file);
    }
}
