package testbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.quareto.sociax.api.Api;
import com.quareto.sociax.db.UserSqlHelper;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's Robolectric tests: one stub server per test JVM (seeded from stubs/seed), the app's
 * server_url setting pointed at it, a wait that runs the paused main looper until a condition holds, and the
 * screen helpers the areas share (launching, the next started screen, texts and rows of lists).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class StubAppBase {
    private static StubServer server;

    /** The stub server; its state is shared by all tests of the run. */
    protected static StubServer stub() {
        if (server == null) server = StubServer.start();
        return server;
    }

    @Before
    public void pointAtStub() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Api.SETTING, Context.MODE_PRIVATE).edit()
                .putString(Api.SERVER_URL, stub().url()).commit();
    }

    /** Points the app at a closed loopback port, as when the server can't be reached; pointAtStub undoes it. */
    protected static void serverDown() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Api.SETTING, Context.MODE_PRIVATE).edit()
                .putString(Api.SERVER_URL, "http://127.0.0.1:9/").commit();
    }

    /**
     * Lets the requests a test left in flight answer inside that test, so that no late answer reaches the
     * screens of the next one (the main looper and the request pool outlive a test).
     */
    @After
    public void settleRequests() throws Exception {
        Field f = ApiHttpClient.class.getDeclaredField("POOL");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0; // rounds in a row that began with no request in flight
        while (quiet < 3 && System.currentTimeMillis() < end) {
            boolean busy = pool.getActiveCount() > 0;
            Thread.sleep(10);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                // an answer for a screen the test has finished with
            }
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void idleUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in as a seeded account through the app's Api and stores it as the app does after binding. */
    protected static ModelUser signIn(String uname, String pwd) {
        final Object[] got = new Object[1];
        ApiHttpClient.HttpResponseListener l = new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof ModelUser) new Api.Users().show((ModelUser) result, this);
                else got[0] = ((ListData<?>) result).get(0);
            }

            @Override
            public void onError(Object result) {
                got[0] = new AssertionError("sign-in failed: " + result);
            }
        };
        new Api.Oauth().authorize(uname, pwd, null, null, null, l);
        idleUntil("sign-in", () -> got[0] != null);
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        ModelUser user = (ModelUser) got[0];
        Quareto.setMy(user);
        UserSqlHelper.getInstance(RuntimeEnvironment.getApplication()).addUser(user, true);
        return user;
    }

    /** An intent for screen. */
    protected static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Launches screen with intent (null: a plain one) and runs what its start posted. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The intent from last started (taken off its queue); fails unless it opens screen. */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /** The screen from last started, launched with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return launch(screen, started(from, screen));
    }

    /** All texts shown under a view, each followed by a space. */
    protected static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The text of the TextView id of a screen. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view of this type under v (v itself included), or null. */
    protected static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The list of the dialog showing last (an option list such as PopupWindowListDialog). */
    protected static ListView dialogList() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    }

    /** The ListView of id (the inner one of a pull-to-refresh list). */
    protected static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The list's own adapter (without the pull-to-refresh header). */
    @SuppressWarnings("unchecked")
    protected static <T extends ListAdapter> T adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return (T) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** All texts shown in the index-th row of the list's own adapter. */
    protected static String row(ListView lv, int index) {
        return text(adapter(lv).getView(index, null, lv));
    }

    /** Runs the main looper until the list shows a row of its own (beyond its header and footer rows). */
    protected static void awaitRows(ListView lv) {
        idleUntil("rows", () -> lv.getAdapter() != null
                && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
    }

    /** The texts of each of the list's own rows (trimmed), once it shows some. */
    protected static List<String> rows(ListView lv) {
        awaitRows(lv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter(lv).getCount(); i++) out.add(row(lv, i).trim());
        return out;
    }

    /** Taps the index-th row of the list's own adapter as a user would (below the list's headers). */
    protected static void tapRow(ListView lv, int index) {
        int pos = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getItemIdAtPosition(pos));
    }

    /** Hands the finished screen's result back to the caller that started it with intent started. */
    protected static void giveBack(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Hands a picture back to the caller as the image picker it started with intent picker does. */
    protected static void picked(Activity caller, Intent picker, String path) {
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(path);
        shadowOf(caller).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
    }

    /** A file of stubs/seed/data. */
    protected static File seedFile(String name) {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/seed/data/" + name);
            if (f.isFile()) return f;
        }
        throw new AssertionError("no seed file " + name);
    }
}
