/*
 * Holds a title for a gray item in the lesson grid.
 */
package com.quareto.sociax.t4.android.lesson;

import android.support.annotation.NonNull;

public class Gray {
    public String title;

    public Gray(@NonNull String title) {
        this.title = title;
    }
}
