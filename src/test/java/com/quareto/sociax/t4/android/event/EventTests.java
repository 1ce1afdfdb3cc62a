package com.quareto.sociax.t4.android.event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import testbase.StubAppBase;

/** Helpers of the event screens' tests. */
abstract class EventTests extends StubAppBase {

    static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w.getContentView();
    }

    /** Taps the item with this text in the option list that is showing (the row menus). */
    static void tapMenu(String item) {
        ListView lv = dialogList();
        for (int i = 0; i < lv.getCount(); i++) {
            if (text(lv.getAdapter().getView(i, null, lv)).trim().equals(item)) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** Starts the activity the caller started for a result and returns it running. */
    static <A extends Activity> A open(Activity caller, Class<A> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(caller).peekNextStartedActivity();
        if (i == null || !i.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " started, got " + i);
        }
        return launch(type, i);
    }

    /** Hands the finished screen's result back to the caller that started it. */
    static void giveBack(Activity caller, Activity finished) {
        giveBack(caller, shadowOf(caller).getNextStartedActivityForResult().intent, finished);
    }
}
