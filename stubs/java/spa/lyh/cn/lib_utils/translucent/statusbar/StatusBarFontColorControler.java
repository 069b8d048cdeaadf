// Stand-in for the lib_utils status bar icon colour control: dark icons (light bar) when dark is true.
package spa.lyh.cn.lib_utils.translucent.statusbar;

import android.view.View;
import android.view.Window;

public class StatusBarFontColorControler {
    public static void setStatusBarMode(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
