/*
 * Shows a popup menu of four text entries and turns a tap on any of them into one of the four int
 * tags, which it passes to the registered OnEventClick. Each show method first dims the host
 * activity's window to alpha 0.8 and then shows the popup. The dismiss listener set in initPop
 * puts alpha back to 1.0, so the window is undimmed whether the popup closes through dismiss() or
 * any other way. The PopupWindow is built once in the constructor, so its width and height are set
 * at that point.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.landevik.R;

public class EventMorePopWindow implements View.OnClickListener {
    //创建
    public static final int CHUANGJIAN = 1001;
    //我发起的
    public static final int FAQI = 1002;
    //我参与的
    public static final int CANYU = 1003;
    //我关注的
    public static final int GUANZHU = 1004;



    /**
     * Null until setEventClick is called; while it is null, taps on the menu entries are ignored.
     */
    private OnEventClick eventClick;

    private PopupWindow popupWindow;
    private int animationStyle;

    private Activity activity;


    /**
     * @param activity
     * @param animationStyle 弹出动画
     * @param width          popwindow的宽
     * @param height         popwindow的高
     */
    public EventMorePopWindow(Activity activity, int animationStyle, int width, int height) {
        this.activity = activity;
        this.animationStyle = animationStyle;
        initPop(width, height);
    }

    /**
     * Inflates the menu layout, wires all four entries to this object's onClick, and creates the
     * popup at the given size. An animationStyle of 0 skips setAnimationStyle and leaves the
     * popup's animation untouched.
     */
    private void initPop(int width, int heigh) {
        View view = LayoutInflater.from(activity).inflate(R.layout.event_pop_more_layout, null);
        view.findViewById(R.id.event_chuangjian_tv).setOnClickListener(this);
        view.findViewById(R.id.event_canyu_tv).setOnClickListener(this);
        view.findViewById(R.id.event_guanzhu_tv).setOnClickListener(this);
        view.findViewById(R.id.event_faqi_tv).setOnClickListener(this);
        popupWindow = new PopupWindow(view, width, heigh);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        if (0 != animationStyle) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowNormal();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(eventClick != null){
            // Maps the tapped view's id to its tag; a view with any other id produces no callback.
            switch (v.getId()){
                case R.id.event_chuangjian_tv:
                    eventClick.onEClick(CHUANGJIAN);
                    break;
                case R.id.event_faqi_tv:
                    eventClick.onEClick(FAQI);
                    break;
                case R.id.event_canyu_tv:
                    eventClick.onEClick(CANYU);
                    break;
                case R.id.event_guanzhu_tv:
                    eventClick.onEClick(GUANZHU);
                    break;
            }
        }
    }

    public void setEventClick(OnEventClick eventClick){
        this.eventClick = eventClick;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }


    protected void setWindowNormal() {
        setWindowAlpha(1.0f);
    }

    /**
     * Reads the window's current attributes, changes alpha and verticalMargin, and writes them
     * back, since setAttributes is what applies the change. verticalMargin gets 100.0f on every
     * call, whether dimming or restoring.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        layoutParams.verticalMargin = 100.0f;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * @param container popwindow将要依附的view
     * @param offX      x轴的偏移量
     * @param offY      y轴的偏移量
     * @param gravity   指示 popwindow的位置
     */
    public void showPopAtLocation(View container, int offX, int offY, int gravity) {
        setWindowAlpha();
        popupWindow.showAtLocation(container, gravity, offX, offY);
        // update() is called on every API level except N (24).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }



    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPopAsDropDown(View container, int offX, int offY, int gravity) {
        setWindowAlpha();
        // The four-argument showAsDropDown exists from API 19 (KITKAT). On older levels the call
        // fails and the three-argument form is used, which drops the gravity.
        try {
            popupWindow.showAsDropDown(container, offX, offY, gravity);
        } catch (Throwable t) {
            popupWindow.showAsDropDown(container, offX, offY);
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    /**
     * popwindow靠下
     *
     * @param container popwindow将要依附的view
     */
    public void showPopAtDown(View container) {
        setWindowAlpha();
        popupWindow.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    /**
     * This is the dimming level used by all three show methods; the dismiss listener undoes it
     * through setWindowNormal.
     */
    protected void setWindowAlpha() {
        setWindowAlpha(0.8f);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Each tap delivers one of CHUANGJIAN, FAQI, CANYU or GUANZHU.
     */
    public interface OnEventClick{
        void onEClick(int tag);
    }

}
