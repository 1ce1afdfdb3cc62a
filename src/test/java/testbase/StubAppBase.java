package testbase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quareto.sociax.api.Api;
import com.quareto.sociax.db.UserSqlHelper;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's Robolectric tests: one stub server per test JVM (seeded from stubs/seed), the app's
 * server_url setting pointed at it, and a wait that runs the paused main looper until a condition holds.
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
}
