/*
 * Builds a screen where the user writes a reply to a post, or to one of its comments, and sends
 * it. Intent extras set the action type, the target id and an optional comment being answered;
 * that comment sets the input hint and the reply prefix. The right title button checks the text,
 * builds a ModelComment and, for the post-reply type, sends it on a worker thread. mCommentHandler
 * then closes the progress dialog, shows a toast and, on success, finishes with RESULT_OK. The
 * isFace flag, the face icon and the soft keyboard are kept in step by the icon click, the
 * edit-box touch and a layout listener that lifts the button bar above the keyboard.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.exception.UpdateException;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.thinksnsbase.activity.widget.ListFaceView;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.utils.UnitSociax;
import com.quareto.sociax.thinksnsbase.utils.WordCount;

public class ActivityCommentInput extends QuaretoAbscractActivity implements OnClickListener {
	
	/**
	 * Only COMMENT_POST leads to a request; any other type sends nothing.
	 */
	private String type;
	private int id;
	/**
	 * Null means a plain reply to the post; non-null means a reply to this comment.
	 */
	private ModelComment comment;
	public static final String COMMENT_POST = "post_comment";//回复
	private String hint;
	private LinearLayout btn_layout;//输入框布局
	private boolean isFace = false;
	private EditText et_send_content;
	private ImageView img_face;
	private TextView overWordCount;// 超过字数
	private WordCount mWordCount;// 此类用于计算输入字的个数
	private ListFaceView face_view;
	private SmallDialog smallDialog;
	private static final int MSG_COMMENT_POST = 1;//回复微吧帖子
	private int to_comment_id;//评论时的评论id
	/**
	 * Stays 0 when no comment extra is passed.
	 */
	private int to_uid;//评论时的uid
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before the views are built, so the hint is ready when initViews
		// applies it; views must exist before initListener and initData use them.
		initIntent();
		super.onCreate(savedInstanceState);
		initViews();
		initListener();
		initData();
	}

	@Override
	public String getTitleCenter() {
		return "";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comment_input;
	}
	
	public void initIntent() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		id = intent.getIntExtra("id", 0);
		comment = (ModelComment) intent.getSerializableExtra("comment");
		if (comment != null) {
			if (!TextUtils.isEmpty(comment.getRemark()))
				hint = String.format(getString(R.string.comment_format_reply), comment.getRemark());
			else
				hint = String.format(getString(R.string.comment_format_reply), comment.getName());
			to_comment_id = comment.getComment_id();
			// A uid that is not a number makes parseInt throw, and onCreate fails.
			to_uid = Integer.parseInt(comment.getUid());
		}
	}
	
	private void setInputLimit() {
		mWordCount = new WordCount(et_send_content, overWordCount);
		// Shows the maximum count before anything is typed.
		overWordCount.setText(String.valueOf(mWordCount.getMaxCount()));
		et_send_content.addTextChangedListener(mWordCount);
	}

	public void initViews() {
		btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
		et_send_content = (EditText) findViewById(R.id.et_send_content);//编辑框
		img_face = (ImageView) findViewById(R.id.img_face);//表情的ICON
		overWordCount = (TextView) findViewById(R.id.overWordCount);//数字的TEXTVIEW
		face_view = (ListFaceView) findViewById(R.id.face_view);//表情
        face_view.initSmileView(et_send_content);
		if (!TextUtils.isEmpty(hint))
			et_send_content.setHint(hint);
		smallDialog = new SmallDialog(this, "发送中..");
	}
	
	public void initData(){
		 setInputLimit();
		 // isFace starts false, so the screen opens with the face icon and the keyboard up.
		 setFace(isFace);
	}
	
	public void initListener() {
		onKeyBoard();
		img_face.setOnClickListener(this);
		et_send_content.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				face_view.setVisibility(View.GONE);
				isFace = false;
				setFace(isFace);
				// Returning false lets the EditText still take the touch for focus and cursor
				// placement.
				return false;
			}
		});
	}
	
	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this, "取消", "发布");
	}
	
	@Override
	public OnClickListener getRightListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_send_content.getText().toString();
				// Text that is only whitespace is rejected, but the untrimmed text is what gets
				// sent.
				if (TextUtils.isEmpty(content.trim())) {
					ToastUtils.showToast(getResources().getString(R.string.alert_no_content));
					return;
				}
				// The limit applies before the reply prefix is added, so 140 typed characters plus
				// the prefix can go past 140.
				if (content.length() > 140) {
					ToastUtils.showToast(getResources().getString(R.string.out_of_content_length));
					return;
				}
				ModelComment myComment = new ModelComment();
				// The target id goes into comment_id; the answered comment's id goes into
				// ReplyCommentId.
				myComment.setComment_id(id);
				if (comment != null) {//如果回复的时候
					String text = "回复@"+comment.getName()+"：";//构造新的回复内容
					content = text + content;//构造新的回复内容
					myComment.setReplyCommentId(comment.getComment_id());//回复的评论ID
				}
				myComment.setContent(content);
				myComment.setTo_uid(to_uid);//被评论的uid
				// The dialog is shown before the type check and is dismissed only by
				// mCommentHandler.
				smallDialog.show();
				if (COMMENT_POST.equals(type))//回复微吧帖子
					doCommentPost(myComment);
			}
		};
	}
	
	private void doCommentPost(final ModelComment comment) {
		// The request runs off the main thread; the result (none when it failed) is posted to
		// mCommentHandler so the dialog and toasts are handled on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ModelBackMessage backMessage = new Api.WeibaApi().replyPost(comment);
					Message msg = mCommentHandler.obtainMessage();
					msg.obj = backMessage;
					msg.what = MSG_COMMENT_POST;
					mCommentHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					// An empty message carries a null obj, which the handler treats as a failure.
					mCommentHandler.sendEmptyMessage(MSG_COMMENT_POST);
				} catch (VerifyErrorException e) {
					e.printStackTrace();
					mCommentHandler.sendEmptyMessage(MSG_COMMENT_POST);
				} catch (UpdateException e) {
					e.printStackTrace();
					mCommentHandler.sendEmptyMessage(MSG_COMMENT_POST);
				}
			}
		}).start();
	}
	
	//回复微吧帖子之后的回调
	private Handler mCommentHandler = new Handler() {
		// The handler is created while the activity is constructed, so it is bound to the main
		// thread's looper.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_COMMENT_POST:
				smallDialog.dismiss();
				ModelBackMessage backMessage = (ModelBackMessage) msg.obj;
				// Success needs a non-null result with status 1; any other result, including a
				// failed request, shows the fixed failure toast and keeps the screen open.
				if (backMessage != null && 1 == backMessage.getStatus()){
					ToastUtils.showToast(backMessage.getMsg());
					setResult(RESULT_OK);
					finish();
				}else
					ToastUtils.showToast("评论失败");
				break;
			}
		}	
	};
	
	@Override
	public OnClickListener getLeftListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before finishing so it does not stay open over the
				// previous screen.
				UnitSociax.hideSoftKeyboard(ActivityCommentInput.this, et_send_content);
				finish();
			}
		};
	}
	
	/**
	 * Changes only the icon and the keyboard; callers set face_view visibility and isFace
	 * themselves. When the panel is shown, the icon switches to the keyboard image.
	 */
	private void setFace(boolean isFace) {
		if (isFace) {
			img_face.setImageResource(R.drawable.key_bar);
			UnitSociax.hideSoftKeyboard(this, et_send_content);
		} else {
			img_face.setImageResource(R.drawable.face_bar);
			UnitSociax.showSoftKeyboard(this, et_send_content);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_face:
				// The choice goes by visibility, so a panel that is INVISIBLE is not toggled.
				if (face_view.getVisibility() == View.GONE) {
					setFace(true);
					face_view.setVisibility(View.VISIBLE);
					isFace = true;
				} else if (face_view.getVisibility() == View.VISIBLE) {
					face_view.setVisibility(View.GONE);
					setFace(false);
					isFace = false;
				}
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Paired with onResume, which opens the keyboard again when the screen returns.
		UnitSociax.hideSoftKeyboard(this, et_send_content);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UnitSociax.showSoftKeyboard(this, et_send_content);
	}
	
	/**
	 * The keyboard is detected from layout changes because the window gives no direct show or hide
	 * callback.
	 */
	private void onKeyBoard() {
		findViewById(R.id.ll_main_content).getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					// r will be populated with the coordinates of the area of the window that is still visible.
					getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

					final int mScreenHeight = UnitSociax.getWindowHeight(ActivityCommentInput.this);
					// Example: screen height 1920 and visible frame height 1100 give a difference
					// of 820, which is above 640, so the keyboard counts as open. A visible height
					// of 1800 gives 120, so the bar is reset.
					final int heightDifference = mScreenHeight - (r.bottom - r.top);
					final boolean isKeyboardShowing = heightDifference > mScreenHeight / 3;
				    //键盘打开
				    if (isKeyboardShowing) {
				    	// Moves the bar up by the keyboard height, minus the getDecorViewHeight
				    	// value; a duration of 0 makes it move at once.
				    	btn_layout.animate().translationY(-heightDifference + UnitSociax.getDecorViewHeight(ActivityCommentInput.this)).setDuration(0).start();
				    } else {
				    	btn_layout.animate().translationY(0).start();
				    }
				}
			});
	}

}
