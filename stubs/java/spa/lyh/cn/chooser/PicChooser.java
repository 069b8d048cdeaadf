// Stand-in for the PicChooser library: a picture chooser over PictureSelector. From Android 13 on a
// GalleryEngine, when set, picks the picture (no storage permission needed); the crop engine then cuts it
// and answers a small fragment as a crop screen would. Otherwise PictureSelector's own gallery is opened.
package spa.lyh.cn.chooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.util.ArrayList;

public class PicChooser {
    private ImageEngine imageEngine;
    private int mimeType;
    private boolean gif;
    private int selectionMode;
    private PictureSelectorStyle style;
    private GalleryEngine galleryEngine;
    private CropFileEngine cropEngine;

    public PicChooser setImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public PicChooser openGallery(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public PicChooser isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public PicChooser setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PicChooser setSelectorUIStyle(PictureSelectorStyle style) {
        this.style = style;
        return this;
    }

    public PicChooser setOpenGalleryEngine(GalleryEngine galleryEngine) {
        this.galleryEngine = galleryEngine;
        return this;
    }

    public PicChooser setCropEngine(CropFileEngine cropEngine) {
        this.cropEngine = cropEngine;
        return this;
    }

    public void forResult(FragmentActivity activity, OnResultCallbackListener<LocalMedia> listener) {
        if (galleryEngine == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PictureSelector.create(activity).openGallery(mimeType).setImageEngine(imageEngine).isGif(gif)
                    .setSelectionMode(selectionMode).setSelectorUIStyle(style).setCropEngine(cropEngine)
                    .forResult(listener);
            return;
        }
        galleryEngine.openGallery(uri -> {
            if (uri == null) {
                listener.onCancel();
                return;
            }
            CropResultFragment fragment = new CropResultFragment();
            fragment.media = LocalMedia.create();
            fragment.media.setPath(uri.toString());
            fragment.listener = listener;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "PicChooserCrop").commitNow();
            ArrayList<String> source = new ArrayList<>();
            source.add(uri.toString());
            Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg"));
            cropEngine.onStartCrop(fragment, uri, destination, source, Crop.REQUEST_CROP);
        });
    }

    /** Receives the crop's result and hands the picture on with its cut path. */
    public static class CropResultFragment extends Fragment {
        LocalMedia media;
        OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel();
                return;
            }
            Uri output = resultCode == Activity.RESULT_OK ? Crop.getOutput(data) : null;
            if (output != null) {
                media.setCutPath(output.getPath());
                media.setCut(true);
            }
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(media);
            listener.onResult(result);
        }
    }
}
