/*
 * Third step of a community-creation flow: the user picks a background image from the gallery or
 * the camera, and the activity forwards its path and an uploaded image id to the fourth step. The
 * incoming Intent is kept in mIntent and reused for both navigation directions, so extras from
 * earlier steps travel along with "image_bg_url" and "weiba_bg". onActivityResult sets
 * mIsNeedCommit when the chosen path differs from the current one. The right title button then
 * either moves on at once or uploads the file on an io thread and moves on once a reply with
 * status 1 has set mCommitPhotoSuccess. The left button goes back to the second step.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.landevik.R;
import com.google.gson.Gson;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.net.Post;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.event.EventPhotosBean;
import com.quareto.sociax.t4.android.img.Bimp;
import com.quareto.sociax.t4.android.popupwindow.PopupWindowListDialog;
import com.quareto.sociax.t4.android.temp.SelectImageListener;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.LogUtils;
import com.quareto.sociax.thinksnsbase.utils.FormFile;
import com.quareto.sociax.unit.FormPost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ActivityWeibaCreateThird extends QuaretoAbscractActivity implements
        View.OnClickListener {
    private SelectImageListener selectImageListener;
    /**
     * The Intent this activity was started with; showPreStep and showNextStep change its target
     * class and start it, so every extra it carries is passed on.
     */
    private Intent mIntent;
    /**
     * Path or URL of the image on screen, taken first from "image_bg_url" and then replaced by
     * each gallery or camera result.
     */
    private String mSelectFile;

    private ImageView mIvSelectBg;
    /**
     * Target file for the camera app's output, set just before the capture request so that request
     * code 107 can find the picture.
     */
    private File mCameraFile;
    private ImageView mIvShowBg;
    /**
     * True once a newly picked image differs from the previous path; it makes the next button
     * upload before moving on.
     */
    private boolean mIsNeedCommit;
    /**
     * "0" until an upload returns status 1, or the id uploaded earlier when the flow comes back to
     * this step, and is forwarded as "weiba_bg" either way.
     */
    private String imgId = "0";
    /**
     * Set in onNext from the upload reply and read in onCompleted to decide whether to open the
     * next step.
     */
    private boolean mCommitPhotoSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent has to run before initView, because showImage reads mSelectFile, which
        // initIntent fills.
        initIntent();
        initView();
        initData();
    }

    private void initData() {
        selectImageListener = new SelectImageListener(this, null);
    }

    private void initView() {
        mIvSelectBg = (ImageView) findViewById(R.id.iv_select_bg);
        mIvSelectBg.setOnClickListener(this);
        mIvShowBg = (ImageView) findViewById(R.id.iv_show_bg);
        showImage();
    }

    private void showImage() {
        // With no path yet (first visit, nothing picked) the preview is left as the layout defines
        // it.
        if (!TextUtils.isEmpty(mSelectFile)) {
            Quareto application = (Quareto) getApplicationContext();
            application.displayImage(mSelectFile, mIvShowBg);
        }
    }

    private void initIntent() {
        mIntent = getIntent();
        mSelectFile = mIntent.getStringExtra("image_bg_url");
        // Without the extra, imgId keeps its default "0".
        if (mIntent.hasExtra("weiba_bg")) {
            imgId = mIntent.getStringExtra("weiba_bg");
        }
    }


    @Override
    public String getTitleCenter() {
        return "创建社群";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weiba_create_third;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, "上一步", "下一步");
    }

    @Override
    public View.OnClickListener getLeftListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreStep();
            }
        };
    }

    private void showPreStep() {
        // Sending mIntent back lets the second step receive every extra again, including the
        // background fields if they were set earlier.
        mIntent.setClass(this, ActivityWeibaCreateSecond.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPhoto();
            }
        };
    }

    private void commitPhoto() {
        // With no new image picked, no upload happens and the existing imgId is forwarded.
        if (!mIsNeedCommit) {
            showNextStep();
        } else {
            setImgFileMessage(mSelectFile);
        }
    }

    private void showNextStep() {
        mIntent.setClass(this, ActivityWeibaCreateFourth.class);
        mIntent.putExtra("weiba_bg", imgId);
        mIntent.putExtra("image_bg_url", mSelectFile);
        startActivity(mIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_bg:
                showSelectImagePopUpWindow(v);
                break;
        }
    }

    private void showSelectImagePopUpWindow(View v) {
        final PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(v.getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions follow the order of datas below: 0 is the gallery, 1 the camera, 2
                // cancel.
                if (position == 0) {
                    selectPicFromLocal();
                } else if (position == 1) {
                    selectPicFromCamera();
                } else {
                    builder.dismiss();
                }
            }

        });
        List datas = new ArrayList();
        datas.add("本地图片");
        datas.add("相机拍照");
        datas.add("取消");
        builder.create(datas);
    }

    private void selectPicFromLocal() {
        // Request code 156 is the one onActivityResult matches for a gallery result.
        Intent getImage = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        getImage.putExtra("show_camera", false);
        // 单选还是多选
        getImage.putExtra("select_count_mode", 0);
        ArrayList<String> list = new ArrayList<String>();
        getImage.putStringArrayListExtra("default_list", list);
        startActivityForResult(getImage, 156);
    }

    /**
     * 相机拍照
     */
    private void selectPicFromCamera() {
        // 判断是否有SD卡
        if (!UnitSociax.hasSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        // Pictures go into a "quareto_cache" folder at the root of external storage, which is
        // created if it does not exist.
        mCameraFile = new File(Environment.getExternalStorageDirectory(),
                "quareto_cache");
        if (!mCameraFile.exists()) {
            mCameraFile.mkdirs();
        }

        // The file is named after the current time in milliseconds, such as "<millis>.jpg", so
        // each capture gets a new path and the change check in onActivityResult marks it for
        // upload.
        mCameraFile = new File(mCameraFile, System.currentTimeMillis() + ".jpg");
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(mCameraFile)),
                107);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked here; the branch relies on the output file existing, which
            // it does once the camera app has saved to it.
            case 107:
                if (mCameraFile != null && mCameraFile.exists()) {
                    String cameraPath = mCameraFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(cameraPath)) {
                        // The image counts as changed when nothing was shown before or the new
                        // path differs; an identical path leaves mIsNeedCommit as it was.
                        if (TextUtils.isEmpty(mSelectFile) || !cameraPath.equals(mSelectFile)) {
                            mIsNeedCommit = true;
                        }
                        mSelectFile = cameraPath;
                        showImage();
                    }
                }
                break;
            case 156:
                // data can be null when the selector returns without a result, for example on
                // back.
                if (data == null) {
                    break;
                }
                List<String> returnData = data.getStringArrayListExtra("select_result");
                if (returnData != null && returnData.size() > 0) {
                    // The selector runs in single-select mode, so only the first returned path is
                    // used.
                    String path = returnData.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        //当前文件和原文件不同需要重新上传
                        if (TextUtils.isEmpty(mSelectFile) || !path.equals(mSelectFile)) {
                            mIsNeedCommit = true;
                        }
                        selectImageListener.setImagePath(path);
                        mSelectFile = path;
                        showImage();
                    }
                }
                break;
        }
    }

    private void setImgFileMessage(final String img_path) {
        // The dialog cannot be cancelled, which keeps the user on this screen until the upload
        // finishes or fails.
        final SmallDialog dialog = new SmallDialog(this, "正在上传");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The upload runs on an io scheduler and the callbacks run on the main thread, so the
        // views can be touched in onNext and onCompleted.
        Observable.just(img_path)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // The path is dropped if an upload attempt returns null; onCompleted still
                        // fires, but onNext does not.
                        return uploadImage(img_path)!=null;
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        // The reply string from uploadImage becomes the item that onNext parses.
                        String json = (String) uploadImage(s);
                        return Observable.just(json);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.logE("setImgFileMessage onCompleted");
                        dialog.dismiss();
                        // Moves on only if the flag holds true at completion; otherwise the dialog
                        // closes and the user stays on this step.
                        if (mCommitPhotoSuccess)
                        showNextStep();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog closes and the flags and imgId stay as they were.
                        LogUtils.logE("setImgFileMessage" + e.toString());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtils.logE("setImgFileMessage" + s);
                        int status = 0;
                        try {
                            // A reply that is not valid JSON, or has no "status", lands in the
                            // catch and leaves status at 0.
                            status = (int) new JSONObject(s).get("status");
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                        // The flag is reset for each reply so that a reply without status 1 blocks
                        // the move to the next step.
                        mCommitPhotoSuccess = false;
                        if (status == 1) {
                            mCommitPhotoSuccess = true;
                            Quareto application = (Quareto) getApplicationContext();
                            LogUtils.logE("setImgFileMessage" + img_path);
                            application.displayImage(img_path, mIvShowBg);

                            Gson gson = new Gson();
                            EventPhotosBean photosBean = gson.fromJson(s,EventPhotosBean.class);
                            // The id comes from the first attachment in the reply's data list; for
                            // example, attach_id 42 becomes "42", which showNextStep forwards as
                            // "weiba_bg".
                            imgId = photosBean.getData().get(0).getAttach_id()+"";
                        }
                    }
                });
    }

    /**
     * Posts the file at imageUrl to the Event/uploadImage endpoint as the multipart field "pic"
     * and returns the server's reply string, or null when imageUrl is null or empty or an
     * IOException occurs.
     */
    public Object uploadImage(String imageUrl) {
        FormFile file = null;
        String content = null;
        Uri.Builder uri = Api.createUrlBuild("Event", "uploadImage");
        Post post = new Post();
        post.setUri(uri);
        try {
            if (imageUrl != null && imageUrl.length() > 0) {
                File f = new File(imageUrl);
                file = new FormFile(
                        Bimp.getInputStreamFromLocal(imageUrl, false),
                        f.getName(), "pic", "application/octet-stream");
                content = FormPost.post(uri.toString(), null, file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
