/*
 * Shows the signed-in user's avatar, nickname, email and phone, and lets the user edit them. On
 * every resume it shows the locally stored user at once, then refreshes it from the server. Edits
 * go through changUserInfo, whose success calls getUserInfo to fetch, store and redraw the user. A
 * new avatar goes through several steps: the dialog choice, a permission request, the camera or
 * gallery with cropping, uploadUserIcon, and then changUserInfo with the uploaded image value.
 * Logout clears the stored user, and a changed password sends the user back to the login screen.
 */
package com.zennolor.mobile.usazchnews.activity.index;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zennolor.mobile.usazchnews.R;
import com.zennolor.mobile.usazchnews.base.BlackFontActivity;
import com.zennolor.mobile.usazchnews.dialog.NickNameDialog;
import com.zennolor.mobile.usazchnews.dialog.UserIconDialog;
import com.zennolor.mobile.usazchnews.listener.OnPersonListener;
import com.zennolor.mobile.usazchnews.model.User;
import com.zennolor.mobile.usazchnews.network.RequestCenter;
import com.zennolor.mobile.usazchnews.pic.AndroidGalleryEngine;
import com.zennolor.mobile.usazchnews.pic.GlideEngine;
import com.zennolor.mobile.usazchnews.pic.ImageFileCropEngine;
import com.zennolor.mobile.usazchnews.pic.MeOnCameraInterceptListener;
import com.zennolor.mobile.usazchnews.pic.UpPictureSelectorStyle;
import com.zennolor.mobile.usazchnews.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import spa.lyh.cn.chooser.PicChooser;
import spa.lyh.cn.ft_httpcenter.model.JsonFromServer;
import spa.lyh.cn.lib_https.listener.DisposeDataListener;
import spa.lyh.cn.lib_https.model.FilePart;
import spa.lyh.cn.lib_image.app.ImageLoadUtil;
import spa.lyh.cn.lib_utils.translucent.BarUtils;

public class PersonInfoActivity extends BlackFontActivity implements View.OnClickListener {
    RelativeLayout rl_back;
    private TextView title;
    private RelativeLayout rl_head, rl_nickname, rl_email, rl_phonenum, rl_login_pwd;
    private TextView tv_nickname, tv_email, tv_phonenum, tv_logout;
    private ImageView iv_head;

    private User user;

    private String headPath;

    /**
     * Values taken from the nickname dialog and the phone-change result; they hold what was sent
     * to the server, not what the server confirmed.
     */
    private String nickName, eMail, phoneNum;

    /**
     * Gallery chooser built once in onCreate and reused by every selectPic call.
     */
    private PicChooser pc;

    /**
     * 0 means camera and 1 means gallery. It is set before the permission request so that
     * permissionAllowed knows which flow to start.
     */
    private int pMark;

    /**
     * Request codes that onActivityResult uses to tell the three child screens apart.
     */
    private int EMAILCODE = 1, PHONECODE = 2, PWDCODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        BarUtils.autoFitBothBar(this, R.id.status_bar, R.id.nav_bar);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.personinfo));

        rl_head = findViewById(R.id.rl_head);
        rl_head.setOnClickListener(this);
        iv_head = findViewById(R.id.iv_head);
        rl_nickname = findViewById(R.id.rl_nickname);
        rl_nickname.setOnClickListener(this);
        tv_nickname = findViewById(R.id.tv_nickname);
        rl_email = findViewById(R.id.rl_email);
        rl_email.setOnClickListener(this);
        tv_email = findViewById(R.id.tv_email);
        rl_phonenum = findViewById(R.id.rl_phonenum);
        rl_phonenum.setOnClickListener(this);
        tv_phonenum = findViewById(R.id.tv_phonenum);
        rl_login_pwd = findViewById(R.id.rl_login_pwd);
        rl_login_pwd.setOnClickListener(this);
        tv_logout = findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);

        // Limits gallery picking to a single non-GIF image with cropping, so the result handler
        // can rely on getCutPath of the first item.
        pc = new PicChooser().setImageEngine(GlideEngine.createGlideEngine())
                .openGallery(SelectMimeType.ofImage())
                .isGif(false)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setSelectorUIStyle(new UpPictureSelectorStyle())
                .setOpenGalleryEngine(new AndroidGalleryEngine(this))
                .setCropEngine(new ImageFileCropEngine().initResultLauncher(this));
    }

    /**
     * Redraws every field from the user field, which must already be set; the avatar is loaded as
     * a circle crop.
     */
    private void setUserInfo() {
        ImageLoadUtil.displayImage(PersonInfoActivity.this, user.getFrontUserImage(), iv_head, new RequestOptions()
                .circleCrop());
        tv_nickname.setText(user.getFrontUserName());
        tv_email.setText(user.getFrontUserEmail());
        tv_phonenum.setText(user.getFrontUserMobile());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_head:
                new UserIconDialog(PersonInfoActivity.this, new OnPersonListener() {
                    @Override
                    public void onClick(String choice) {
                        // The dialog passes "1" for the camera; any other value opens the gallery.
                        if ("1".equals(choice)) {
                            showCamera();
                        } else {
                            showImages();
                        }
                    }
                }).show();
                break;
            case R.id.rl_nickname:
                // The nickname currently shown becomes the dialog's starting text.
                nickName = tv_nickname.getText().toString();
                new NickNameDialog(PersonInfoActivity.this, nickName, new OnPersonListener() {
                    @Override
                    public void onClick(String name) {
                        nickName = name;
                        // An empty name changes nothing and sends no request. Otherwise only the
                        // nickname argument is filled, and the other fields are passed as empty
                        // strings.
                        if (!TextUtils.isEmpty(nickName)) {
                            tv_nickname.setText(name);
                            changUserInfo(user.getFrontUserId(), nickName, "", "", "", "");
                        }
                    }
                }).show();
                break;
            case R.id.rl_email:
                intent = new Intent(this, ChangeEmailActivity.class);
                // Only the email screen receives the user id as an extra.
                intent.putExtra("userid", user.getFrontUserId());
                startActivityForResult(intent, EMAILCODE);
                break;
            case R.id.rl_phonenum:
                startActivityForResult(new Intent(this, ChangePhoneActivity.class), PHONECODE);
                break;
            case R.id.rl_login_pwd:
                startActivityForResult(new Intent(this, ChangePWDActivity.class), PWDCODE);
                break;
            case R.id.tv_logout:
                // Logout stores null as the user info and then closes the screen.
                Utils.setUserInfo(PersonInfoActivity.this, null);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as leaving a child screen with back, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == EMAILCODE) {
                // The email screen returns no data, so the user is reloaded from local storage.
                // onResume then also runs and re-fetches from the server.
                user = Utils.getUserInfo(PersonInfoActivity.this);
                setUserInfo();
            } else if (requestCode == PHONECODE) {
                // The phone screen returns the new number in the "phone" extra, which is sent to
                // the server only if it is non-empty.
                phoneNum = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phoneNum))
                    changUserInfo(user.getFrontUserId(), "", phoneNum, "", "", "");
            } else if(requestCode == PWDCODE){
                // After a password change this screen opens the login screen and closes itself.
                startActivity(new Intent(PersonInfoActivity.this,LoginActivity.class));
                finish();
            }

        }
    }

    /**
     * 拍照
     */
    private void showCamera(){
        // Request code 1 asks for the camera and storage permissions; pMark 0 makes
        // permissionAllowed call takePhoto.
        pMark = 0;
        askForPermission(1, Manifest.permission.CAMERA, READ_EXTERNAL_STORAGE_BLOW_ANDROID_13);
    }

    private void showImages(){
        pMark = 1;
        // Request code 3 asks only for storage, and pMark 1 routes to selectPic.
        askForPermission(3, READ_EXTERNAL_STORAGE_BLOW_ANDROID_13);
    }

    @Override
    public void permissionAllowed() {
        // Dispatches on the pMark value set by the most recent showCamera or showImages call.
        if (pMark == 0) {
            takePhoto();
        } else {
            selectPic();
        }
    }

    private void takePhoto() {
        // Opens the camera for a single photo and crops it; the cropped file path is what gets
        // uploaded.
        PictureSelector.create(PersonInfoActivity.this)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(new MeOnCameraInterceptListener())
                .setCropEngine(new ImageFileCropEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only a cropped path is accepted. An empty result or a missing crop path
                        // shows the failure toast instead of uploading.
                        if (null != result && result.size() > 0 && !TextUtils.isEmpty(result.get(0).getCutPath())) {
                            String imgPath = result.get(0).getCutPath();
                            uploadUserIcon(imgPath);
                        } else {
                            showToast(getString(R.string.changeusericonfails));
                        }
                    }

                    // A cancelled capture shows nothing.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void selectPic() {
        // Uses the preconfigured chooser and handles its result the same way as takePhoto.
        pc.forResult(PersonInfoActivity.this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (null != result && result.size() > 0 && !TextUtils.isEmpty(result.get(0).getCutPath())) {
                    String imgPath = result.get(0).getCutPath();
                    uploadUserIcon(imgPath);
                } else {
                  showToast(getString(R.string.changeusericonfails));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void getUserInfo(String userid) {
        // On code 200 the returned user replaces the field, is saved locally and is redrawn. Other
        // codes and failures are ignored, so the cached values stay on screen.
        RequestCenter.getUserInfo(PersonInfoActivity.this, userid, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer bean = (JsonFromServer) responseObj;
                if (bean.code == 200) {
                    user = (User) bean.info;
                    Utils.setUserInfo(PersonInfoActivity.this, user);
                    setUserInfo();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached user immediately so the screen is filled before the network reply
        // arrives. This runs on every return to the screen, including after child activities.
        user = Utils.getUserInfo(PersonInfoActivity.this);
        setUserInfo();
        getUserInfo(user.getFrontUserId());
    }

    private void uploadUserIcon(String path) {
        // Builds a single multipart part named "multipartFile" for the upload request.
        List<FilePart> list = new ArrayList<>();
        FilePart file = new FilePart();
        file.name = "multipartFile";
        file.filename = "";
        // An empty path leaves the body unset and the filename empty. Both callers pass only
        // non-empty crop paths.
        if(!TextUtils.isEmpty(path)){
            // For "/cache/IMG_1.JPG" this gives fileName "IMG_1.JPG", extension "JPG", part
            // filename "img_1.jpg" and media type "image/jpg". A path with no slash uses the whole
            // path; a name with no dot uses the whole name as the extension.
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
            file.filename = fileName.toLowerCase();
            file.body = RequestBody.create(MediaType.parse("image/" + extension.toLowerCase())
                    , new File(path));
        }
        list.add(file);
        RequestCenter.uploadUserIcon(PersonInfoActivity.this, list, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code != 200) {
                    Toast.makeText(PersonInfoActivity.this, "头像更换失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // The upload response's info is cast to String and sent as the new user image. The
                // success toast appears as soon as that request is issued, before it completes.
                changUserInfo(user.getFrontUserId(), "", "", "", (String) jsonFromServer.info, "");
                Toast.makeText(PersonInfoActivity.this, "头像更换成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(PersonInfoActivity.this, "头像更换失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Takes all six profile fields; each caller fills one and passes empty strings for the rest.
     * On code 200 it calls getUserInfo, which stores and redraws the user; any other code shows
     * the server's msg.
     */
    private void changUserInfo(String frontUserId, String userName, String mobile, String email, String userImage, String userAddress) {
        RequestCenter.changUserInfo(PersonInfoActivity.this, frontUserId, userName, mobile, email, userImage, userAddress, new DisposeDataListener() {
            @Override
            public void onSuccess(Headers headers, Object responseObj) {
                JsonFromServer jsonFromServer = (JsonFromServer) responseObj;
                if (jsonFromServer.code != 200) {
                    Toast.makeText(PersonInfoActivity.this, jsonFromServer.msg, Toast.LENGTH_LONG).show();
                    return;
                }
                getUserInfo(frontUserId);
                Toast.makeText(PersonInfoActivity.this, "修改成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(PersonInfoActivity.this, "修改失败", Toast.LENGTH_LONG).show();
            }
        });
    }

}
