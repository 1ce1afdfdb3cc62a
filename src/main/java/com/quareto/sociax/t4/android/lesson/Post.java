/*
 * Carries one post for the grid: its image, title text, read count as text and id, plus a
 * ModelPost built from the same JSON object.
 */
package com.quareto.sociax.t4.android.lesson;

import com.quareto.sociax.t4.model.ModelPost;

import org.json.JSONObject;

public class Post {
    public String image;
    public String text;
    public String readnum;
    public int post_id;
    public ModelPost post;

    public Post(String image, String text, String readnum, int post_id, JSONObject jsonObject ) {
        this.image = image;
        this.text = text;
        this.readnum = readnum;
        this.post_id = post_id;
        this.post = new ModelPost(jsonObject);
    }
}
