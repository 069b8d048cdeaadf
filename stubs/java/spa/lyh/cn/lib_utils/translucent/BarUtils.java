// Stand-in for the lib_utils BarUtils helper: spacer views sized to the system bars, status bar shown/hidden.
package spa.lyh.cn.lib_utils.translucent;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import spa.lyh.cn.lib_utils.PixelUtils;

public class BarUtils {
    public static void autoFitBothBar(Activity activity, int statusBarId, int navBarId) {
        TranslucentUtils.setTranslucentBoth(activity.getWindow());
        fitStatusBar(activity, statusBarId);
        View navBar = activity.findViewById(navBarId);
        if (navBar != null) {
            PixelUtils.getNavigationBarHeight(activity, (height, value) -> setHeight(navBar, height));
        }
    }

    public static void autoFitStatusBar(Activity activity, int statusBarId) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        fitStatusBar(activity, statusBarId);
    }

    private static void fitStatusBar(Activity activity, int statusBarId) {
        View statusBar = activity.findViewById(statusBarId);
        if (statusBar != null) {
            setHeight(statusBar, PixelUtils.getStatusBarHeight(activity));
        }
    }

    public static void hideStatusBar(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
