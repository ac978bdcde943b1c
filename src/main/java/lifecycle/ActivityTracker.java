/*
 * Keeps a weak reference to the activity on top. init records an activity context at once and
 * registers lifecycle callbacks once per Application; after that, resume and destroy events keep
 * the reference current.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity on top: the SDK's views hand it their context, and from then on the app's
 * activity callbacks keep it current.
 */
public final class ActivityTracker {
    /**
     * Weak, so holding it never keeps a finished activity in memory.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static Application registered;

    private ActivityTracker() {
    }

    public static synchronized void init(Context context) {
        if (context instanceof Activity) {
            // Only an Activity context sets the current one at once; any other context only
            // registers the callbacks.
            current = new WeakReference<>((Activity) context);
        }
        Application app = (Application) context.getApplicationContext();
        // Registering once per Application keeps repeated init calls from adding duplicate
        // callbacks.
        if (app == null || app == registered) {
            return;
        }
        registered = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The activity that resumed last is treated as the one on top.
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the current one, so destroying an
                // activity in the background leaves the top one in place.
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * Null before any activity was recorded, after it was destroyed, or after it was collected.
     */
    public static Activity getCurrentActivity() {
        return current.get();
    }
}
