/*
 * Sends an enroll request for the event id in the eid extra when the apply button is tapped. On
 * success it toasts, sets APPLY_RESULT and closes. On failure it toasts the error and stays open,
 * so the button can be tapped again.
 */
package com.quareto.sociax.t4.android.event;

import android.os.Bundle;
import android.view.View;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * 报名活动：确认后报名，成功以结果码 101 返回
 */
public class EventApplyActivity extends QuaretoAbscractActivity {
    /**
     * Set only after a successful enroll; leaving with back gives the caller the default
     * RESULT_CANCELED instead.
     */
    public static final int APPLY_RESULT = 101;
    private String eid;

    @Override
    public String getTitleCenter() {
        return "活动报名";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_apply_activity;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eid = getIntent().getStringExtra("eid");
        findViewById(R.id.event_apply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quareto.getApplication().getApiEvent().enroll(eid, new ApiHttpClient.HttpResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtils.showToast("报名成功");
                        // setResult comes before finish so the code reaches the caller.
                        setResult(APPLY_RESULT);
                        finish();
                    }

                    @Override
                    public void onError(Object result) {
                        ToastUtils.showToast((String) result);
                    }
                });
            }
        });
    }
}
