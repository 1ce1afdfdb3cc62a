package com.quareto.sociax.t4.android.view;

import org.json.JSONObject;

/**
 * 微吧详情界面：显示微吧头部信息，关注状态改变后回调
 */
public interface IWeibaDetailView {
	/** 微吧详情接口返回的整个 json（weiba_info、follow、weiba_post） */
	void setWeibaHeaderContent(JSONObject jsonObject);

	/** 加入/退出微吧的结果：state 1 成功，否则 message 为原因 */
	void changeWeibaFollow(int state, String message);
}
