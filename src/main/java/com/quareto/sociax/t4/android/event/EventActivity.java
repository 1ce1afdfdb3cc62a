/*
 * Hosts one EventFragment at a time in event_content_fl and uses the title bar's more menu to
 * switch it or to start creating an event. The popup built in onCreate routes each choice.
 * CHUANGJIAN fetches the event categories and opens EventCreateActivity with them; any other tag
 * swaps in EventFragment.getEventFragment(tag). A first launch shows the FAQI list.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popupwindow.EventMorePopWindow;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * 我的活动：右上角菜单切换 我发起的 / 我参与的 / 我关注的，"创建" 带着活动分类打开创建页
 */
public class EventActivity extends QuaretoAbscractActivity {
    /**
     * Created in onCreate and read by getRightListener's click handler, so it must exist before
     * the right title button is tapped.
     */
    private EventMorePopWindow morePopWindow;

    @Override
    public String getTitleCenter() {
        return "我的活动";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, R.drawable.icon_more);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        morePopWindow = new EventMorePopWindow(this, 0, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        morePopWindow.setEventClick(new EventMorePopWindow.OnEventClick() {
            @Override
            public void onEClick(int tag) {
                // Dismissed before acting, so the menu is gone whether the choice opens a new
                // screen or swaps the list.
                morePopWindow.dismiss();
                if (tag == EventMorePopWindow.CHUANGJIAN) {
                    openCreate();
                } else {
                    showList(tag);
                }
            }
        });
        if (savedInstanceState == null) { // a recreated screen gets back the list it showed
            showList(EventMorePopWindow.FAQI);
        }
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropped down from the tapped button, aligned to its end edge.
                morePopWindow.showPopAsDropDown(v, 0, 0, Gravity.END);
            }
        };
    }

    private void showList(int eCase) {
        // replace removes the shown fragment, so only one list is ever in the container.
        // commitAllowingStateLoss lets a menu choice commit even after state was saved, at the
        // cost that such a change may not survive recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.event_content_fl, EventFragment.getEventFragment(eCase))
                .commitAllowingStateLoss();
    }

    private void openCreate() {
        Quareto.getApplication().getApiEvent().getCategory(new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                Intent intent = new Intent(EventActivity.this, EventCreateActivity.class);
                // The category result is cast to Serializable so it can travel as the category
                // extra.
                intent.putExtra("category", (java.io.Serializable) result);
                startActivity(intent);
            }

            @Override
            public void onError(Object result) {
                // The error result is cast to String for the toast.
                ToastUtils.showToast((String) result);
            }
        });
    }
}
