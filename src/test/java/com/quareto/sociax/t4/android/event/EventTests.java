package com.quareto.sociax.t4.android.event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testbase.StubAppBase;

/** Helpers of the event screens' tests. */
abstract class EventTests extends StubAppBase {

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The list's own adapter (without the pull-to-refresh header). */
    @SuppressWarnings("unchecked")
    static <T extends ListAdapter> T adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return (T) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** All texts shown in a row of the list's own adapter. */
    static String row(ListView lv, int index) {
        return text(adapter(lv).getView(index, null, lv));
    }

    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        }
        return sb.toString();
    }

    /** Taps the index-th row of the list's own adapter as a user would (one header above it). */
    static void tapRow(ListView lv, int index) {
        int pos = index + lv.getHeaderViewsCount();
        lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
    }

    static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w.getContentView();
    }

    /** Taps the item with this text in the option list that is showing (the row menus). */
    static void tapMenu(String item) {
        ListView lv = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < lv.getCount(); i++) {
            if (text(lv.getAdapter().getView(i, null, lv)).trim().equals(item)) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Starts the activity the caller started for a result and returns it running. */
    static <A extends Activity> A open(Activity caller, Class<A> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(caller).peekNextStartedActivity();
        if (i == null || !i.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " started, got " + i);
        }
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Hands the finished screen's result back to the caller that started it. */
    static void giveBack(Activity caller, Activity finished) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
