/*
 * Decides where ad materials load from and fills the image cache. Videos go through one of two
 * lazily created HttpProxyCacheServer instances under the app cache directory. Images map to an
 * MD5-named file under ltmb_image. getVideoUrl prefers the pre-cache server's local address once
 * that server holds the whole video, and otherwise hands the url to the playback server.
 * getImageUrl uses the file from getImageCacheFile only if it exists. download fills such files by
 * writing to a .download sibling and renaming it once the copy is complete.
 */
package com.elvazo.ltsdk.core.by.util;

import android.content.Context;

import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.core.model.ImageRequest;
import com.elvazo.ltsdk.core.by.thirdParty.videocache.HttpProxyCacheServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 广告素材缓存：视频由两个缓存服务缓存（预缓存与播放缓存），图片缓存在应用缓存目录
 */
public class AdCacheUtils {
    private static HttpProxyCacheServer preCacheServer;
    private static HttpProxyCacheServer cacheServer;

    /**
     * Synchronized, so two threads making the first call still share one server instance.
     */
    public static synchronized HttpProxyCacheServer getPreCacheServer(Context context) {
        if (preCacheServer == null) {
            preCacheServer = new HttpProxyCacheServer(new File(context.getCacheDir(), "ltmb_video_pre"));
        }
        return preCacheServer;
    }

    public static synchronized HttpProxyCacheServer getCacheServer(Context context) {
        if (cacheServer == null) {
            cacheServer = new HttpProxyCacheServer(new File(context.getCacheDir(), "ltmb_video"));
        }
        return cacheServer;
    }

    /**
     * 视频播放地址：已预缓存时取预缓存的本地地址，否则交给播放缓存（未缓存完成时为原地址）
     */
    public static String getVideoUrl(Context context, String url) {
        if (BYStringUtil.isEmpty(url)) {
            return url;
        }
        HttpProxyCacheServer pre = getPreCacheServer(context);
        // The pre-cache server is only used when it already has the video; otherwise playback goes
        // through the separate playback cache server.
        if (pre.isCached(url)) {
            return pre.getProxyUrl(url);
        }
        return getCacheServer(context).getProxyUrl(url);
    }

    /**
     * 图片地址：已缓存时为本地文件路径，否则为原地址
     */
    public static String getImageUrl(Context context, ImageRequest request) {
        // A null file (empty url or hashing failure) falls through to the original url, just like
        // a file that has not been downloaded yet.
        File file = getImageCacheFile(context, request.url);
        return file != null && file.exists() ? file.getAbsolutePath() : request.url;
    }

    /**
     * 图片的缓存文件，地址为空时为null
     */
    public static File getImageCacheFile(Context context, String url) {
        if (BYStringUtil.isEmpty(url)) {
            return null;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // BigInteger(1, md5) reads the digest as a positive number, and %032x pads it with
            // leading zeros. A digest that starts with a zero byte therefore still gives a
            // 32-character name, so the same url always maps to the same file.
            return new File(new File(context.getCacheDir(), "ltmb_image"), String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 下载到文件，完整下载后才出现目标文件
     */
    public static boolean download(String url, File target) {
        // Data goes to this sibling first, so the target path never holds a half-written image
        // that getImageUrl would treat as cached.
        File part = new File(target.getPath() + ".download");
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Integer division accepts any 2xx status. For example, 204/100 is 2 and is accepted,
            // while 304/100 is 3 and returns false before any file is created.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // try-with-resources has already closed the output, so the rename publishes a complete
            // file. A failed rename returns false.
            return part.renameTo(target);
        } catch (Exception e) {
            AdLog.d("download failed: " + url + ", " + e);
            // Removes the partial file on any exception, so a later attempt starts from scratch.
            part.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
