/*
 * Binds five optional image and text views from a layout into an ExchangeItemView's fields, and
 * nulls them again on unbind.
 */
package com.quareto.sociax.t4.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landevik.R;

public class ExchangeItemView_ViewBinding<T extends ExchangeItemView> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the layout lacks that id rather than throwing, so
    // the item view must cope with null in any of these fields.
    target.mIcon1IV = Utils.findOptionalViewAsType(source, R.id.iv_exchange_icon1, "field 'mIcon1IV'", ImageView.class);
    target.mIcon2IV = Utils.findOptionalViewAsType(source, R.id.iv_exchange_icon2, "field 'mIcon2IV'", ImageView.class);
    target.mDividerIV = Utils.findOptionalViewAsType(source, R.id.iv_exchange_divider, "field 'mDividerIV'", ImageView.class);
    target.mTitleTV = Utils.findOptionalViewAsType(source, R.id.tv_exchange_title, "field 'mTitleTV'", TextView.class);
    target.mSubTitleTV = Utils.findOptionalViewAsType(source, R.id.tv_exchange_subtitle, "field 'mSubTitleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon1IV = null;
    target.mIcon2IV = null;
    target.mDividerIV = null;
    target.mTitleTV = null;
    target.mSubTitleTV = null;

    // Clearing the reference is what makes a later unbind hit the check above.
    this.target = null;
  }
}
