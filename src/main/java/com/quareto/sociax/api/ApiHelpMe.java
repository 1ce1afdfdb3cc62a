/*
 * String constants for the API: the module name Public and the action names for help, slideshow,
 * home, apply requests and searches. Some values differ from their constant names (GET_HOME is
 * "slide"), so callers must use the constants rather than the names.
 */
package com.quareto.sociax.api;

public interface ApiHelpMe {
    public static final String MOD_NAME = "Public";
    public static final String HELP = "help";
    public static final String HELP_ME = "helpme";
    public static final String GET_SLIDE_SHOW = "getSlideShow1";
    public static final String GET_HOME = "slide";
    public static final String HELP_ME_BP = "applyBP";
    public static final String HELP_ME_FAN = "applyFan";
    public static final String HELP_ME_VOLUNTEER ="applyVolunteer";
    public static final String HELP_ME_STUDY = "applyStudy";
    public static final String SEARCH_EPT = "get_ept";
    public static final String SEARCH_MAJOR = "get_major";
    public static final String SEARCH_MAJOR1="search_major";
    public static final String SEARCH_SCHOOL="search_school";

}
