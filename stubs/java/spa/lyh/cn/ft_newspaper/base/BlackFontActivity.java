// Stand-in for the ft_newspaper module's base screen: drawn under translucent bars with dark bar icons.
package spa.lyh.cn.ft_newspaper.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import spa.lyh.cn.lib_utils.translucent.TranslucentUtils;
import spa.lyh.cn.lib_utils.translucent.navbar.NavBarFontColorControler;
import spa.lyh.cn.lib_utils.translucent.statusbar.StatusBarFontColorControler;

public class BlackFontActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentUtils.setTranslucentBoth(getWindow());
        StatusBarFontColorControler.setStatusBarMode(getWindow(), true);
        NavBarFontColorControler.setNavBarMode(getWindow(), true);
    }
}
