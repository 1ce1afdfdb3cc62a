/*
 * Opens single screens on intents built the way their callers build them, and checks what they
 * show against the stub server's tables. Most tests tap a row, read the intent that screen started
 * and launch the next screen from it, so the extras passed between screens are checked along with
 * what each screen renders. The tests that sign in first also check what the server stored:
 * check-ins, new posts and community follows. listed rebuilds a community row's expected text from
 * the stub tables, so those checks follow whatever the seed data holds.
 */
package com.quareto.sociax.t4.android.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.channel.ActivityChannel;
import com.quareto.sociax.t4.android.channel.ActivityChannelWeibo;
import com.quareto.sociax.t4.android.checkin.ActivityCheckIn;
import com.quareto.sociax.t4.android.checkin.ActivityHots;
import com.quareto.sociax.t4.android.gift.ActivityGiftDetail;
import com.quareto.sociax.t4.android.gift.ActivityScoreShop;
import com.quareto.sociax.t4.android.info.ActivityInformation;
import com.quareto.sociax.t4.android.info.ActivityText;
import com.quareto.sociax.t4.android.topic.ActivityTopicList;
import com.quareto.sociax.t4.android.topic.ActivityTopicWeibo;
import com.quareto.sociax.t4.android.weiba.ActivitySearchWeiba;
import com.quareto.sociax.t4.android.weiba.ActivityWeiba;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetail;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaHelpQuestion1;
import com.quareto.sociax.t4.android.weibo.ActivityCreatePost;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboDetail;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.android.weibo.TopicsNetActivity;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelShopGift;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testbase.StubAppBase;

public class OtherScreensTest extends StubAppBase {

    /**
     * Every screen here puts its heading in the same centre title view.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title_center)).getText().toString();
    }

    @Test
    public void webPagesLoadTheirUrlUnderTheirTitle() {
        Intent i = new Intent().putExtra("url", "http://m.portal.example/index.php?app=h5#/read?uid=1")
                .putExtra("uurl", "http://m.portal.example/index.php?app=h5#/read").putExtra("title", "读书会")
                .putExtra("flag", 3).putExtra("from", "event");
        // The web view must load the url extra, not uurl.
        NetActivity net = launch(NetActivity.class, i);
        assertEquals("读书会", title(net));
        assertEquals(i.getStringExtra("url"),
                shadowOf((WebView) net.findViewById(R.id.wv_net)).getLastLoadedUrl());

        TopicsNetActivity topics = launch(TopicsNetActivity.class,
                new Intent().putExtra("url", stub().url() + "page/topics.html").putExtra("title", "话题列表"));
        assertEquals("话题列表", title(topics));
        assertEquals(stub().url() + "page/topics.html",
                shadowOf((WebView) topics.findViewById(R.id.wv_net)).getLastLoadedUrl());

        // The pop extra is a JSON string with an empty image field; the title and the tap target
        // both come from it.
        ActivityHots hots = launch(ActivityHots.class, new Intent().putExtra("pop",
                "{\"title\":\"今日推荐\",\"image\":\"\",\"url\":\"http://x.example/today.html\"}"));
        assertEquals("今日推荐", ((TextView) hots.findViewById(R.id.tv_hots_title)).getText().toString());
        hots.findViewById(R.id.iv_hots).performClick();
        // Tapping the image opens the pop's own url in the web screen.
        assertEquals("http://x.example/today.html", started(hots, NetActivity.class).getStringExtra("url"));
    }

    @Test
    public void newsListOpensTheNewsPage() {
        // With no intent the information screen shows the news list.
        ActivityInformation a = launch(ActivityInformation.class, null);
        assertEquals("资讯", title(a));
        assertEquals("大学生创业扶持项目开始报名", rows(list(a, R.id.lv_info)).get(0));
        tapRow(list(a, R.id.lv_info), 0);
        Intent page = started(a, NetActivity.class);
        assertEquals(stub().url() + "page/news_3.html", page.getStringExtra("url"));
        // A news row opens a stub page whose name carries the item's number, and it passes flag
        // 303 with it.
        assertEquals(303, page.getIntExtra("flag", 0));
    }

    @Test
    public void provinceListOpensItsAidCentre() {
        // the help page hands on the server's provinces; each shows as a logo tile with its name
        ActivityWeibaHelpQuestion1 list = launch(ActivityWeibaHelpQuestion1.class, new Intent().putExtra("faq",
                stubserver.State.array(stub().state.table("provinces")).toString()));
        List<String> names = new ArrayList<>();
        for (com.google.gson.JsonObject p : stub().state.table("provinces")) names.add(p.get("name").getAsString());
        assertEquals(names, rows(list(list, R.id.lv_province)));
        // The row is found by name, so the check does not depend on where that province sits in
        // the table.
        tapRow(list(list, R.id.lv_province), names.indexOf("云南资助中心"));
        ActivityInformation office = launch(ActivityInformation.class, started(list, ActivityInformation.class));
        assertEquals("云南资助中心", title(office));
        assertEquals("云南资助中心 电话：0871-0000002 QQ：10002 邮箱：yn@aid.example",
                text(office.findViewById(R.id.ll_info_office)).trim());
        // Opened for a province, the information screen shows the office's contact block and hides
        // the news list.
        assertEquals(View.GONE, office.findViewById(R.id.lv_info).getVisibility());
    }

    @Test
    public void checkInOncePerDayThroughTheServer() throws Exception {
        int uid = signIn("wangwu", "111111").getUid();
        // Stale check-in data: not yet checked in, with both counts at zero.
        String before = "{\"ischeck\":false,\"con_num\":0,\"total_num\":0}";
        ActivityCheckIn a = launch(ActivityCheckIn.class, new Intent().putExtra("checkinfoData", before));
        assertEquals("已连续签到0天", ((TextView) a.findViewById(R.id.tv_checkin_con)).getText().toString());
        a.findViewById(R.id.bt_checkin).performClick();
        // The total count reaching 1 marks the server's reply; the streak count and the disabled
        // button must then follow.
        idleUntil("checked in", () -> "累计签到1天".equals(((TextView) a.findViewById(R.id.tv_checkin_total)).getText().toString()));
        assertEquals("已连续签到1天", ((TextView) a.findViewById(R.id.tv_checkin_con)).getText().toString());
        assertFalse(a.findViewById(R.id.bt_checkin).isEnabled());
        assertEquals(1, stub().state.findAll("checkins", "uid", uid).size());

        // the same day again (a screen opened with stale data): the server refuses, nothing is added
        ActivityCheckIn again = launch(ActivityCheckIn.class, new Intent().putExtra("checkinfoData", before));
        again.findViewById(R.id.bt_checkin).performClick();
        // The button becomes enabled again once the server refuses, and the stub's check-in count
        // for this user stays at 1.
        idleUntil("refused", () -> again.findViewById(R.id.bt_checkin).isEnabled());
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stub().state.findAll("checkins", "uid", uid).size());
    }

    @Test
    public void topicsAndATopicsWeibo() {
        ActivityTopicList list = launch(ActivityTopicList.class, null);
        // A topic row shows the name between hash signs and the number of its weibo.
        assertEquals("#期末复习# 3条微博", rows(list(list, R.id.lv_topic)).get(0));
        tapRow(list(list, R.id.lv_topic), 0);
        Intent i = started(list, ActivityTopicWeibo.class);
        assertEquals(1, i.getIntExtra("topic_id", 0));
        ActivityTopicWeibo weibo = launch(ActivityTopicWeibo.class, i);
        assertEquals("#期末复习#", title(weibo));
        List<String> rows = rows(list(weibo, R.id.lv_weibo));
        assertEquals(3, rows.size());
        assertEquals("王五 考前一周作息：早七晚十一，坚持住。", rows.get(0));
        tapRow(list(weibo, R.id.lv_weibo), 0);
        // The detail screen receives the whole weibo object, whose id here is 3.
        ModelWeibo w = (ModelWeibo) started(weibo, ActivityWeiboDetail.class).getSerializableExtra("weibo");
        assertEquals(3, w.getWeiboId());
    }

    @Test
    public void channelsAndAChannelsWeibo() {
        ActivityChannel list = launch(ActivityChannel.class, null);
        // Row 1 is used, so a wrong channel_id in the intent would show up as a mismatch with the
        // title.
        assertEquals("生活 3条微博", rows(list(list, R.id.lv_channel)).get(1));
        tapRow(list(list, R.id.lv_channel), 1);
        Intent i = started(list, ActivityChannelWeibo.class);
        assertEquals(2, i.getIntExtra("channel_id", 0));
        ActivityChannelWeibo weibo = launch(ActivityChannelWeibo.class, i);
        assertEquals("生活", title(weibo));
        assertEquals("李四 摄影社本周六招新，欢迎来东区广场。", rows(list(weibo, R.id.lv_weibo)).get(0));
    }

    @Test
    public void scoreShopGiftsAndAGiftById() {
        ActivityScoreShop shop = launch(ActivityScoreShop.class, null);
        assertEquals("保温杯 300积分", rows(list(shop, R.id.lv_gift)).get(1));
        tapRow(list(shop, R.id.lv_gift), 1);
        ActivityGiftDetail d = launch(ActivityGiftDetail.class, started(shop, ActivityGiftDetail.class));
        TextView name = (TextView) d.findViewById(R.id.tv_gift_name);
        // The name text being filled marks the server's answer for this gift id.
        idleUntil("gift", () -> name.getText().length() > 0);
        assertEquals("保温杯 300积分 剩余8件 500 毫升不锈钢保温杯。",
                text((View) name.getParent()).trim());

        // A gift with id 999 is not in the stub, so loading it must end in the server's error
        // toast.
        ModelShopGift none = new ModelShopGift();
        none.setId("999");
        launch(ActivityGiftDetail.class, new Intent().putExtra("modelGift", none));
        idleUntil("error", () -> "礼物不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weiboDetailWithItsCommentsAndFullText() throws Exception {
        // The weibo is built from the stub's own feed row, so the content and the full-text check
        // compare against the stored value.
        JSONObject json = new JSONObject(stub().state.find("weibo", "feed_id", 1).toString());
        ActivityWeiboDetail d = launch(ActivityWeiboDetail.class, new Intent().putExtra("weibo", new ModelWeibo(json)));
        assertEquals("图书馆四楼自习室晚上十点还有空位。", ((TextView) d.findViewById(R.id.tv_weibo_content)).getText().toString());
        List<String> comments = rows(list(d, R.id.lv_comment));
        // Comments are listed in stub order, and the heading shows their count.
        assertEquals("[王五 五楼也有，人更少。, 李四 谢谢，今晚就去。]", comments.toString());
        assertEquals("评论（2）", ((TextView) d.findViewById(R.id.tv_comment_title)).getText().toString());
        // Tapping the content opens the full-text screen with the same content.
        d.findViewById(R.id.tv_weibo_content).performClick();
        ActivityText full = launch(ActivityText.class, started(d, ActivityText.class));
        assertEquals("全部内容", title(full));
        assertEquals(json.getString("content"), ((TextView) full.findViewById(R.id.tv_text)).getText().toString());
    }

    /** A community's row: name, intro, member and post counts, and the follow button for the signed-in user. */
    private static String listed(int wid, String name) {
        // The signed-in user counts as a member when any follow row for this community carries
        // their uid; with nobody signed in the flag stays false.
        boolean member = false;
        for (com.google.gson.JsonObject f : stub().state.findAll("weiba_follow", "weiba_id", wid)) {
            member |= Quareto.getMy() != null && f.get("uid").getAsInt() == Quareto.getMy().getUid();
        }
        // For example, with 4 follows, 2 posts and no membership the row reads name, intro, then
        // the member count 4, the post count 2 and the follow button text.
        return name + " " + stub().state.find("weiba", "weiba_id", wid).get("intro").getAsString()
                + " 成员  " + stub().state.findAll("weiba_follow", "weiba_id", wid).size()
                + "    帖子  " + stub().state.findAll("posts", "weiba_id", wid).size() + " " + (member ? "已关注" : "+ 关注");
    }

    @Test
    public void newPostGoesIntoItsCommunity() throws Exception {
        signIn("zhangsan", "123456");
        int wid = 62, before = stub().state.findAll("posts", "weiba_id", wid).size();
        ActivityCreatePost a = launch(ActivityCreatePost.class, new Intent().putExtra("weiba_id", wid).putExtra("type", 27));
        ((TextView) a.findViewById(R.id.et_post_content)).setText("参赛作品：校园的秋天");
        // The title bar's right button submits; with the title empty the post is refused and no
        // row is added.
        a.findViewById(R.id.tv_title_right).performClick();
        idleUntil("refused", () -> "标题不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(before, stub().state.findAll("posts", "weiba_id", wid).size());

        ((TextView) a.findViewById(R.id.et_post_title)).setText("秋天");
        a.findViewById(R.id.tv_title_right).performClick();
        idleUntil("posted", a::isFinishing);
        // The community's post list is read through the app's own API against the stub: one more
        // post than before, with the new one first.
        ListData<SociaxItem> posts = new Api.WeibaApi().getPostAll(wid, 10, 0); // the community's post list
        assertEquals(before + 1, posts.size());
        assertEquals("秋天", ((ModelPost) posts.get(0)).getTitle());
        // The type passed in the intent is stored with the post.
        assertEquals(27, stub().state.find("posts", "title", "秋天").get("type").getAsInt());

        // the search screen first shows the Q&A communities; their list hides the loading line
        ActivitySearchWeiba search = launch(ActivitySearchWeiba.class, null);
        idleUntil("faq", () -> text(search.findViewById(R.id.fl_search_faq)).contains("新生问答"));
        String faq = text(search.findViewById(R.id.fl_search_faq));
        // The panel lists only the Q&A communities, so another community's name must not appear in
        // it.
        assertTrue(faq, faq.contains("资助答疑") && !faq.contains("篮球社"));
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_loading).getVisibility());

        ((TextView) search.findViewById(R.id.et_search_weiba)).setText("作品大赛");
        search.findViewById(R.id.bt_search_weiba).performClick();
        // The loading line is visible right after the tap; once the one matching row is listed it
        // is hidden again, along with the FAQ panel.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_loading).getVisibility());
        assertEquals("[" + listed(wid, "周年作品大赛") + "]", rows(list(search, R.id.lv_search_weiba)).toString());
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_loading).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.fl_search_faq).getVisibility());
        tapRow(list(search, R.id.lv_search_weiba), 0);
        // The search row passes the community object on to its detail screen.
        ModelWeiba w = (ModelWeiba) started(search, ActivityWeibaDetail.class).getSerializableExtra("weiba");
        assertEquals(wid, w.getWeiba_id());
    }

    @Test
    public void communitiesListedWithUnreadAndSearchMissesToast() {
        int uid = signIn("zhaoliu", "222222").getUid(), members = stub().state.findAll("weiba_follow", "weiba_id", 1).size();
        // The unread count comes from the intent extra and is shown above the list.
        ActivityWeiba a = launch(ActivityWeiba.class, new Intent().putExtra("unread", 3));
        assertEquals("3条新回复", ((TextView) a.findViewById(R.id.tv_weiba_unread)).getText().toString());
        List<String> all = rows(list(a, R.id.lv_search_weiba));
        assertTrue(all.toString(), all.contains(listed(1, "篮球社")));
        assertFalse(all.toString().contains("动漫社")); // not in service (status 0)
        assertFalse(all.toString().contains("学习方法")); // a lesson category, not a community

        // a row's button joins its community on the server and then reads 已关注
        ListView lv = (ListView) a.findViewById(R.id.lv_search_weiba);
        // Finds the row of community 1 in the adapter rather than relying on its position.
        int pos = 0;
        while (((ModelWeiba) lv.getAdapter().getItem(pos)).getWeiba_id() != 1) pos++;
        // getView with no view to reuse builds a fresh row, so its button text reflects the
        // adapter's current data.
        TextView join = (TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.btn_recomm_attent);
        assertEquals("+ 关注", join.getText().toString());
        join.performClick();
        idleUntil("joined", () -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(members + 1, stub().state.findAll("weiba_follow", "weiba_id", 1).size());
        // The stub appends the new follow, so it sits at index members and holds this user's uid.
        assertEquals(uid, stub().state.findAll("weiba_follow", "weiba_id", 1).get(members).get("uid").getAsInt());
        assertEquals("已关注", ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.btn_recomm_attent)).getText().toString());
        // Removes the follow just added, putting the table back to its count before the join.
        stub().state.table("weiba_follow").remove(stub().state.findAll("weiba_follow", "weiba_id", 1).get(members));

        ((TextView) a.findViewById(R.id.et_search_weiba)).setText("没有这个社群");
        a.findViewById(R.id.bt_search_weiba).performClick();
        // A search with no match empties the adapter, and the screen shows a not-found toast.
        idleUntil("empty", () -> ((ListView) a.findViewById(R.id.lv_search_weiba)).getAdapter().getCount() == 0);
        assertEquals("没有找到相关社群", ShadowToast.getTextOfLatestToast());
    }
}
