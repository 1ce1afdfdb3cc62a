package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelWeiba;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import testbase.StubAppBase;

/** Signed in as 张三 (uid 1); helpers to build the extras the callers give and to work the dialogs. */
public abstract class WeibaTestBase extends StubAppBase {

    @Before
    public void signInAsZhangsan() {
        signIn("zhangsan", "123456");
    }

    /** A community as its callers hold it once loaded: its row, followed when 张三 is a member. */
    protected static ModelWeiba weiba(int id) {
        try {
            ModelWeiba w = new ModelWeiba(new JSONObject(stub().state.find("weiba", "weiba_id", id).toString()));
            w.setFollow(stub().state.findAll("weiba_follow", "weiba_id", id).stream()
                    .anyMatch(f -> f.get("uid").getAsInt() == 1));
            return w;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A post as the stub serves it. */
    protected static ModelPost post(int id) {
        try {
            JsonObject p = stubserver.Weiba.post(stub().state, stub().state.find("posts", "post_id", id));
            return new ModelPost(new JSONObject(p.toString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The list that 社群 (ActivityWeiba) opens from its entry id: 我加入的, 我创建的, 问答 or 项目. */
    protected static ActivityWeibaCommon entry(int id) {
        ActivityWeiba weiba = launch(ActivityWeiba.class, intent(ActivityWeiba.class));
        weiba.findViewById(id).performClick();
        return next(weiba, ActivityWeibaCommon.class);
    }

    /** Runs the main looper, moving its clock on (layout passes and delayed messages run), until cond holds. */
    protected static void until(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Taps row position of the list dialog showing last (PopupWindowListDialog). */
    protected static void chooseRow(int position) {
        dialogList().performItemClick(null, position, position);
    }

    /** Taps the positive button of the confirm dialog showing last. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
