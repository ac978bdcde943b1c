/*
 * Sends one GET per ad event to a fixed tracking URL, with the event name added as a query
 * parameter; the request runs on a shared worker thread, so reportEvent returns at once.
 */
package helper;

import com.elvazo.ltsdk.gt.api.base.models.AdgainAdUnit;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ad's tracking session: each event of the ad is sent to its tracking URL as a GET with the
 * event's name, on a worker thread.
 */
public class AdTracker {
    /**
     * One static thread for every tracker, so all events go out one at a time in the order they
     * were reported.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private final String trackUrl;

    public AdTracker(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public void reportEvent(AdgainAdUnit adUnit, String event) {
        logging.Logger.debug("AdTracker", "report " + event + " of " + adUnit);
        SENDER.execute(() -> {
            HttpURLConnection connection = null;
            try {
                // The parameter is added with & if the URL already has a query: a URL ending in
                // ?id=1 with event show becomes ?id=1&event=show, and one with no query gets
                // ?event=show. The name is form-encoded, so a space becomes +.
                String url = trackUrl + (trackUrl.contains("?") ? "&" : "?") + "event=" + URLEncoder.encode(event, "UTF-8");
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // getResponseCode is the call that actually makes the request; only the status is
                // logged and the body is never read.
                logging.Logger.debug("AdTracker", event + " sent, answer " + connection.getResponseCode());
            } catch (Exception e) {
                // A failed event is only logged and is not sent again.
                logging.Logger.warn("AdTracker", event + " not sent: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
