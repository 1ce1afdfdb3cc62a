package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelWeiba;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import testbase.StubAppBase;

/** Signed in as 张三 (uid 1); helpers to build the extras the callers give and to read screens. */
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

    protected static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity this one started last, launched with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !cls.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + started);
        }
        return launch(cls, started);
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
        ListView rows = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        rows.performItemClick(null, position, position);
    }

    /** Taps the positive button of the confirm dialog showing last. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A file of stubs/seed/data. */
    protected static File seedFile(String name) {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/seed/data/" + name);
            if (f.isFile()) return f;
        }
        throw new AssertionError("no seed file " + name);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All text shown under a view. */
    protected static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

}
