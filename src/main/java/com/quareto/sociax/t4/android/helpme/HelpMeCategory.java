/*
 * A category holding one title, annotated as never null.
 */
package com.quareto.sociax.t4.android.helpme;

import android.support.annotation.NonNull;

public class HelpMeCategory {
    public String title;
    public HelpMeCategory(@NonNull String title) {
        this.title=title;
    }
}
