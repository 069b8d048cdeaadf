// Stand-in for the lib_lifecycle tracker: counts started activities to tell whether the app is visible.
package spa.lyh.cn.lib_lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    // The listener the Application registered last (one per app start); it counts for the app.
    private static ActivityLifecycleListener current;
    private int started;

    public ActivityLifecycleListener() {
        current = this;
    }

    public static boolean isApplicationVisible() {
        return current != null && current.started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
