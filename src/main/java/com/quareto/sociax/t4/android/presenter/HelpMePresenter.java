package com.quareto.sociax.t4.android.presenter;

/**
 * Presenter of the help-me application screen (ActivityAppleNow creates it).
 */
public class HelpMePresenter {
}
