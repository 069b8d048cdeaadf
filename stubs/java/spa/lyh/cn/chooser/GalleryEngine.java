// Stand-in for the PicChooser library's gallery engine: opens an outside picker and calls back with the picked picture (null when cancelled).
package spa.lyh.cn.chooser;

import android.net.Uri;

import com.luck.picture.lib.interfaces.OnCallbackListener;

public interface GalleryEngine {
    void openGallery(OnCallbackListener<Uri> callback);
}
