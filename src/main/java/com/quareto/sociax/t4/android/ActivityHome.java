/*
 * The home screen has three bottom tabs, each showing one of its sub-pages in fl_home_content.
 * current and page[] decide what is shown; every tab click, sub-page click and initHelpMe call
 * updates them and calls showPage. showPage creates a fragment on its first visit and stores it in
 * pages. In one transaction it hides every other added fragment and shows or adds the chosen one.
 * Fragments are never removed, so a revisited sub-page keeps its state. weibaUnread is read only
 * when a fragment is created.
 */
package com.quareto.sociax.t4.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.Listener.UnreadMessageListener;
import com.quareto.sociax.t4.android.fragment.FragmentAll;
import com.quareto.sociax.t4.android.fragment.FragmentAllNew;
import com.quareto.sociax.t4.android.fragment.FragmentAsso;
import com.quareto.sociax.t4.android.fragment.FragmentHelpMe;
import com.quareto.sociax.t4.android.fragment.FragmentMyT;
import com.quareto.sociax.t4.android.fragment.FragmentStudentsStart;
import com.quareto.sociax.t4.android.fragment.FragmentVolunteer;

/**
 * 首页：底部标签栏，上面是当前标签的内容；首页、帮扶、发现三个标签各有几个子页，建立后切换时只隐藏、显示
 */
public class ActivityHome extends QuaretoAbscractActivity implements UnreadMessageListener {
	/** 新注册的用户（不弹每日弹窗） */
	public boolean new_user;
	private TextView[] tabs;
	/** 各标签的子页名称 */
	private static final String[][] PAGES = {{"推荐", "全部"}, {"资助", "小助手"}, {"发现", "社团", "志愿"}};
	/**
	 * The three sub-page labels are shared by all tabs. showPage relabels them and hides any
	 * beyond the current tab's page count.
	 */
	private TextView[] pageTabs;
	/** 各标签当前的子页 */
	private final int[] page = new int[PAGES.length];
	/** 已建立的子页，切换时隐藏、显示 */
	private final Fragment[][] pages = new Fragment[PAGES.length][3];
	private int current;
	/** 社群未读消息数 */
	private int weibaUnread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No title bar is used; the layout carries its own tabs.
		onCreateNoTitle(savedInstanceState);
		tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_help),
				(TextView) findViewById(R.id.tv_tab_find)};
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setBottomTab(index);
				}
			});
		}
		pageTabs = new TextView[]{(TextView) findViewById(R.id.tv_home_page_0), (TextView) findViewById(R.id.tv_home_page_1),
				(TextView) findViewById(R.id.tv_home_page_2)};
		for (int i = 0; i < pageTabs.length; i++) {
			final int index = i;
			pageTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click changes only the current tab's sub-page, so each tab remembers its
					// own choice.
					page[current] = index;
					showPage();
				}
			});
		}
		// Opens on the first tab at sub-page 0 (推荐).
		setBottomTab(0);
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.app_name);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home;
	}

	/** 打开帮助标签的第 type 页（0 资助，1 小助手） */
	public void initHelpMe(int type) {
		// Stored even while another tab is showing, so it takes effect the next time that tab is
		// selected.
		page[1] = type;
		if (current == 1) {
			showPage();
		}
	}

	/** 底部标签栏选中第 index 个 */
	public void setBottomTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		current = index;
		showPage();
	}

	@Override
	public void clearUnreadMessage(int type, int count) {
		// type is ignored. The count affects only fragments created after this call.
		weibaUnread = count;
	}

	/** 显示当前标签的当前子页 */
	private void showPage() {
		String[] names = PAGES[current];
		// With the current PAGES, every tab has at least two pages, so this row is shown for all
		// of them.
		findViewById(R.id.ll_home_pages).setVisibility(names.length > 1 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < pageTabs.length; i++) {
			pageTabs[i].setVisibility(i < names.length ? View.VISIBLE : View.GONE);
			pageTabs[i].setText(i < names.length ? names[i] : "");
			pageTabs[i].setSelected(i == page[current]);
		}
		Fragment fragment = pages[current][page[current]];
		if (fragment == null && names.length > 0) {
			fragment = pageFragment(current, page[current]);
			pages[current][page[current]] = fragment;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment[] tab : pages) {
			for (Fragment f : tab) {
				if (f != null && f != fragment && f.isAdded()) {
					transaction.hide(f);
				}
			}
		}
		if (fragment != null) {
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(R.id.fl_home_content, fragment);
			}
		}
		// Commits synchronously and allows state loss, so a switch after onSaveInstanceState does
		// not throw and isAdded is current on the next call.
		transaction.commitNowAllowingStateLoss();
	}

	private Fragment pageFragment(int tab, int index) {
		// The key is tab*10+index; for example, tab 2, page 1 gives 21. Any pair not listed
		// returns null, and then no fragment is shown.
		switch (tab * 10 + index) {
			case 0:
				return FragmentAllNew.newInstance(weibaUnread);
			case 1:
				return FragmentAll.newInstance(weibaUnread);
			case 10:
				return new FragmentHelpMe();
			case 11:
				return new FragmentStudentsStart();
			case 20:
				return FragmentMyT.newInstance(weibaUnread);
			case 21:
				return FragmentAsso.newInstance(weibaUnread);
			case 22:
				return FragmentVolunteer.newInstance(weibaUnread);
			default:
				return null;
		}
	}
}
