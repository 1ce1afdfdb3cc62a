/*
 * Lets the user pick a day, hour and minute on three wheels in a popup, and reports the result as
 * a date-and-time string to a DismissListener when the popup closes. The caller supplies the three
 * lists of entries. Day entries are expected in the "YYYY年M月D日 周X" form that initWheelView builds
 * for today, so that today can be found and changeToTime can reformat the chosen day. Each show
 * method dims the activity window, shows the popup and then points each wheel at the current date
 * and time. sDays, sHours and sMinutes hold the shown texts and are updated by onChanged. Confirm
 * turns them into returnTime, cancel clears it, and the dismiss listener reports returnTime and
 * restores alpha.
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
import com.quareto.sociax.t4.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventPickTimePopWindow implements OnWheelChangedListener,OnWheelScrollListener{
    private PopupWindow popupWindow;
    private int animationStyle;
    private Activity activity;
    private TextView pick_pop_cancel_tv;
    private TextView pick_pop_confirm_tv;
    private WheelView pick_days_pop_wv;
    private WheelView pick_hours_pop_wv;
    private WheelView pick_minutes_pop_wv;
    /**
     * Optional; when it is null, dismissal only restores the window alpha.
     */
    private DismissListener dismissDialogListener;

    private List<String> days;
    private List<String> hours;
    private List<String> minutes;
    private String sDays;
    private String sHours;
    private String sMinutes;
    /**
     * Empty until confirm sets it, and cancel clears it again. A dismissal by other means reports
     * whatever it holds: the empty string at first, or the last confirmed time.
     */
    private String returnTime = "";
    private String[] weeks = new String[]{"周日","周一","周二","周三","周四","周五","周六",};

    private WheelTextAdapter daysWheelViewAdapter,hoursWheelViewAdapter,minutesWheelViewAdapter;

    public interface DismissListener {
        void onDismiss(String data);
    }

    public EventPickTimePopWindow(Activity activity, List<String> days, List<String> hours, List<String> minutes, int animationStyle, int width, int height) {
        this.activity = activity;
        this.animationStyle = animationStyle;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        initPop(width, height);
    }

    private void initPop(int width, int heigh) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.event_pick_time_pop_layout, null);
        pick_pop_cancel_tv = (TextView) view.findViewById(R.id.pick_pop_cancel_tv);
        pick_pop_confirm_tv = (TextView) view.findViewById(R.id.pick_pop_confirm_tv);
        pick_days_pop_wv = (WheelView) view.findViewById(R.id.pick_days_pop_wv);
        pick_hours_pop_wv = (WheelView) view.findViewById(R.id.pick_hours_pop_wv);
        pick_minutes_pop_wv = (WheelView) view.findViewById(R.id.pick_minutes_pop_wv);
        // Only the hour and minute wheels are set cyclic; the day wheel keeps its default.
        pick_hours_pop_wv.setCyclic(true);
        pick_minutes_pop_wv.setCyclic(true);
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
                if (dismissDialogListener != null) {
                    dismissDialogListener.onDismiss(returnTime);
                }
            }
        });
        // Confirm builds the time string before dismissing, because the dismiss listener reads
        // returnTime.
        pick_pop_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnTime = changeToTime();
                popupWindow.dismiss();
            }
        });
        pick_pop_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnTime = "";
                popupWindow.dismiss();
            }
        });
    }

    private void initWheelView() {
        // Each call reads the clock afresh, so every show starts the wheels at the time of that
        // show.
        Calendar calendar = Calendar.getInstance();
        Date d = new Date();
        calendar.setTime(d);
        // Hour and minute are padded to two digits, so 9 becomes "09" and 5 becomes "05"; the hour
        // comes from HOUR_OF_DAY and runs from 0 to 23.
        sHours = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (sHours.length() == 1)
            sHours = "0" + sHours;
        sMinutes = String.valueOf(calendar.get(Calendar.MINUTE));
        if (sMinutes.length() == 1)
            sMinutes = "0" + sMinutes;
        // Built in the same form as the day entries. Calendar.MONTH is zero-based, hence the +1.
        // DAY_OF_WEEK 1 (Sunday) picks weeks[0], "周日". Month and day are not padded.
        sDays = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        LogUtils.logE(sHours + " " + sMinutes + " " + sDays);
        // 24 and 18 are the selected and unselected text sizes. If the current day, hour or minute
        // is not in its list, indexOfItem returns 0 and that wheel starts on its first entry.
        daysWheelViewAdapter = new WheelTextAdapter(activity, days, indexOfItem(sDays, days), 24, 18);
        hoursWheelViewAdapter = new WheelTextAdapter(activity, hours, indexOfItem(sHours, hours), 24, 18);
        minutesWheelViewAdapter = new WheelTextAdapter(activity, minutes, indexOfItem(sMinutes, minutes), 24, 18);
        pick_days_pop_wv.setViewAdapter(daysWheelViewAdapter);
        pick_days_pop_wv.setVisibleItems(5);
        pick_days_pop_wv.setCurrentItem(indexOfItem(sDays, days));
        pick_days_pop_wv.addChangingListener(this);
        pick_days_pop_wv.addScrollingListener(this);
        pick_hours_pop_wv.setViewAdapter(hoursWheelViewAdapter);
        pick_hours_pop_wv.setVisibleItems(5);
        pick_hours_pop_wv.setCurrentItem(indexOfItem(sHours, hours));
        pick_hours_pop_wv.addChangingListener(this);
        pick_hours_pop_wv.addScrollingListener(this);
        pick_minutes_pop_wv.setViewAdapter(minutesWheelViewAdapter);
        pick_minutes_pop_wv.setVisibleItems(5);
        pick_minutes_pop_wv.setCurrentItem(indexOfItem(sMinutes, minutes));
        pick_minutes_pop_wv.addChangingListener(this);
        pick_minutes_pop_wv.addScrollingListener(this);
        // Reading the texts back from the wheels means sDays, sHours and sMinutes hold list
        // entries even if no wheel is moved. A value that was not found is replaced by the first
        // entry of its list.
        sDays = (String) daysWheelViewAdapter.getItemText(pick_days_pop_wv.getCurrentItem());
        sHours = (String) hoursWheelViewAdapter.getItemText(pick_hours_pop_wv.getCurrentItem());
        sMinutes = (String) minutesWheelViewAdapter.getItemText(pick_minutes_pop_wv.getCurrentItem());
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheels are told apart by view id, and the text is taken from newValue; a wheel with
        // any other id is ignored.
        switch (wheel.getId()) {
            case R.id.pick_days_pop_wv:
                sDays = (String) daysWheelViewAdapter.getItemText(newValue);
                LogUtils.logE(sDays);
                setTextviewSize(sDays, daysWheelViewAdapter);
                break;
            case R.id.pick_hours_pop_wv:
                sHours = (String) hoursWheelViewAdapter.getItemText(newValue);
                LogUtils.logE(sHours);
                setTextviewSize(sHours, hoursWheelViewAdapter);
                break;
            case R.id.pick_minutes_pop_wv:
                sMinutes = (String) minutesWheelViewAdapter.getItemText(newValue);
                LogUtils.logE(sMinutes);
                setTextviewSize(sMinutes, minutesWheelViewAdapter);
                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // Scrolling only logs; the picked values change only through onChanged.
        LogUtils.logE("onScrollingStarted");
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    // 选中项放大加深，其余项缩小变浅
    public void setTextviewSize(String currentItemText, AbstractWheelTextAdapter adapter) {
        // Matching is by text, so in a list with equal entries all of them are enlarged; each call
        // logs once per text view.
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentText = textView.getText().toString();
            if (currentItemText.equals(currentText)) {
                LogUtils.logE("setTextviewSize 24" + currentItemText+ "  "+currentText);
                textView.setTextSize(24);
                textView.setTextColor(0xff333333);
            } else {
                LogUtils.logE("setTextviewSize 18 "+ currentItemText+ "  "+currentText);
                textView.setTextColor(0xffb3b3b3);
                textView.setTextSize(18);
            }
        }
    }

    /*
    返回选中项在列表中的位置，找不到时为0
     */
    private int indexOfItem(String selected, List<String> list) {
        // Used for all three wheels; the first exact match wins. With hours "00" to "23", "09"
        // gives 9, while an unpadded "9" gives 0.
        if (!selected.equals("")) {
            for (int i = 0; i < list.size(); i++) {
                if (selected.equals(list.get(i))) {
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
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
        initWheelView();
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPopAsDropDown(View container, int offX, int offY, int gravity) {
        setWindowAlpha();
        try {
            // The four-argument form exists from API 19; on older levels the fallback shows the
            // popup without gravity.
            popupWindow.showAsDropDown(container, offX, offY, gravity);
        } catch (Throwable t) {
            popupWindow.showAsDropDown(container, offX, offY);
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
        initWheelView();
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
        // Like the other two show methods, the wheels are filled after update().
        initWheelView();
    }

    protected void setWindowAlpha() {
        setWindowAlpha(0.8f);
    }

    // 把"yyyy年M月d日 周X"形式的日期转成"yyyy-MM-dd HH:mm"
    private String changeToTime() {
        // Dispatches on length alone and relies on fixed character positions and a four-digit
        // year. Any length other than 12, 13 or 14 leaves the day text unchanged before the time
        // is appended.
        StringBuffer sbDay = new StringBuffer(sDays);
        switch (sbDay.length()) {
            // Length 12 is a one-digit month and day. In "YYYY年M月D日 周X", 年 and 月 are replaced by
            // "-" at positions 4 and 6, and the tail "日 周X" is deleted from position 8, giving
            // "YYYY-M-D". Zeros are then inserted at 5 and 8, giving "YYYY-0M-0D".
            case 12:
                sbDay.setCharAt(4, '-');
                sbDay.setCharAt(6, '-');
                sbDay.delete(8, 12);
                sbDay.insert(5, '0');
                sbDay.insert(8, '0');
                break;
            // Length 13 is a one-digit month with a two-digit day, "YYYY年M月DD日 周X" becoming
            // "YYYY-0M-DD", or a two-digit month with a one-digit day, "YYYY年MM月D日 周X" becoming
            // "YYYY-MM-0D".
            case 13:
                // Character 6 is 月 only when the month has one digit.
                if (sbDay.charAt(6) == '月') {
                    sbDay.setCharAt(4, '-');
                    sbDay.setCharAt(6, '-');
                    sbDay.delete(9, 13);
                    sbDay.insert(5, '0');
                } else {
                    sbDay.setCharAt(4, '-');
                    sbDay.setCharAt(7, '-');
                    sbDay.delete(9, 13);
                    sbDay.insert(8, '0');
                }
                break;
            // Length 14 has a two-digit month and day, so "YYYY年MM月DD日 周X" needs only the
            // separators at positions 4 and 7 and the tail removed from position 10, giving
            // "YYYY-MM-DD".
            case 14:
                sbDay.setCharAt(4, '-');
                sbDay.setCharAt(7, '-');
                sbDay.delete(10, 14);
                break;
        }
        // The hour and minute are the wheel entries as they stand, so they appear in the result
        // exactly as the lists spell them.
        String info = sbDay.toString() + " " + sHours + ":" + sMinutes;
        LogUtils.logE(info);
        return info;
    }

    /**
     * Adapter over a list supplied by the caller and kept by reference. getItemText returns a
     * String, which the casts in initWheelView and onChanged need.
     */
    private class WheelTextAdapter extends AbstractWheelTextAdapter {
        List<String> list;

        // Constructor
        protected WheelTextAdapter(Context context, List<String> items, int default_selected, int maxT, int minT) {
            super(context, R.layout.item_event_category, R.id.item_address, default_selected, maxT, minT);
            this.list = items;
        }


        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + list.get(index);
        }
    }


}
