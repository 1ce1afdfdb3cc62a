/*
 * Creates a community through the four steps reached from the list of communities the user joined.
 * The test uploads a logo on step two and a background on step three through the image picker. It
 * then goes back two steps and forward again without new pictures, and checks that the uploaded
 * images are still used. Commit without ticking agreement is refused. After agreeing, the created
 * row holds the intro and uploaded image paths, and the new community appears in the original
 * list. A second test starts at step four with prepared extras and checks that saving a draft
 * stores commit 0.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landevik.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** 社群 → 我加入的 → 创建社群: four steps, with a logo and a background uploaded; it is then among my communities. */
public class CreateWeibaTest extends WeibaTestBase {

    /** Picks a picture through the image picker the step opens from its image. */
    private static void pick(Activity step, int imageId, File picture) {
        // Tapping the image opens a chooser, and row 0 leads to the picker. Robolectric records
        // the picker's start in both the for-result queue and the plain queue; removing it from
        // the plain one keeps the later next() from taking the picker instead of the next step.
        step.findViewById(imageId).performClick();
        chooseRow(0);
        Intent picker = shadowOf(step).getNextStartedActivityForResult().intent;
        shadowOf(step).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result carries the temp file's absolute path, as a real selection would.
        picked(step, picker, picture.getAbsolutePath());
    }

    @Test
    public void fourStepsWithUploadsThenListed() throws Exception {
        // A temp copy of a seed image gives the picker a real file path to hand back.
        File picture = File.createTempFile("logo", ".png");
        Files.copy(seedFile("weiba_1.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The upload count is taken first so the check after step three can require at least two
        // new images.
        int uploads = stub().state.table("event_images").size();

        ActivityWeibaCommon mine = entry(R.id.tv_weiba_my);
        ListView lv = list(mine, R.id.pull_refresh_list);
        // The last row of the joined list is the create entry.
        tapRow(lv, rows(lv).size() - 1); // 创建社群
        ActivityWeibaCreateFirst first = next(mine, ActivityWeibaCreateFirst.class);
        ((EditText) first.findViewById(R.id.et_weiba_name)).setText("桌游社");
        first.findViewById(R.id.tv_title_right).performClick();

        ActivityWeibaCreateSecond second = next(first, ActivityWeibaCreateSecond.class);
        pick(second, R.id.iv_select_icon, picture);
        second.findViewById(R.id.tv_title_right).performClick();
        // The step only moves on after its upload finishes, so a started activity marks the upload
        // as done.
        until("logo uploaded", () -> shadowOf(second).peekNextStartedActivity() != null);
        ActivityWeibaCreateThird third = next(second, ActivityWeibaCreateThird.class);
        pick(third, R.id.iv_select_bg, picture);
        third.findViewById(R.id.tv_title_right).performClick();
        until("background uploaded", () -> shadowOf(third).peekNextStartedActivity() != null);
        ActivityWeibaCreateFourth back = next(third, ActivityWeibaCreateFourth.class);
        // The check uses >= because other uploads may also add rows.
        assertTrue(stub().state.table("event_images").size() >= uploads + 2);

        // back to the logo step and on again, the pictures unchanged: the uploaded ones stay
        back.findViewById(R.id.tv_title_left).performClick();
        // The back button on step four starts step three again, so the returned screen is a new
        // activity.
        ActivityWeibaCreateThird thirdAgain = next(back, ActivityWeibaCreateThird.class);
        thirdAgain.findViewById(R.id.tv_title_left).performClick();
        ActivityWeibaCreateSecond secondAgain = next(thirdAgain, ActivityWeibaCreateSecond.class);
        // No picture was picked this time, so the step moves on without waiting for an upload.
        secondAgain.findViewById(R.id.tv_title_right).performClick();
        ActivityWeibaCreateThird thirdOn = next(secondAgain, ActivityWeibaCreateThird.class);
        thirdOn.findViewById(R.id.tv_title_right).performClick();
        ActivityWeibaCreateFourth fourth = next(thirdOn, ActivityWeibaCreateFourth.class);

        ((EditText) fourth.findViewById(R.id.et_intro)).setText("周末一起玩桌游");
        ((EditText) fourth.findViewById(R.id.et_constitution)).setText("按时到场");
        // Without the agreement box ticked, commit only shows a toast and the step stays open.
        fourth.findViewById(R.id.btn_commmit).performClick();
        assertEquals("请选择同意", ShadowToast.getTextOfLatestToast());
        assertFalse(fourth.isFinishing());

        fourth.findViewById(R.id.cb_agree).performClick();
        fourth.findViewById(R.id.btn_commmit).performClick();
        confirm();
        until("created", fourth::isFinishing);
        JsonObject created = stub().state.find("weiba", "weiba_name", "桌游社");
        assertNotNull(created);
        assertEquals("周末一起玩桌游", created.get("intro").getAsString());
        // A path under /data/ that is not the default image shows that the logo uploaded earlier
        // was kept through the back-and-forth.
        assertTrue(created.get("avatar_big").getAsString().contains("/data/"));
        assertFalse(created.get("avatar_big").getAsString().endsWith("/weiba_default.png"));
        assertTrue(created.get("bg_community").getAsString().contains("/data/"));

        // The list from the first screen is polled until it shows the new community.
        until("listed", () -> rows(lv).toString().contains("桌游社"));
    }

    @Test
    public void savingCloses() {
        // Step four opens directly with the extras earlier steps would pass, including image ids
        // of "0", so no upload is involved.
        ActivityWeibaCreateFourth fourth = launch(ActivityWeibaCreateFourth.class, intent(ActivityWeibaCreateFourth.class)
                .putExtra("weiba_name", "读书会").putExtra("image_id", "0").putExtra("weiba_bg", "0")
                .putExtra("weiba_intro", "每周读一本书").putExtra("is_check", true));
        fourth.findViewById(R.id.btn_save).performClick();
        confirm();
        until("saved", fourth::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving stores the community with commit 0, unlike the commit path in the first test.
        assertEquals(0, stub().state.find("weiba", "weiba_name", "读书会").get("commit").getAsInt());
    }
}
