/*
 * Robolectric test of AdapterSociaxList paging. Host records each page delivered to
 * executeDataSuccess. Paged returns a fixed first page from refreshNew and delivers footer pages
 * through httpListener. After each load the test waits with idleUntil and checks the ids in order.
 * It covers the first load, a footer append with an overlapping item, a short page, the stop that
 * follows it, and a header reload that replaces the list.
 */
package com.quareto.sociax.t4.adapter;

import static org.junit.Assert.assertEquals;
import static testbase.StubAppBase.idleUntil;

import android.view.View;
import android.view.ViewGroup;

import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paging rules the list screens rest on: pages come back by return value or by httpListener. */
@RunWith(RobolectricTestRunner.class)
public class AdapterSociaxListTest {

    static class Item extends SociaxItem {
        final int id;
        Item(int id) { this.id = id; }
        /**
         * Equality by id lets the overlapping item 2 be recognized as already present.
         */
        @Override public boolean equals(Object o) { return o instanceof Item && ((Item) o).id == id; }
        @Override public int hashCode() { return id; }
    }

    /**
     * Builds a page of Items with the given ids, in order.
     */
    static ListData<SociaxItem> page(int... ids) {
        ListData<SociaxItem> l = new ListData<>();
        for (int id : ids) l.add(new Item(id));
        return l;
    }

    public static class Host extends QuaretoAbscractActivity {
        ListData<SociaxItem> got;
        @Override public String getTitleCenter() { return ""; }
        @Override protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
        /**
         * Keeps the last delivered page so the test can wait for it and inspect it.
         */
        @Override public void executeDataSuccess(ListData<SociaxItem> list) { got = list; }
    }

    static class Paged extends AdapterSociaxList {
        int footerCalls;
        Paged(Host host) { super(host, null); }
        /**
         * The header page is always ids 1 and 2.
         */
        @Override public ListData<SociaxItem> refreshNew(int count) { return page(1, 2); }
        @Override public ListData<SociaxItem> refreshFooter(SociaxItem last) {
            footerCalls++;
            // The first call delivers 2 and 3, overlapping the first page; later calls deliver one
            // item after the last id, a short page; the return value is null.
            httpListener.onSuccess(footerCalls == 1 ? page(2, 3) : page(((Item) last).id + 1));
            return null;
        }
        /**
         * Two or more items mean more may follow, so a one-item page ends paging.
         */
        @Override protected boolean hasMore(java.util.List list) { return list.size() >= 2; }
        @Override public View getView(int position, View convertView, ViewGroup parent) { return null; }
    }

    static String ids(AdapterSociaxList a) {
        StringBuilder b = new StringBuilder();
        // Joins the ids so list contents compare as a string, e.g. "123".
        for (SociaxItem i : a.getList()) b.append(((Item) i).id);
        return b.toString();
    }

    @Test
    public void headerReplacesFooterAppendsOnceAndLastPageEndsPaging() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Paged a = new Paged(host);
        a.loadInitData();
        idleUntil("first page", () -> host.got != null);
        assertEquals("12", ids(a));

        host.got = null;
        a.doRefreshFooter();
        idleUntil("page 2", () -> host.got != null);
        // Item 2 appears once, so only item 3 was appended.
        assertEquals("123", ids(a));
        assertEquals(AdapterSociaxList.REFRESH_FOOTER, a.getRefreshState());

        host.got = null;
        a.doRefreshFooter();
        idleUntil("short page", () -> host.got != null);
        // Page (4) follows item 3; having one item, it ends paging.
        assertEquals("1234", ids(a));

        host.got = null;
        a.doRefreshFooter();
        idleUntil("no more", () -> host.got != null);
        // An empty page is delivered and footerCalls stays 2, so refreshFooter was not called
        // again.
        assertEquals(0, host.got.size());
        assertEquals(2, a.footerCalls);

        host.got = null;
        a.doRefreshHeader();
        idleUntil("header", () -> host.got != null);
        // A header refresh replaces the whole list with the first page.
        assertEquals("12", ids(a));
    }
}
