/*
 * Drives the user profile screen under Robolectric against the stubbed backend, signed in as the
 * account whose uid is 1. Each test launches a profile by uid, waits for the name to show, then
 * reads list rows through their adapters. It follows clicks by taking the intents the screen
 * started and launching them. Expected rows are either fixed names or derived from the stub's
 * state tables, so some checks follow the seeded data rather than constants. The second test likes
 * uid 2 and later unlikes, and ends by checking that no like row for uid 2 remains.
 */
package com.quareto.sociax.t4.android.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboDetail;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.t4.model.ModelWeibo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import testbase.StubAppBase;

public class UserProfileTest extends StubAppBase {

    /**
     * Runs before each test, so every test starts with this session and profile(1) is that
     * account's own profile.
     */
    @Before
    public void signInAsZhangsan() {
        signIn("zhangsan", "123456");
    }

    /**
     * A non-empty tv_name is taken as the sign that the profile fetch has landed, so callers can
     * read the other fields without racing it.
     */
    private static ActivityUserInfo_2 profile(int uid) {
        ActivityUserInfo_2 a = launch(ActivityUserInfo_2.class, intent(ActivityUserInfo_2.class).putExtra("uid", uid));
        idleUntil("profile", () -> text(a, R.id.tv_name).length() > 0);
        return a;
    }

    /** The weibo authors (or people) a list shows, once it lays out count rows. */
    private static List<String> rows(Activity a, int id, int count) {
        // Both the adapter count and the laid-out child count must equal count exactly; the
        // adapter alone can hold items that are not yet rendered, and later getChildAt clicks need
        // real rows. A list with more or fewer rows than count never meets the condition.
        idleUntil("rows", () -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getAdapter() != null
                && ((ListView) a.findViewById(id)).getAdapter().getCount() == count
                && ((ListView) a.findViewById(id)).getChildCount() == count);
        ListView lv = (ListView) a.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Object item = lv.getAdapter().getItem(i);
            // Each item must be a ModelWeibo or a ModelSearchUser; any other item type fails the
            // cast.
            out.add(item instanceof ModelWeibo ? ((ModelWeibo) item).getUsername() : ((ModelSearchUser) item).getUname());
        }
        return out;
    }

    @Test
    public void profileShowsEventsAndFriendsFollowingAndFollowersWeiboAndOpensTheLists() {
        ActivityUserInfo_2 me = profile(1);
        assertEquals("张三", text(me, R.id.tv_name));
        assertEquals(List.of("李四", "李四"), rows(me, R.id.lv_friend_article, 2));
        assertEquals(List.of("李四", "赵六", "李四"), rows(me, R.id.lv_attend_article, 3));
        assertEquals(List.of("李四", "王五", "李四"), rows(me, R.id.lv_fans_article, 3));
        List<String> events = new ArrayList<>();
        // Expected events come from the stub's events table, sorted by eid descending (the key is
        // negated) and cut to three, each formatted as "name area"; for eids 5, 4, 3 and 2 that
        // gives the rows for 5, 4 and 3 in that order.
        stub().state.table("events").stream().sorted(Comparator.comparingInt((JsonObject e) -> -e.get("eid").getAsInt()))
                .limit(3).forEach(e -> events.add(e.get("name").getAsString() + " " + e.get("area").getAsString()));
        assertEquals(events, rows(list(me, R.id.lv_join_activity)));

        // The fans header starts the weibo list with fragment_type 3 for the profile's uid.
        me.findViewById(R.id.ll_my_fans_title).performClick();
        Intent fans = started(me, ActivityUserInfoWeiboList.class);
        assertEquals(3, fans.getIntExtra("fragment_type", 0));
        assertEquals(1, fans.getIntExtra("userid", 0));
        // The captured intent is launched again so the list screen gets exactly the extras the
        // profile sent.
        ActivityUserInfoWeiboList list = launch(ActivityUserInfoWeiboList.class, fans);
        assertEquals("粉丝", list.getTitleCenter());
        assertEquals(List.of("李四", "王五", "李四"), rows(list, R.id.lv_list, 3));

        ((ListView) list.findViewById(R.id.lv_list)).getChildAt(1).performClick();
        // The second row (index 1) opens the weibo with id 3, and the position extra repeats that
        // row index.
        Intent detail = started(list, ActivityWeiboDetail.class);
        assertEquals(3, ((ModelWeibo) detail.getSerializableExtra("weibo")).getWeiboId());
        assertEquals(1, detail.getIntExtra("position", -1));
    }

    @Test
    public void visitsAndLikesListThePeople() {
        ActivityUserInfo_2 lisi = profile(2);
        // The first click likes; the label switching to 已赞 signals that the server call has
        // returned.
        lisi.findViewById(R.id.btn_like).performClick();
        idleUntil("liked", () -> text(lisi, R.id.btn_like).equals("已赞"));

        lisi.findViewById(R.id.ll_visit).performClick();
        // Taking the next started intent consumes it, so the later getNextStartedActivity calls
        // see only the like list's start.
        Intent visit = shadowOf(lisi).getNextStartedActivity();
        ActivityVisitUser visitors = launch(ActivityVisitUser.class, visit);
        assertEquals("访问", visitors.getTitleCenter());
        assertEquals(List.of("张三"), rows(visitors, R.id.lv_list, 1));
        // Recreating the visitors screen mimics a configuration change; the screen must keep a
        // single child in ll_container and still show the one visitor afterwards.
        ActivityVisitUser turned = Robolectric.buildActivity(ActivityVisitUser.class, visit).setup().recreate().get();
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.ll_container)).getChildCount());
        assertEquals(List.of("张三"), rows(turned, R.id.lv_list, 1));

        lisi.findViewById(R.id.ll_like).performClick();
        ActivityVisitUser likers = launch(ActivityVisitUser.class, shadowOf(lisi).getNextStartedActivity());
        assertEquals("点赞", likers.getTitleCenter());
        assertEquals(List.of("张三"), rows(likers, R.id.lv_list, 1));

        // The second click undoes the like; the state check proves that the server deleted the row
        // and did not just change the label.
        lisi.findViewById(R.id.btn_like).performClick();
        idleUntil("unliked", () -> text(lisi, R.id.btn_like).equals("赞"));
        assertEquals(0, stub().state.findAll("user_like", "uid", 2).size());
    }
}
