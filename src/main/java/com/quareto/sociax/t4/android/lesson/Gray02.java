/*
 * Holds a title for the closing gray item of the grid.
 */
package com.quareto.sociax.t4.android.lesson;

import android.support.annotation.NonNull;

public class Gray02 {
    public String title;

    public Gray02(@NonNull String title) {
        this.title = title;
    }
}
