/*
 * Builds a full-width popup from event_edit_pop_layout with a title and either an editable field
 * or read-only text, chosen by Builder.isEdit. The Builder collects texts, the input type and
 * three optional callbacks, and build inflates and wires everything once. Confirm hands the
 * field's current text to OnPopConfirm and cancel calls OnPopCancel. A button with no callback
 * just dismisses. Callers open it with showPopAsLocation, and OnDismissListener runs whichever way
 * the window closes.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landevik.R;

/**
 * 带标题的输入框（或提示文字）弹窗，确定把输入交给 OnPopConfirm，取消交给 OnPopCancel
 */
public class EventEditPopupWindow {
    private PopupWindow popupWindow;
    private EditText et_content;

    public interface OnPopConfirm {
        void onConfirm(String et_content);
    }

    public interface OnPopCancel {
        void onCancel();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private EventEditPopupWindow(final Builder builder) {
        // The null root is used because the PopupWindow supplies the size. Because of it, layout
        // params on the XML root are not applied.
        View view = LayoutInflater.from(builder.activity).inflate(R.layout.event_edit_pop_layout, null);
        TextView tv_title = (TextView) view.findViewById(R.id.edit_pop_title_tv);
        TextView tv_content = (TextView) view.findViewById(R.id.edit_pop_content_tv);
        et_content = (EditText) view.findViewById(R.id.edit_pop_et);
        TextView tv_cancel = (TextView) view.findViewById(R.id.edit_pop_cancel_tv);
        TextView tv_confirm = (TextView) view.findViewById(R.id.edit_pop_confirm_tv);
        tv_title.setText(builder.title);
        // In edit mode the plain text view is hidden and content, if set, prefills the field.
        // Otherwise the field is hidden and content is shown as text, so hint and inputType have
        // no effect.
        if (builder.isEdit) {
            tv_content.setVisibility(View.GONE);
            et_content.setHint(builder.hint);
            et_content.setInputType(builder.inputType);
            if (builder.content != null) {
                et_content.setText(builder.content);
            }
        } else {
            et_content.setVisibility(View.GONE);
            tv_content.setText(builder.content);
        }
        // A null label keeps the text defined in the layout.
        if (builder.confirmText != null) {
            tv_confirm.setText(builder.confirmText);
        }
        if (builder.cancelText != null) {
            tv_cancel.setText(builder.cancelText);
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a confirm callback is set the window stays open. The callback must call
                // dismiss() if the popup should close, for example after checking the input.
                if (builder.onPopConfirm != null) {
                    builder.onPopConfirm.onConfirm(et_content.getText().toString());
                } else {
                    dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with confirm, a set cancel callback is responsible for calling dismiss().
                if (builder.onPopCancel != null) {
                    builder.onPopCancel.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The non-null background, together with outside-touchable, lets touches outside and the
        // back key close the window on older platform versions. Focusable lets the EditText
        // receive keyboard input.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // This runs for every way of closing: the dismiss() method, an outside touch, or the back
        // key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.onDismissListener != null) {
                    builder.onDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * The argument order differs from PopupWindow: x and y come before gravity here, and are
     * reordered for showAtLocation.
     */
    public void showPopAsLocation(View parent, int x, int y, int gravity) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private Activity activity;
        private String title;
        private String hint;
        private String content;
        private String confirmText;
        private String cancelText;
        /**
         * The defaults are plain text input and edit mode on, so a Builder with only a title
         * yields an empty editable field.
         */
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private boolean isEdit = true;
        private OnPopConfirm onPopConfirm;
        private OnPopCancel onPopCancel;
        private OnDismissListener onDismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setIsEdit(boolean isEdit) {
            this.isEdit = isEdit;
            return this;
        }

        public Builder setOnPopConfirm(OnPopConfirm onPopConfirm) {
            this.onPopConfirm = onPopConfirm;
            return this;
        }

        public Builder setOnPopCancel(OnPopCancel onPopCancel) {
            this.onPopCancel = onPopCancel;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public EventEditPopupWindow build() {
            return new EventEditPopupWindow(this);
        }
    }
}
