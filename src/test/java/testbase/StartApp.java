/*
 * Walks the app's sign-in from its first screen against the stub server, printing each screen's
 * visible texts and saving a rendered PNG of it. start launches QuaretoActivity; unless that
 * screen is already finishing, it taps the QQ button, fills the bind form from the uname and pwd
 * system properties, and waits for the bind screen to start another screen or be destroyed. next
 * launches whatever the last started intent names, and show idles the looper, collects texts
 * depth-first and numbers each picture through the shot counter.
 */
package testbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the stub server with its seed, launches QuaretoActivity, signs in
 * through the screens (QQ stand-in, bind as -Duname/-Dpwd, default zhangsan/123456) and, for each screen
 * reached, prints its texts and writes target/start-N-Screen.png. Not a test; run only by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StubAppBase {
    /**
     * Counts the pictures taken so each file name gets the next number, 1 for the first screen.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        System.out.println("stub server: " + stub().url());
        Activity a = Robolectric.buildActivity(QuaretoActivity.class).setup().get();
        show(a);
        // A finishing first screen has already started its successor, so the sign-in steps are
        // skipped and that successor is shown.
        if (!a.isFinishing()) {
            a.findViewById(R.id.bt_login_qq).performClick();
            a = next(a);
            show(a);
            ((EditText) a.findViewById(R.id.bind_et_name)).setText(System.getProperty("uname", "zhangsan"));
            ((EditText) a.findViewById(R.id.bind_et_passwd)).setText(System.getProperty("pwd", "123456"));
            a.findViewById(R.id.bt_bind).performClick();
            final Activity bind = a;
            // The wait ends when the bind screen starts another screen or is destroyed, whichever
            // comes first.
            idleUntil("sign-in", () -> shadowOf(bind).peekNextStartedActivity() != null || bind.isDestroyed());
            // Two more seconds of looper time let messages posted after sign-in run before the
            // started screens are checked.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // Nothing started means the sign-in did not go through, so the bind screen is shown as
            // it stands and the run ends.
            if (shadowOf(bind).peekNextStartedActivity() == null) {
                show(bind);
                return;
            }
        }
        show(next(a));
    }

    private static Activity next(Activity from) {
        // Idling first runs posted work, so a start it holds is recorded before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return Robolectric.buildActivity(c, i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void show(Activity a) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        System.out.println("== screen " + a.getClass().getSimpleName() + ":" + sb);
        // The bitmap takes the decor view's laid-out size, so the picture matches the screen's
        // size.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/start-" + (++shot) + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getAbsolutePath());
    }

    private static void texts(View v, StringBuilder sb) {
        // Hidden or gone views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field prints its hint in brackets, e.g. a blank field with hint Name prints
            // [Name].
            if (t.length() == 0 && ((TextView) v).getHint() != null) t = "[" + ((TextView) v).getHint() + "]";
            if (t.length() > 0) sb.append("\n   ").append(t);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
