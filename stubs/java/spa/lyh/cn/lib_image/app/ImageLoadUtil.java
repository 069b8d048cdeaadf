// Stand-in for the lib_image ImageLoadUtil helper: loads a URL or file path into an ImageView with Glide.
package spa.lyh.cn.lib_image.app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoadUtil {
    public static void displayImage(Context context, String url, ImageView imageView) {
        displayImage(context, url, imageView, new RequestOptions());
    }

    public static void displayImage(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
