package com.elvazo.ltsdk.core.by.thirdParty.videocache;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer. In place of a local proxy it keeps whole
 * copies: getProxyUrl answers the file:// URI of a complete copy, or else starts caching the URL
 * in the background and answers the URL itself.
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Set<String> caching = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Takes the cache folder, while AndroidVideoCache's public constructor takes a Context and
     * picks the app's cache directory itself.
     */
    public HttpProxyCacheServer(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).exists();
    }

    public String getProxyUrl(final String url) {
        if (isCached(url)) {
            return Uri.fromFile(cacheFile(url)).toString();
        }
        if (url != null && url.startsWith("http") && caching.add(url)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    cache(url);
                    caching.remove(url);
                }
            }, "video-cache");
            thread.setDaemon(true);
            thread.start();
        }
        return url;
    }

    /**
     * Nothing trims the folder, whereas AndroidVideoCache by default evicts least recently used
     * files past 512 MB.
     */
    private void cache(String url) {
        File target = cacheFile(url);
        File part = new File(target.getPath() + ".download");
        try {
            cacheDir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            part.renameTo(target);
        } catch (Exception e) {
            part.delete();
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            return new File(cacheDir, String.valueOf(url.hashCode()));
        }
    }
}
