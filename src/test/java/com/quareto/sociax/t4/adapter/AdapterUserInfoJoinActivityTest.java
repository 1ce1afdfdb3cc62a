package com.quareto.sociax.t4.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.landevik.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testbase.StubAppBase;

/** A profile's events: the first three of the server's event list, newest first, with title and area. */
public class AdapterUserInfoJoinActivityTest extends StubAppBase {

    @Test
    public void showsFirstThreeEvents() {
        signIn("zhangsan", "123456");
        AdapterUserInfoJoinActivity adapter = new AdapterUserInfoJoinActivity(RuntimeEnvironment.getApplication());
        adapter.loadData();
        idleUntil("events", () -> adapter.getCount() > 0);
        assertEquals(Math.min(3, stub().state.table("events").size()), adapter.getCount());
        int newest = stub().state.table("events").stream().mapToInt(e -> e.get("eid").getAsInt()).max().getAsInt();
        assertEquals(newest, adapter.getItem(0).getEid());
        TextView title = (TextView) adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.tv_title);
        assertEquals(adapter.getItem(0).getName(), title.getText().toString());
    }
}
