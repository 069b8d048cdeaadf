// Stand-in for the lib_utils PixelUtils helper: system bar heights from the system dimen resources.
package spa.lyh.cn.lib_utils;

import android.content.Context;
import android.content.res.Resources;

import spa.lyh.cn.lib_utils.translucent.listener.OnNavHeightListener;

public class PixelUtils {
    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    /** Calls back with the navigation bar height in px and in dp. */
    public static void getNavigationBarHeight(Context context, OnNavHeightListener listener) {
        int height = systemDimen(context, "navigation_bar_height");
        listener.getHeight(height, Math.round(height / context.getResources().getDisplayMetrics().density));
    }
}
