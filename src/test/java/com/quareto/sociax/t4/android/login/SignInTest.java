/*
 * Runs the third-party sign-in flow end to end against the stub server. openBindScreen clicks the
 * QQ button on a launcher that has no stored user and opens the bind screen from the intent the
 * launcher started; bind fills in and submits that screen's two fields. Each test then checks
 * which screen was started, which user the app holds and which rows the stub's tables gained. The
 * last test stores a user with signIn and reruns the application's onCreate to show that a
 * relaunch skips sign-in.
 */
package com.quareto.sociax.t4.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.db.UserSqlHelper;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testbase.StubAppBase;

public class SignInTest extends StubAppBase {

    /** Launcher with no stored user -> QQ sign-in -> the bind screen with the provider's account. */
    private ActivityBindThirdLoginUser openBindScreen() {
        QuaretoActivity launcher = Robolectric.buildActivity(QuaretoActivity.class).setup().get();
        launcher.findViewById(R.id.bt_login_qq).performClick();
        // The QQ click leaves work on the main looper, so the looper is idled before started()
        // reads the bind intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent bind = started(launcher, ActivityBindThirdLoginUser.class);
        return Robolectric.buildActivity(ActivityBindThirdLoginUser.class, bind).setup().get();
    }

    private static void bind(ActivityBindThirdLoginUser a, String name, String pwd) {
        ((EditText) a.findViewById(R.id.bind_et_name)).setText(name);
        ((EditText) a.findViewById(R.id.bind_et_passwd)).setText(pwd);
        a.findViewById(R.id.bt_bind).performClick();
    }

    private static String dialogText(Dialog d) {
        // Reads the whole decor view, so the check sees whatever text the progress dialog shows.
        return text(d.getWindow().getDecorView());
    }

    @Test
    public void firstLaunchBindsAccountAndOpensHome() throws Exception {
        ActivityBindThirdLoginUser a = openBindScreen();
        // Kept to find the stub's bind row later, since that row is keyed by the provider's uid.
        String typeUid = a.getIntent().getStringExtra("type_uid");
        assertEquals("QQ用户", ((EditText) a.findViewById(R.id.bind_et_name)).getText().toString());
        bind(a, "zhangsan", "123456");
        idleUntil("home", () -> shadowOf(a).peekNextStartedActivity() != null);
        started(a, ActivityHome.class);
        assertTrue(a.isFinishing());
        assertTrue(QuaretoActivity.getInstance().isFinishing());
        assertEquals(1, Quareto.getMy().getUid());
        // The stored name differs from the typed login, so it must come from the server's reply.
        assertEquals("张三", UserSqlHelper.getInstance(a).getLoginedUser().getName());
        assertTrue(UserSqlHelper.getInstance(a).hasUname("zhangsan"));
        JsonObject b = stub().state.find("binds", "type_uid", typeUid);
        assertEquals("qzone", b.get("type").getAsString());
        assertEquals(1, b.get("uid").getAsInt());
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() {
        ActivityBindThirdLoginUser a = openBindScreen();
        bind(a, "zhangsan", "wrong");
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog shows the server's message first; only after another 1.1 seconds of looper
        // time must it be gone, with no screen started and no user set.
        idleUntil("error", () -> dialogText(d).contains("用户名或密码错误"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(Quareto.getMy());
    }

    @Test
    public void emptyNameOrPasswordToastsAndSendsNothing() {
        ActivityBindThirdLoginUser a = openBindScreen();
        int tokens = stub().state.table("tokens").size();
        // A name of one space is refused like an empty one.
        bind(a, " ", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        bind(a, "zhangsan", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // A second of looper time would let any queued request reach the stub, so an unchanged
        // tokens table size shows that no sign-in was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(tokens, stub().state.table("tokens").size());
    }

    @Test
    public void relaunchWithStoredUserGoesHome() {
        String token = signIn("lisi", "654321").getToken();
        // Clearing the in-memory user and rerunning onCreate leaves only what signIn stored for
        // the launcher to find.
        Quareto.setMy(null);
        ((Quareto) RuntimeEnvironment.getApplication()).onCreate(); // the process starts again
        QuaretoActivity launcher = Robolectric.buildActivity(QuaretoActivity.class).setup().get();
        started(launcher, ActivityHome.class);
        assertTrue(launcher.isFinishing());
        assertEquals(2, Quareto.getMy().getUid());
        assertEquals(token, Quareto.getMy().getToken());
    }
}
