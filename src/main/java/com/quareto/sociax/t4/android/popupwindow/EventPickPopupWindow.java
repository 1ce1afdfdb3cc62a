/*
 * Lets the user pick one name from a list of EventCiModel items on a single wheel inside a popup,
 * and hands the chosen name to a DismissListener when the popup closes. The constructor copies the
 * names and builds the popup. Each show method dims the activity window, shows the popup and only
 * then builds the wheel around the current selection. The field selected is the shared state: it
 * starts as the caller's value, follows the wheel through onChanged and onScrollingStarted, and is
 * cleared to an empty string by cancel. The dismiss listener reports it, and because confirm only
 * dismisses, the reported value is whatever the wheel last showed.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.widget.wheelview.AbstractWheelTextAdapter;
import com.quareto.sociax.t4.android.widget.wheelview.OnWheelChangedListener;
import com.quareto.sociax.t4.android.widget.wheelview.OnWheelScrollListener;
import com.quareto.sociax.t4.android.widget.wheelview.WheelView;
import com.quareto.sociax.t4.model.EventCiModel;

import java.util.ArrayList;
import java.util.List;

public class EventPickPopupWindow implements OnWheelChangedListener,
        OnWheelScrollListener{
    private PopupWindow popupWindow;
    private int animationStyle;
    private Activity activity;
    private TextView pick_pop_cancel_tv;
    private TextView pick_pop_confirm_tv;
    private WheelView pick_pop_wv;
    private List<EventCiModel> datas;
    private WheelTextAdapter wheelViewAdapter;
    private List<CharSequence> stringDatas;
    /**
     * Optional; when it is null the popup still closes and restores the window alpha, but reports
     * nothing.
     */
    private DismissListener dismissDialogListener;
    private int mPosition;
    /**
     * Must not be null, since indexOfItem calls equals on it; an empty string means no
     * preselection.
     */
    private String selected;

    public interface DismissListener {
        void onDismiss(String selected);
    }

    /**
     * @param activity
     * @param itemDatas      选项数据
     * @param animationStyle 弹出动画
     * @param width          popwindow的宽
     * @param height         popwindow的高
     */
    public EventPickPopupWindow(Activity activity, ArrayList<EventCiModel> itemDatas, int animationStyle, int width, int height,String selected) {
        // itemDatas must not be null. The names are copied once into stringDatas, so later changes
        // to the list don't reach the wheel text, while datas keeps the reference used by
        // indexOfItem.
        this.activity = activity;
        this.datas = itemDatas;
        this.animationStyle = animationStyle;
        this.selected = selected;
        stringDatas = new ArrayList<>();
        for (int i = 0; i < itemDatas.size(); i++) {
            stringDatas.add(itemDatas.get(i).getName());
        }
        initPop(width, height);
    }

    private void initPop(int width, int heigh) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.event_pick_pop_layout, null);
        pick_pop_cancel_tv = (TextView) view.findViewById(R.id.pick_pop_cancel_tv);
        pick_pop_confirm_tv = (TextView) view.findViewById(R.id.pick_pop_confirm_tv);
        pick_pop_wv = (WheelView) view.findViewById(R.id.pick_pop_wv);
        popupWindow = new PopupWindow(view, width, heigh);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        if (0 != animationStyle) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        // Runs on every dismissal, whether from confirm, cancel or any other means, so every path
        // undims the window and reports selected.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowNormal();
                if (dismissDialogListener != null) {
                    dismissDialogListener.onDismiss(selected);
                }
            }
        });

        pick_pop_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        pick_pop_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing selected before dismissing makes the listener report an empty string.
                // The next show then starts the wheel at index 0, because indexOfItem maps an
                // empty string to 0.
                selected = "";
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the wheel around the preselected name. Each show method calls this, after the window
     * is shown.
     */
    private void initWheelView() {
        // The same index goes to the adapter as default_selected and to setCurrentItem, so both
        // agree; with names A, B, C and selected "B", both get 1.
        wheelViewAdapter = new WheelTextAdapter(activity, stringDatas,indexOfItem(selected), 24, 18);
        pick_pop_wv.setViewAdapter(wheelViewAdapter);
        pick_pop_wv.setVisibleItems(5);
        pick_pop_wv.setCurrentItem(indexOfItem(selected));
        pick_pop_wv.addChangingListener(this);
        pick_pop_wv.addScrollingListener(this);
        // Reading the text back from the wheel replaces a selected value that matched nothing with
        // the first name, so a later confirm reports a list name rather than the unmatched value.
        String itemText = (String) wheelViewAdapter.getItemText(pick_pop_wv.getCurrentItem());
        selected = itemText;
        setTextviewSize(itemText, wheelViewAdapter);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the wheel built by this object is handled; events from any other wheel are ignored.
        if (wheel == pick_pop_wv) {
            String itemText = (String) wheelViewAdapter.getItemText(wheel.getCurrentItem());
            selected = itemText;
            setTextviewSize(itemText, wheelViewAdapter);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        if (wheel == pick_pop_wv) {
            // Sets selected and the highlighting from the item that is current when a scroll
            // begins, the same way onChanged does.
            String currentText = (String) wheelViewAdapter.getItemText(wheel.getCurrentItem());
            selected = currentText;
            setTextviewSize(currentText, wheelViewAdapter);
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {

    }

    // 选中项放大加深，其余项缩小变浅
    public void setTextviewSize(String currentItemText, AbstractWheelTextAdapter adapter) {

        // Restyles only the views the adapter returns from getTextViews, matching by text rather
        // than by position, so if two names are equal, every view showing that text is enlarged.
        // The sizes 24 and 18 match those passed to WheelTextAdapter.
        ArrayList<View> arrayList = adapter.getTextViews();

        int size = arrayList.size();

        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);

            String currentText = textView.getText().toString();

            if (currentItemText.equals(currentText)) {

                textView.setTextSize(24);

                textView.setTextColor(0xff333333);
            } else {
                textView.setTextColor(0xffb3b3b3);
                textView.setTextSize(18);
            }
        }
    }

    /*
    返回选中项在列表中的位置，找不到时为0
     */
    private int indexOfItem(String selected){
        // Linear search by name in which the first match wins. With names A, B, C, "C" gives 2,
        // while "D" and "" both give 0.
        if (!selected.equals("")){
            for (int i = 0; i < datas.size(); i++) {
                if (selected.equals(datas.get(i).getName())) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    public void setDismissDialogListener(DismissListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }


    protected void setWindowNormal() {
        setWindowAlpha(1.0f);
    }

    /**
     * Writes alpha and verticalMargin into the activity window's attributes. The show methods pass
     * 0.8 through setWindowAlpha(), and the dismiss listener passes 1.0.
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
        // The wheel is rebuilt on each show, so a name cleared by cancel or changed on the wheel
        // sets the starting position the next time.
        initWheelView();
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPopAsDropDown(View container, int offX, int offY, int gravity) {
        setWindowAlpha();
        try {
            // The four-argument showAsDropDown exists from API 19; on older levels it falls back
            // to the form without gravity.
            popupWindow.showAsDropDown(container, offX, offY, gravity);
        } catch (Throwable t) {
            popupWindow.showAsDropDown(container, offX, offY);
        }
        initWheelView();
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
        initWheelView();
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    protected void setWindowAlpha() {
        setWindowAlpha(0.8f);
    }

    /**
     * Adapter over the copied names, rendered through the item_address text view of the
     * item_event_category layout.
     */
    private class WheelTextAdapter extends AbstractWheelTextAdapter {
        List<CharSequence> list;

        // Constructor
        protected WheelTextAdapter(Context context, List<CharSequence> items, int default_selected, int maxT, int minT) {
            super(context, R.layout.item_event_category, R.id.item_address, default_selected, maxT, minT);
            this.list = items;
        }


        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            // An empty name list gives a wheel with no items.
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns the CharSequence into a String, which the casts to
            // String in initWheelView, onChanged and onScrollingStarted depend on.
            return "" + list.get(index);
        }
    }
}
