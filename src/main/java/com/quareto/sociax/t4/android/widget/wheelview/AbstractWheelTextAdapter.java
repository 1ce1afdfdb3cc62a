/*
 * Supplies text item views to WheelView. Subclasses give the item count and each item's text;
 * getItem inflates a view or reuses one, fills its TextView, and sizes the text by whether the
 * index is the current one. Each distinct TextView it has filled is kept in textViews for callers.
 */
package com.quareto.sociax.t4.android.widget.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器：每项用 itemLayout 中 id 为 itemTextId 的 TextView 显示 getItemText
 */
public abstract class AbstractWheelTextAdapter {
    private Context context;
    private int itemLayout;
    private int itemTextId;
    /**
     * The index drawn at maxSize. It is set only in the constructor, so it does not follow the
     * wheel's current item.
     */
    private int currentIndex;
    private int maxSize;
    private int minSize;
    /** 已创建的项里的文字，供调用方按选中项调整字号和颜色 */
    private ArrayList<View> textViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemLayout, int itemTextId, int currentIndex, int maxSize, int minSize) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.itemTextId = itemTextId;
        this.currentIndex = currentIndex;
        this.maxSize = maxSize;
        this.minSize = minSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(itemTextId);
        // Reused views pass through here again, so each TextView is recorded only once.
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        // Out-of-range indexes, such as the slots above the first item on a non-cyclic wheel, show
        // empty text.
        textView.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        // setTextSize takes sp units, so maxSize and minSize are sp values.
        textView.setTextSize(index == currentIndex ? maxSize : minSize);
        return convertView;
    }

    public ArrayList<View> getTextViews() {
        return textViews;
    }
}
