package com.quareto.sociax.t4.android.lesson;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testbase.StubAppBase;

/** What the lesson tests read off the screens and the stub's tables. */
public abstract class LessonTestBase extends StubAppBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen; it is closed after the test, as leaving it would (the lesson grids are single instances). */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    protected static Fragment content(FragmentActivity a, int container) {
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    /** The weiba ids of the posts the list holds, in order. */
    protected static List<Integer> weibaIds(AdapterSociaxList adapter) {
        List<Integer> ids = new ArrayList<>();
        for (SociaxItem item : adapter.getList()) ids.add(((ModelPost) item).getWeiba_id());
        return ids;
    }

    /** A scroll that brings the list's last row into view, as PullToRefresh reports it. */
    protected static void scrollToEnd(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) pull;
        l.onScroll(list, 0, list.getCount(), list.getCount());
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static List<ClipPagerTitleView> tabs(View indicator) {
        List<ClipPagerTitleView> out = new ArrayList<>();
        collect(indicator, out);
        return out;
    }

    private static void collect(View v, List<ClipPagerTitleView> out) {
        if (v instanceof ClipPagerTitleView) out.add((ClipPagerTitleView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static List<String> tabTitles(View indicator) {
        List<String> out = new ArrayList<>();
        for (ClipPagerTitleView t : tabs(indicator)) out.add(t.getText().toString());
        return out;
    }

    /** The digits shown as tiles in a header row. */
    protected static String digits(RadioGroup group) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) sb.append(((android.widget.TextView) group.getChildAt(i)).getText());
        return sb.toString();
    }

    /** The stub's posts of category kind cid: [count, sum of read_count]. */
    protected static int[] postsOfCid(int cid) {
        int count = 0, read = 0;
        for (JsonObject w : stub().state.findAll("weiba", "cid", cid)) {
            for (JsonObject p : stub().state.findAll("posts", "weiba_id", w.get("weiba_id").getAsInt())) {
                count++;
                read += p.get("read_count").getAsInt();
            }
        }
        return new int[]{count, read};
    }

    /** Points the app at a port where no server answers. */
    protected static final int HEADER_READ = R.id.rg_ar_num_gadiogroup;
    protected static final int HEADER_COUNT = R.id.rg_dig_num_gadiogroup;
}
