/*
 * A base activity that builds its content view in code: a vertical LinearLayout with the title
 * from setCustomTitle on top and getLayoutId's layout filling the rest. Subclasses that want no
 * title call onCreateNoTitle instead of super.onCreate. Both paths open a FragmentTransaction that
 * is left for the subclass to commit. List screens override the refresh hooks, getListView and
 * executeDataSuccess, which AdapterSociaxList calls with each page; the defaults do nothing.
 */
package com.quareto.sociax.t4.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.listener.OnTouchListListener;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.activity.widget.LoadingView;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 带标题栏的界面基类：标题栏（setCustomTitle）在上，getLayoutId() 的内容在下
 */
public abstract class QuaretoAbscractActivity extends FragmentActivity {
	protected FragmentManager fragmentManager;
	/** onCreate 时开始的事务，子类加入片段后 commit */
	protected FragmentTransaction fragmentTransaction;
	/** 加载中视图（有的界面在布局里放一个） */
	protected LoadingView loadingView;
	/** 界面所在的任务标记，子类可在 onCreate 前设置 */
	public String ActivityTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		CustomTitle title = setCustomTitle();
		if (title != null) {
			// A null title leaves only the content.
			root.addView(title.getView());
		}
		// Inflated against root without attaching, so the layout's params are resolved for a
		// LinearLayout, though the next line replaces them.
		View content = getLayoutInflater().inflate(getLayoutId(), root, false);
		// Height 0 with weight 1 makes the content take all the height left below the title.
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/** 启动本界面的 Intent 的附加数据 */
	public Bundle getIntentData() {
		// Null when the Intent carried no extras.
		return getIntent().getExtras();
	}

	/** 标题栏中间的文字 */
	public abstract String getTitleCenter();

	protected abstract int getLayoutId();

	/** 默认标题栏：左边返回图标 */
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.img_back, this);
	}

	/** 不要标题栏：界面只有 getLayoutId() 的内容 */
	protected void onCreateNoTitle(Bundle savedInstanceState) {
		// Runs FragmentActivity.onCreate directly, skipping this class's onCreate, so a subclass
		// calls this in place of super.onCreate.
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		setContentView(getLayoutId());
	}

	/** 标题栏左边按钮：默认关闭界面 */
	public View.OnClickListener getLeftListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses onBackPressed rather than finish, so any override of back handling applies.
				onBackPressed();
			}
		};
	}

	/** 标题栏右边按钮：默认无 */
	public View.OnClickListener getRightListener() {
		return null;
	}

	/** 刷新列表（头部），由有列表的界面实现 */
	public void refreshHeader() {
	}

	/** 加载更多（尾部），由有列表的界面实现 */
	public void refreshFooter() {
	}

	/** 本界面的列表适配器取到一页数据后调用，由有列表的界面实现 */
	public void executeDataSuccess(ListData<SociaxItem> list) {
	}

	/** 本界面可下拉刷新的列表，没有时为 null */
	public OnTouchListListener getListView() {
		return null;
	}
}
