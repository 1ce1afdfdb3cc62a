/*
 * Builds a full-screen notification popup holding a title, a message and up to two buttons. The
 * Builder gathers strings and click listeners through chained setters, and build() then inflates
 * the layout, caches its four text views, creates the PopupWindow and fills the views in. Values
 * take effect only when build() runs, so every setter must be called before it.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landevik.R;

public class PopupWindowShowNotify {
    /**
     * Static, so it is shared by every Builder and overwritten by each build() call; it holds only
     * the most recently built window.
     */
    private static PopupWindow dialog;

    public static class Builder {
        private String ok;
        private String cancel;
        private String content;
        private View.OnClickListener cancelListener;
        private View.OnClickListener okListener;
        private String title;
        private Context context;

        /**
         * Filled by initView and read by initProperties, so they are valid only after initView has
         * run inside build().
         */
        private TextView tv_title, tv_content, tv_cancel, tv_ok;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String msg) {
            this.content = msg;
            return this;
        }

        public Builder setOk(String ok, View.OnClickListener okListener) {
            this.ok = ok;
            this.okListener = okListener;
            return this;
        }

        public Builder setCancel(String cancel, View.OnClickListener cancelListener) {
            this.cancel = cancel;
            this.cancelListener = cancelListener;
            return this;
        }

        public PopupWindow build() {
            View layout = initView(R.layout.dialog_show_notify);
            // MATCH_PARENT both ways, so the window covers the whole screen.
            dialog = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Sets an empty background drawable. On older platform versions, PopupWindow only
            // dismisses on an outside touch when it has a background.
            dialog.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            // Must follow initView, because it writes to the text views that initView looks up.
            initProperties();
            dialog.setFocusable(true);// 设置点击屏幕其它地方弹出框消失
            dialog.setTouchable(true);
            dialog.setOutsideTouchable(true);
            return dialog;
        }

        private View initView(int layoutRes) {
            // Inflated with no parent, so the root's layout parameters from XML are not applied;
            // the popup's MATCH_PARENT sizing is used instead.
            View layout = LayoutInflater.from(context).inflate(layoutRes, null);
            tv_title = (TextView) layout.findViewById(R.id.dialog_title);
            tv_content = (TextView) layout.findViewById(R.id.dialog_content);
            tv_cancel = (TextView) layout.findViewById(R.id.dialog_cancel_btn);
            tv_ok = (TextView) layout.findViewById(R.id.dialog_ok_btn);
            return layout;
        }

        /**
         * An empty title hides the title row, while empty content keeps the layout's own text.
         * Each button is shown only when its label is non-empty; for example, setOk("OK", l) with
         * no setCancel call shows only the OK button.
         */
        private void initProperties() {
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(content)) {
                tv_content.setText(content);
            }
            if (!TextUtils.isEmpty(ok)) {
                tv_ok.setVisibility(View.VISIBLE);
                tv_ok.setText(ok);
                tv_ok.setOnClickListener(okListener);
            } else {
                tv_ok.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cancel)) {
                tv_cancel.setVisibility(View.VISIBLE);
                tv_cancel.setText(cancel);
                tv_cancel.setOnClickListener(cancelListener);
            } else {
                tv_cancel.setVisibility(View.GONE);
            }
        }
    }

}
