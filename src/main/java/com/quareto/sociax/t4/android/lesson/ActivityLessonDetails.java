/*
 * Shows one lesson with its comments and the users who liked it, and lets the user like, collect
 * and comment. onCreate binds the views and draws the post from extra "post" straight away.
 * loadDetail then fetches the detail and redraws the post, comments and like names, and brings the
 * like and collect buttons into line with the server. Each button sends a request through
 * Listener, whose onError shows a toast. On success the ILessonDetailsView methods update the
 * screen, and each of them first checks that the id matches the post on screen. The post field is
 * set by setWeiboContent and read by every action, so it must be set before loadDetail or any
 * click.
 */
package com.quareto.sociax.t4.android.lesson;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.view.ILessonDetailsView;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情：内容、点赞的人、评论；可点赞、收藏、评论。extra "post"（ModelPost）
 */
public class ActivityLessonDetails extends QuaretoAbscractActivity implements ILessonDetailsView, View.OnClickListener {
    private ModelPost post;
    private TextView tvTitle, tvRead, tvContent, tvDiggUsers;
    private ImageView ivImage;
    private Button btnDigg, btnCollect;
    private LinearLayout llComments;
    private EditText etComment;
    /**
     * The collect state as shown on screen. Only toggleCollectStatus changes it, and it starts
     * false because the extra carries no collect state.
     */
    private boolean collected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle = (TextView) findViewById(R.id.tv_lesson_title);
        tvRead = (TextView) findViewById(R.id.tv_lesson_read);
        tvContent = (TextView) findViewById(R.id.tv_lesson_content);
        tvDiggUsers = (TextView) findViewById(R.id.tv_lesson_digg_users);
        ivImage = (ImageView) findViewById(R.id.iv_lesson_image);
        btnDigg = (Button) findViewById(R.id.btn_lesson_digg);
        btnCollect = (Button) findViewById(R.id.btn_lesson_collect);
        llComments = (LinearLayout) findViewById(R.id.ll_lesson_comments);
        etComment = (EditText) findViewById(R.id.et_lesson_comment);
        btnDigg.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        findViewById(R.id.btn_lesson_comment).setOnClickListener(this);
        // Must run before loadDetail, which reads post's id. The extra must be present, because
        // setWeiboContent reads the post right away.
        setWeiboContent((ModelPost) getIntent().getParcelableExtra("post"));
        loadDetail();
    }

    private void loadDetail() {
        new Api.Credit().getLessonDetail(post.getPost_id(), new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // A missing key or wrong type jumps to the catch with a single generic message.
                // Parts already applied stay on screen: for example, the content can be updated
                // while the comments are not.
                try {
                    JSONObject detail = (JSONObject) result;
                    // Replaces post with the server's copy, so later clicks use its id.
                    setWeiboContent(new ModelPost(detail.getJSONObject("post")));
                    ListData<SociaxItem> comments = new ListData<SociaxItem>();
                    JSONArray array = detail.getJSONArray("comments");
                    for (int i = 0; i < array.length(); i++) {
                        comments.add(new ModelComment(array.getJSONObject(i)));
                    }
                    setWeiboComments(comments);
                    ListData<ModelUser> users = new ListData<ModelUser>();
                    array = detail.getJSONArray("digg_users");
                    for (int i = 0; i < array.length(); i++) {
                        users.add(new ModelUser(array.getJSONObject(i)));
                    }
                    setDiggUsers(users);
                    // This only ever sets the liked state. An is_digg of 0 does not re-enable the
                    // button.
                    if (detail.optInt("is_digg") == 1) {
                        digWeiboUI(post.getPost_id());
                    }
                    // Toggles only when the server's state differs from the local one. Server 1
                    // with local false becomes true; server 1 with local true stays as it is.
                    if ((detail.optInt("is_collect") == 1) != collected) {
                        toggleCollectStatus();
                    }
                } catch (Exception e) {
                    setErrorData("数据解析错误");
                }
            }

            @Override
            public void onError(Object error) {
                setErrorData(String.valueOf(error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // final so the anonymous listeners use the id of the post that was on screen at click
        // time.
        final int postId = post.getPost_id();
        if (v.getId() == R.id.btn_lesson_digg) {
            new Api.Credit().diggLesson(postId, new Listener() {
                @Override
                public void onSuccess(Object result) {
                    // Disables the like button at once, then reloads so the list of users who
                    // liked it includes the new like.
                    digWeiboUI(postId);
                    loadDetail();
                }
            });
        } else if (v.getId() == R.id.btn_lesson_collect) {
            new Api.Credit().collectLesson(postId, new Listener() {
                @Override
                public void onSuccess(Object result) {
                    // Flips the shown state rather than setting it, so each success switches the
                    // label between collect and collected.
                    collectWeiboUI(postId);
                }
            });
        } else {
            // Trimmed, so whitespace-only input counts as empty and sends no request.
            String content = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(getString(R.string.lesson_no_comment));
                return;
            }
            new Api.Credit().commentLesson(postId, content, new Listener() {
                @Override
                public void onSuccess(Object result) {
                    // The reply must be a ModelComment. It is appended locally without a reload,
                    // and the input box is cleared.
                    commentWeiboUI(postId, (ModelComment) result);
                }
            });
        }
    }

    /** 出错时提示服务器的话 */
    private abstract class Listener implements ApiHttpClient.HttpResponseListener {
        /**
         * Subclasses supply only onSuccess. All three actions share this error handling.
         */
        @Override
        public void onError(Object error) {
            setErrorData(String.valueOf(error));
        }
    }

    @Override
    public void setWeiboContent(ModelPost weiboData) {
        post = weiboData;
        tvTitle.setText(post.getTitle());
        // The read count is converted to a string to fill the format resource's placeholder.
        tvRead.setText(getString(R.string.lesson_read_format, String.valueOf(post.getRead_count())));
        tvContent.setText(post.getContent());
        Glide.with(this).load(post.getImage()).into(ivImage);
    }

    @Override
    public void setWeiboComments(ListData<SociaxItem> weiboComments) {
        // Clearing first means a reload replaces the comments instead of adding duplicates.
        llComments.removeAllViews();
        for (SociaxItem comment : weiboComments) {
            addCommentWeibo((ModelComment) comment);
        }
    }

    @Override
    public void setDiggUsers(ListData<ModelUser> diggUsers) {
        StringBuilder names = new StringBuilder();
        for (ModelUser user : diggUsers) {
            // A separator goes before every name except the first, so A, B and C become "A、B、C".
            // An empty list clears the text.
            names.append(names.length() == 0 ? "" : "、").append(user.getName());
        }
        tvDiggUsers.setText(names.length() == 0 ? "" : getString(R.string.lesson_digg_users, names));
    }

    @Override
    public void setErrorData(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void digWeiboUI(int weiboId) {
        // Ids of other posts are ignored, so a reply that arrives after the post has changed does
        // not alter its button.
        if (weiboId == post.getPost_id()) {
            btnDigg.setText(R.string.lesson_digged);
            btnDigg.setEnabled(false);
        }
    }

    @Override
    public void collectWeiboUI(int weiboId) {
        if (weiboId == post.getPost_id()) {
            toggleCollectStatus();
        }
    }

    @Override
    public void toggleCollectStatus() {
        collected = !collected;
        // The label always follows the new value of collected.
        btnCollect.setText(collected ? R.string.lesson_collected : R.string.lesson_collect);
    }

    @Override
    public void commentWeiboUI(int weiboId, ModelComment commentData) {
        if (weiboId == post.getPost_id()) {
            addCommentWeibo(commentData);
            etComment.setText("");
        }
    }

    @Override
    public void addCommentWeibo(ModelComment comment) {
        TextView tv = new TextView(this);
        // The padding values are pixels, not dp.
        tv.setPadding(0, 8, 0, 8);
        tv.setText(comment.getName() + "：" + comment.getContent());
        llComments.addView(tv);
    }

    @Override
    public String getTitleCenter() {
        return "课程详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_details;
    }
}
