/*
 * Plain data holder for one list entry: display text, a URL and a post id.
 */
package com.quareto.sociax.t4.android.helpme;

public class HelpMeItem {
    public String text;
    public String url;
    public int post_id;
    public HelpMeItem(String text, String url, int post_id) {
        this.text = text;
        this.url=url;
        this.post_id=post_id;
    }
}
