/*
 * Full-width popup menu from popup_event_more, shown at the bottom of a parent's window, with
 * star, delete and cancel entries. Every entry first closes the popup. Star forwards the click to
 * starClickListener. Delete first asks for confirmation in an AlertDialog and then calls
 * deleteListener with the delete view. Cancel only closes. The star label reflects state pushed in
 * through setEventDetail or showFavStatus; the class keeps no star state of its own.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.model.ModelEventDetail;

/**
 * 活动详情的更多菜单：关注/取消关注、删除（先确认）、取消
 */
public class PopupWindowEventMore {
    private Activity activity;
    private PopupWindow popupWindow;
    private TextView tv_star;
    private View.OnClickListener starClickListener;
    private View.OnClickListener deleteListener;

    public PopupWindowEventMore(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_event_more, null);
        tv_star = (TextView) view.findViewById(R.id.tv_event_more_star);
        view.findViewById(R.id.tv_event_more_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned at the end of the constructor, but this handler only
                // runs on a click after construction, so the field is set by then.
                popupWindow.dismiss();
                if (starClickListener != null) {
                    starClickListener.onClick(v);
                }
            }
        });
        view.findViewById(R.id.tv_event_more_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupWindow.dismiss();
                // The stored activity is the dialog's context, because the popup being dismissed
                // cannot host the dialog.
                new AlertDialog.Builder(PopupWindowEventMore.this.activity)
                        .setMessage("确定删除这个活动吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener is read when "delete" is confirmed, not when the
                                // menu opened. The negative button has a null listener and only
                                // closes the dialog.
                                if (deleteListener != null) {
                                    deleteListener.onClick(v);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        view.findViewById(R.id.tv_event_more_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void setStarClickListener(View.OnClickListener starClickListener) {
        this.starClickListener = starClickListener;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setEventDetail(ModelEventDetail detail) {
        // A null detail leaves the label as it was.
        if (detail != null) {
            showFavStatus(detail.getStar());
        }
    }

    public void showFavStatus(boolean isStar) {
        // true shows the unfollow label; false shows the follow-event label.
        tv_star.setText(isStar ? "取消关注" : "关注活动");
    }

    public void show(View parent) {
        // Anchored at the bottom of parent's window with a zero offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
