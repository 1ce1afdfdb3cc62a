/*
 * Base class for paged list adapters. Subclasses supply rows through getView and pages through the
 * refresh methods, while this class owns the item list, the loading state and the threading. Every
 * adapter shares one static Worker, so the refresh calls of all lists run one after another on its
 * looper. Results come back through mainHandler, so every change to list and every
 * notifyDataSetChanged happens on the main thread. refreshState records which end the latest
 * request was for. noMore is set from hasMore after each page; it stops footer requests until a
 * header page clears it.
 */
package com.quareto.sociax.t4.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landevik.R;
import com.quareto.sociax.concurrent.Worker;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.List;

/**
 * 分页列表适配器基类。
 * loadInitData / doUpdataList 调 refreshNew，doRefreshHeader 调 refreshHeader，doRefreshFooter 调 refreshFooter，
 * 都在后台线程(thread)执行。一页数据有两种送回方式：refresh 方法直接返回，或(返回 null 而)交给 httpListener.onSuccess。
 * 回到主线程后：头部的一页由 addHeader 替换整个列表，尾部的一页由 addFooter 接在后面(已有的项不重复加入)，
 * 然后把这一页交给所在界面的 executeDataSuccess。出错时(refresh 方法抛出异常时提示其信息；httpListener.onError 不提示，
 * 由调用接口的一方提示)结束下拉刷新。
 */
public abstract class AdapterSociaxList extends BaseAdapter {
	/** getRefreshState()：头部刷新(首次加载、下拉) */
	public static final int REFRESH_HEADER = 0;
	/** getRefreshState()：尾部加载更多 */
	public static final int REFRESH_FOOTER = 1;
	/** loadInitData 请求的条数 */
	private static final int PAGE_COUNT = 20;

	/**
	 * One Worker is shared by every adapter instance; worker() replaces it when the application
	 * object differs from the one it was built for.
	 */
	private static Worker sWorker;

	protected ListData<SociaxItem> list;
	protected QuaretoAbscractActivity context;
	protected FragmentSociax fragment;
	protected LayoutInflater inflater;
	/** 18 加载中，17 已加载，12 头部刷新为空，14 加载失败 */
	protected int adapterState;
	/** 为 true 时头部刷新为空不提示 */
	protected boolean isHideFootToast;
	protected ListView mListView;
	/**
	 * This is the same object as sWorker at construction. Its looper runs every refresh call, and
	 * subclasses reach the application through thread.getApp().
	 */
	protected Worker thread;
	/**
	 * Written on the calling thread before work is posted. httpListener reads it when the page
	 * arrives, not when the request starts.
	 */
	private int refreshState = REFRESH_HEADER;
	/** 上一页已是最后一页(hasMore 为 false)：加载更多不再请求 */
	private boolean noMore;
	/**
	 * Bound to the main looper so that deliver, addHeader, addFooter and loadError run where the
	 * adapter and its views may be touched.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AdapterSociaxList(QuaretoAbscractActivity context, ListData<SociaxItem> list) {
		this.context = context;
		init(list);
	}

	/** 所在界面须是 QuaretoAbscractActivity */
	public AdapterSociaxList(FragmentSociax fragment, ListData<SociaxItem> list) {
		this.fragment = fragment;
		// The cast throws ClassCastException for any other activity type.
		this.context = (QuaretoAbscractActivity) fragment.getActivity();
		init(list);
	}

	private void init(ListData<SociaxItem> list) {
		// A null list becomes an empty ListData, so list is never null afterwards and a fresh
		// adapter's count is 0.
		this.list = list == null ? new ListData<SociaxItem>() : list;
		this.inflater = LayoutInflater.from(context);
		this.thread = worker();
	}

	/**
	 * Synchronized on the class so that two adapters created at the same time cannot each build a
	 * Worker. The identity check rebuilds the Worker when the Quareto instance has changed.
	 */
	private static synchronized Worker worker() {
		if (sWorker == null || sWorker.getApp() != Quareto.getApplication()) {
			sWorker = new Worker(Quareto.getApplication(), "AdapterSociaxList");
		}
		return sWorker;
	}

	public ListData<SociaxItem> getList() {
		return list;
	}

	public int getDataSize() {
		return list.size();
	}

	public void clearList() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SociaxItem getItem(int position) {
		return list.get(position);
	}

	/** 与位置相同：界面用 getItem((int) id) 取项，不受列表头的影响 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Subclasses may use view types 0 to 2; getItemViewType is not overridden here, so by
		// default every row is type 0.
		return 3;
	}

	public SociaxItem getLast() {
		// Returns null on an empty list, and the subclasses' getMaxid turn that into 0.
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** 加载更多时的起点，0 为从头 */
	public int getMaxid() {
		return 0;
	}

	public int getRefreshState() {
		return refreshState;
	}

	public void setAdapterState(int state) {
		adapterState = state;
	}

	public void setShowFooter(boolean show) {
		isHideFootToast = !show;
	}

	/** 这一页之后是否还有数据 */
	protected boolean hasMore(List list) {
		// By default any non-empty page means more may follow, so only an empty page sets noMore.
		// For example, a footer page of 3 items keeps paging, while one of 0 stops it.
		return list.size() > 0;
	}

	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// By default this returns null and delivers nothing. A subclass either returns the page or
		// starts a request that reports to httpListener.
		return null;
	}

	public ListData<SociaxItem> refreshHeader(SociaxItem first)
			throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// first is ignored here; the default header refresh reloads PAGE_COUNT (20) items from the
		// start.
		return refreshNew(PAGE_COUNT);
	}

	public ListData<SociaxItem> refreshFooter(SociaxItem last)
			throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		// With no override, a footer load delivers nothing and the adapter state stays as load
		// left it.
		return null;
	}

	public void loadInitData() {
		load(REFRESH_HEADER, new Loader() {
			@Override
			public ListData<SociaxItem> load() throws Exception {
				return refreshNew(PAGE_COUNT);
			}
		});
	}

	public void doUpdataList() {
		loadInitData();
	}

	public void doRefreshHeader() {
		// Captured on the main thread before posting, so the background call sees the first item
		// as it was when the refresh began.
		final SociaxItem first = list.isEmpty() ? null : list.get(0);
		load(REFRESH_HEADER, new Loader() {
			@Override
			public ListData<SociaxItem> load() throws Exception {
				return refreshHeader(first);
			}
		});
	}

	public void doRefreshFooter() {
		// Once a page has reported no more data, no request is made. An empty footer page is
		// posted instead, so the host's executeDataSuccess still runs for this call.
		if (noMore) {
			// Set here because load, which normally sets it, is skipped.
			refreshState = REFRESH_FOOTER;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					addFooter(new ListData<SociaxItem>());
				}
			});
			return;
		}
		final SociaxItem last = getLast();
		load(REFRESH_FOOTER, new Loader() {
			@Override
			public ListData<SociaxItem> load() throws Exception {
				return refreshFooter(last);
			}
		});
	}

	private interface Loader {
		ListData<SociaxItem> load() throws Exception;
	}

	private void load(final int state, final Loader loader) {
		refreshState = state;
		// Only an empty list shows the loading state (18); refreshing a filled list keeps its rows
		// visible.
		if (list.isEmpty()) {
			adapterState = 18;
			notifyDataSetChanged();
		}
		// A new Handler is made on each call, but all of them post to the worker's single looper.
		new Handler(thread.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					final ListData<SociaxItem> page = loader.load();
					// Null means the subclass handed the request to httpListener, which delivers
					// on its own, so nothing is posted here.
					if (page != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								deliver(page, state);
							}
						});
					}
				} catch (final Exception e) {
					e.printStackTrace();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// An exception without a message, such as a bare NullPointerException,
							// skips the toast but still reaches loadError.
							if (e.getMessage() != null && context != null) {
								Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
							}
							loadError();
						}
					});
				}
			}
		});
	}

	/** refresh 方法返回 null 时，一页数据由这里送回(可在任何线程调用) */
	protected ApiHttpClient.HttpResponseListener httpListener = new ApiHttpClient.HttpResponseListener() {
		@Override
		public void onSuccess(final Object result) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// result must be a ListData; any other type throws ClassCastException here on
					// the main thread.
					deliver((ListData<SociaxItem>) result, refreshState);
				}
			});
		}

		@Override
		public void onError(final Object result) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// On this path list keeps its previous items; only the state and the pull view
					// change.
					loadError();
				}
			});
		}
	};

	private void deliver(ListData<SociaxItem> page, int state) {
		if (state == REFRESH_FOOTER) {
			addFooter(page);
		} else {
			addHeader(page);
		}
	}

	/** 头部的一页替换整个列表 */
	public void addHeader(ListData<SociaxItem> data) {
		if (data == null) {
			data = new ListData<SociaxItem>();
		}
		// Computed before the list is replaced. A header refresh that returns items clears an
		// earlier noMore, so footer loading can resume.
		noMore = !hasMore(data);
		list.clear();
		list.addAll(data);
		if (data.isEmpty()) {
			adapterState = 12;
			if (!isHideFootToast) {
				Toast.makeText(context, R.string.refresh_error, Toast.LENGTH_SHORT).show();
			}
		} else {
			adapterState = 17;
		}
		notifyDataSetChanged();
		// Receives the page rather than the whole list, so the host sees only what this request
		// returned.
		executeDataSuccess(data);
	}

	/** 尾部的一页接在列表后面 */
	public void addFooter(ListData<SociaxItem> data) {
		if (data == null) {
			data = new ListData<SociaxItem>();
		}
		noMore = !hasMore(data);
		for (SociaxItem item : data) {
			// Relies on SociaxItem equality, so an item equal to one already shown is skipped. A
			// page of 20 with 5 already present adds 15, yet executeDataSuccess still receives all
			// 20.
			if (!list.contains(item)) {
				list.add(item);
			}
		}
		// Based on the whole list, not the page, so an empty footer page after loaded rows still
		// gives 17.
		adapterState = list.isEmpty() ? 12 : 17;
		notifyDataSetChanged();
		executeDataSuccess(data);
	}

	private void executeDataSuccess(ListData<SociaxItem> data) {
		// The fragment takes precedence. An adapter with only an activity host calls the
		// activity's hook, whose default does nothing.
		if (fragment != null) {
			fragment.executeDataSuccess(data);
		} else if (context != null) {
			context.executeDataSuccess(data);
		}
	}

	private void loadError() {
		adapterState = 14;
		notifyDataSetChanged();
		// Only a fragment host has a pull view to stop; with an activity host, nothing ends the
		// pull-to-refresh here.
		PullToRefreshListView pull = fragment == null ? null : fragment.getPullRefreshView();
		if (pull != null) {
			pull.onRefreshComplete();
		}
	}
}
