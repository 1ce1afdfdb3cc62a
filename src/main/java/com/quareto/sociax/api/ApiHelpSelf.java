/*
 * String constants giving the module name Lesson and its action names.
 */
package com.quareto.sociax.api;

public interface  ApiHelpSelf {
    public static final String MOD_NAME = "Lesson";
    public static final String LESSON = "lesson";
    public static final String GET_HOME = "get_home";

}
