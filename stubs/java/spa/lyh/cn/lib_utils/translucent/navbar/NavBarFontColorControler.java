// Stand-in for the lib_utils navigation bar icon colour control: dark icons (light bar) when dark is true.
package spa.lyh.cn.lib_utils.translucent.navbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class NavBarFontColorControler {
    public static void setNavBarMode(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
