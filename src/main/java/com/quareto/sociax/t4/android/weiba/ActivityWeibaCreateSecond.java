/*
 * Second step of the weiba creation flow, where the user picks a logo from the gallery (request
 * 156) or the camera (request 107) and sees it previewed. A newly picked path sets mIsNeedCommit.
 * Pressing "下一步" then uploads the file on an io thread through uploadImage, and only when the
 * server answers status 1 does it store the returned attach id in imgId and move on to the third
 * step. Without a new pick, next goes straight on with the current imgId and image_url. Both
 * directions reuse the starting intent, so earlier extras travel along.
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

/**
 * 功能描述：微吧发布中第二个界面 微吧logo选择界面
 */

public class ActivityWeibaCreateSecond extends QuaretoAbscractActivity implements View.OnClickListener {
    private ImageView mIvSelectIcon;
    /**
     * Path of the current logo, from the "image_url" extra or from the latest pick; showImage
     * previews it and the upload reads it.
     */
    private String mSelectFile;
    private SelectImageListener selectImageListener;
    private Intent mIntent;
    /**
     * "0" until an upload succeeds, or the id uploaded earlier when the flow comes back to this
     * step. It is passed on as the "image_id" string, which the fourth step parses with parseInt.
     */
    private String imgId = "0";
    /**
     * File the camera is told to write to; the 107 branch of onActivityResult reads it back.
     */
    private File mCameraFile;
    /**
     * Set when a pick differs from mSelectFile; commitPhoto uploads only when it is true, and
     * nothing here resets it.
     */
    private boolean mIsNeedCommit;
    /**
     * Set by onNext from the upload response and read in onCompleted to decide whether to move on.
     */
    private boolean mCommitPhotoSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initData();
        initView();
    }

    private void initData() {
        selectImageListener = new SelectImageListener(ActivityWeibaCreateSecond.this, null);
    }

    private void initView() {
        mIvSelectIcon = (ImageView) findViewById(R.id.iv_select_icon);
        mIvSelectIcon.setOnClickListener(ActivityWeibaCreateSecond.this);
        // Previews the image passed back from a later step, if there is one.
        showImage();
    }

    private void initIntent() {
        mIntent = getIntent();
        mSelectFile = mIntent.getStringExtra("image_url");
        if (mIntent.hasExtra("image_id")) {
            imgId = mIntent.getStringExtra("image_id");
        }
    }

    @Override
    public String getTitleCenter() {
        return "创建社群";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, "上一步", "下一步");
    }

    @Override
    public View.OnClickListener getLeftListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPreStep();
            }
        };
    }

    private void showPreStep() {
        // Goes back with the intent as it arrived, carrying the extras from earlier steps; a new
        // pick made on this screen is not added to it.
        mIntent.setClass(ActivityWeibaCreateSecond.this, ActivityWeibaCreateFirst.class);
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

    private void showNextStep() {
        mIntent.setClass(ActivityWeibaCreateSecond.this, ActivityWeibaCreateThird.class);
        // imgId is still "0" here if no upload has succeeded and none was passed in.
        mIntent.putExtra("image_id", imgId);
        mIntent.putExtra("image_url", mSelectFile);
        startActivity(mIntent);
        finish();
    }

    private void commitPhoto() {
        if (!mIsNeedCommit) {
            // With no new pick there is nothing to upload, so the existing imgId and path are
            // passed on as they are.
            showNextStep();
        } else {
            setImgFileMessage(mSelectFile);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibar_create_second;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_icon:
                showSelectImagePopUpWindow(v);
                break;
        }
    }

    private void showSelectImagePopUpWindow(View v) {
        final PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(v.getContext());
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of datas below: 0 is the gallery, 1 the camera, and
                // anything else (cancel) dismisses the list.
                if (position == 0) {
                    selectPicFromLocal();
                } else if (position == 1) {
                    selectPicFromCamera();
                } else {
                    builder.dismiss();
                }
            }
        });
        List<String> datas = new ArrayList<>();
        datas.add("本地图片");
        datas.add("相机拍照");
        datas.add("取消");
        builder.create(datas);
    }

    private void selectPicFromLocal() {
        Intent getImage = new Intent(this, MultiImageSelectorActivity.class);
        getImage.putExtra("show_camera", false);
        // single selection mode
        getImage.putExtra("select_count_mode", 0);
        ArrayList<String> list = new ArrayList<>();
        getImage.putStringArrayListExtra("default_list", list);
        // Request code 156 is matched in onActivityResult, which reads the chosen path from
        // "select_result".
        startActivityForResult(getImage, 156);
    }

    private void selectPicFromCamera() {
        // Without external storage there is nowhere to put the photo, so the camera is not
        // started.
        if (!UnitSociax.hasSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        // Photos go into quareto_cache under the external storage root, named by the current time
        // in milliseconds.
        mCameraFile = new File(Environment.getExternalStorageDirectory(),
                "quareto_cache");
        if (!mCameraFile.exists()) {
            mCameraFile.mkdirs();
        }
        mCameraFile = new File(mCameraFile, System.currentTimeMillis() + ".jpg");
        // 下面这句指定调用相机拍照后的照片存储的路径
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(mCameraFile)),
                107);
    }

    private void showImage() {
        if (!TextUtils.isEmpty(mSelectFile)) {
            Quareto application = (Quareto) getApplicationContext();
            application.displayImage(mSelectFile, mIvSelectIcon);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each branch decides from the data it finds.
        switch (requestCode) {
            case 156:
                if (data == null) {
                    break;
                }
                List<String> list = data.getStringArrayListExtra("select_result");
                if (list != null && list.size() > 0) {
                    String path = list.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        // mIsNeedCommit turns on only for a path different from the current one;
                        // picking the same image again leaves it as it was.
                        if (TextUtils.isEmpty(mSelectFile) || !path.equals(mSelectFile)) {
                            mIsNeedCommit = true;
                        }

                        selectImageListener.setImagePath(path);
                        mSelectFile = path;
                        showImage();
                    }

                }
                break;
            case 107:
                // The existence of the target file takes the place of the camera's result: if no
                // photo was written, nothing changes.
                if (mCameraFile != null && mCameraFile.exists()) {
                    String path = mCameraFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(path)) {
                        if (TextUtils.isEmpty(mSelectFile) || !path.equals(mSelectFile)) {
                            mIsNeedCommit = true;
                        }
                        mSelectFile = path;
                        showImage();
                    }
                }
                break;
        }
    }


    /**
     * Shows a blocking dialog, runs the upload on an io thread and handles the reply on the main
     * thread.
     */
    private void setImgFileMessage(final String img_path) {
        final SmallDialog smallDialog = new SmallDialog(ActivityWeibaCreateSecond.this, "正在上传");
        smallDialog.setCanceledOnTouchOutside(false);
        smallDialog.setCancelable(false);
        smallDialog.show();
        Observable.just(img_path)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // filter runs uploadImage and lets the path through only when it returned
                        // non-null; flatMap then calls uploadImage again on the same path and
                        // emits that response, so onNext parses the second reply.
                        return uploadImage(img_path) != null;
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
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
                        smallDialog.dismiss();
                        // If the filter dropped the path or the status was not 1, the dialog
                        // closes and the user stays on this step; onError also leaves them here.
                        if (mCommitPhotoSuccess) {
                            showNextStep();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logE("setImgFileMessage" + e.toString());
                        smallDialog.dismiss();
                    }

                    @Override
                    public void onNext(String json) {
                        LogUtils.logE("setImgFileMessage" + json);
                        int status = 0;
                        try {
                            // A JSONException leaves status at 0, which counts as a failed upload.
                            status = (Integer) new JSONObject(json).get("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mCommitPhotoSuccess = false;
                        if (status == 1) {
                            mCommitPhotoSuccess = true;
                            Quareto application = (Quareto) getApplicationContext();
                            LogUtils.logE("setImgFileMessage" + img_path);
                            application.displayImage(img_path, mIvSelectIcon);
                            Gson gson = new Gson();
                            EventPhotosBean photosBean = gson.fromJson(json, EventPhotosBean.class);
                            // The attach id of the first entry in "data" becomes imgId, which the
                            // fourth step later parses as the icon id.
                            imgId = photosBean.getData().get(0).getAttach_id() + "";
                        }
                    }
                });

    }

    /**
     * Sends the file as the multipart field "pic" to the Event/uploadImage endpoint and returns
     * the raw response string; a null or empty path, or an IOException, yields null.
     */
    public Object uploadImage(String img) {
        Uri.Builder uri = Api.createUrlBuild("Event", "uploadImage");
        Post post = new Post();
        post.setUri(uri);
        String strResult = null;
        try {
            if (img != null && img.length() > 0) {
                File f = new File(img);
                FormFile formFile = new FormFile(Bimp.getInputStreamFromLocal(img, false),
                        f.getName(), "pic", "application/octet-stream");
                strResult = FormPost.post(uri.toString(), null, formFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strResult;
    }
}
