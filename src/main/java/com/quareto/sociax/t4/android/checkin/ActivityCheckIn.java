/*
 * Shows daily check-in counts from the JSON passed in the intent and lets the user check in.
 * show() is the one place that turns a check-in JSONObject into the two count labels and the
 * button state. It handles both the starting extra and the object the check-in request returns on
 * success.
 */
package com.quareto.sociax.t4.android.checkin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日签到：显示 extra "checkinfoData" 的签到信息 {ischeck, con_num, total_num}，今天未签到时可签到
 */
public class ActivityCheckIn extends QuaretoAbscractActivity {
	private TextView tv_checkin_con, tv_checkin_total;
	private Button bt_checkin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_checkin_con = (TextView) findViewById(R.id.tv_checkin_con);
		tv_checkin_total = (TextView) findViewById(R.id.tv_checkin_total);
		bt_checkin = (Button) findViewById(R.id.bt_checkin);
		try {
			// A malformed extra is only logged, which leaves the labels and button as the layout
			// defines them.
			show(new JSONObject(getIntent().getStringExtra("checkinfoData")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bt_checkin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before the request so extra taps send no second check-in. Only onError
				// enables it again; on success, show() sets it from the reply's ischeck.
				bt_checkin.setEnabled(false);
				new Api.CheckIn().checkIn(new ApiHttpClient.HttpResponseListener() {
					@Override
					public void onSuccess(Object result) {
						// The success result is cast to JSONObject and read with the same fields
						// as the starting extra.
						show((JSONObject) result);
						ToastUtils.showToast("签到成功");
					}

					@Override
					public void onError(Object result) {
						bt_checkin.setEnabled(true);
						ToastUtils.showToast(String.valueOf(result));
					}
				});
			}
		});
	}

	private void show(JSONObject info) {
		// optInt shows a missing count as 0, e.g. "已连续签到0天".
		tv_checkin_con.setText("已连续签到" + info.optInt("con_num") + "天");
		tv_checkin_total.setText("累计签到" + info.optInt("total_num") + "天");
		// optBoolean gives false when ischeck is missing, so the button stays enabled and reads
		// "签到".
		boolean checked = info.optBoolean("ischeck");
		bt_checkin.setEnabled(!checked);
		bt_checkin.setText(checked ? "今日已签到" : "签到");
	}

	@Override
	public String getTitleCenter() {
		return "每日签到";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_check_in;
	}
}
