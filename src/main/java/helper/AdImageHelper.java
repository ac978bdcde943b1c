/*
 * Picks the first image URL from an ad unit and fetches it as a Bitmap; download blocks on the
 * network, so callers such as OnlineImageLoader run it off the UI thread.
 */
package helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvazo.ltsdk.gt.api.base.models.AdgainAdUnit;
import com.elvazo.ltsdk.gt.api.base.models.rtb.Image;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad's image: which URL it has and fetching it. download blocks, so it runs on a worker
 * thread.
 */
public final class AdImageHelper {

    private AdImageHelper() {
    }

    /** The first image of the unit that has a URL, or null. */
    public static String getImageUrl(AdgainAdUnit adUnit) {
        // A null unit or a null image list gives null rather than an exception.
        if (adUnit == null || adUnit.images == null) {
            return null;
        }
        for (Image image : adUnit.images) {
            // Null images and null or empty URLs are skipped, so a later image with a URL is still
            // used.
            if (image != null && image.url != null && !image.url.isEmpty()) {
                return image.url;
            }
        }
        return null;
    }

    /** Fetches and decodes the image; null when it cannot be had. */
    public static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 10 seconds, one for connecting and one between reads, so a slow host
            // can block the calling thread for longer than 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status but 200 gives null, including 204 or 404; the code is logged.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                logging.Logger.warn("AdImageHelper", "image " + url + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null when the bytes are not an image, and that null is
                // returned as is.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            logging.Logger.warn("AdImageHelper", "image " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }
    }
}
