/*
 * Wraps a DatePicker in a focusable PopupWindow that a Builder creates. The Builder keeps the
 * activity and a width that defaults to WRAP_CONTENT, and build hands both to the private
 * constructor. The window's height always wraps its content.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

/**
 * 选日期的弹窗
 */
public class EventDateWindow {
    private PopupWindow popupWindow;

    private EventDateWindow(Builder builder) {
        popupWindow = new PopupWindow(new DatePicker(builder.activity), builder.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
    }

    public static class Builder {
        private Activity activity;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public EventDateWindow build() {
            return new EventDateWindow(this);
        }
    }
}
