/*
 * Holds a category title, its weiba id, and a ModelWeiba that the constructor builds from the
 * given JSON object.
 */
package com.quareto.sociax.t4.android.lesson;

import android.support.annotation.NonNull;

import com.quareto.sociax.t4.model.ModelWeiba;

import org.json.JSONObject;

public class Category {

    public String title;
    public int weiba_id;

    public ModelWeiba weiba;

    public Category(@NonNull String title, int weiba_id, JSONObject weibaData) {
        this.title = title;
        this.weiba_id = weiba_id;
        this.weiba = new ModelWeiba(weibaData);
    }
}
