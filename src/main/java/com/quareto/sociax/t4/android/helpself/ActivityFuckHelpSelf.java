/*
 * Learning hub with two tabs and two article-library links. The radio group's listener swaps a new
 * fragment into the content frame on each change, and onClick picks one of two activities by the
 * clicked view's id. onCreate registers the listener before checking the video tab, so the first
 * fragment loads straight away.
 */
package com.quareto.sociax.t4.android.helpself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.lesson.FragmentAttendSchool;
import com.quareto.sociax.t4.android.lesson.FragmentVideoLesson;
import com.quareto.sociax.t4.android.weiba.ActivityHelpSelf;
import com.quareto.sociax.t4.android.weiba.ActivityHelpSelf02;

/**
 * 学习：视频课程和自学课堂两个页签，以及“学有所悟”“它山之石”两个文章库的入口
 */
public class ActivityFuckHelpSelf extends QuaretoAbscractActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_help_self_02).setOnClickListener(this);
        findViewById(R.id.tv_help_self_01).setOnClickListener(this);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_help_self_tabs);
        tabs.setOnCheckedChangeListener(this);
        // Must follow setOnCheckedChangeListener, so this first check loads the video fragment.
        tabs.check(R.id.rb_video_lesson);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the video tab shows FragmentAttendSchool. A new fragment is created on
        // each switch.
        Fragment fragment = checkedId == R.id.rb_video_lesson ? FragmentVideoLesson.newInstance(0) : new FragmentAttendSchool();
        fragmentManager.beginTransaction().replace(R.id.fl_help_self_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only tv_help_self_02 opens ActivityHelpSelf02. Every other clicked view, which here
        // means tv_help_self_01, opens ActivityHelpSelf.
        startActivity(new Intent(this, v.getId() == R.id.tv_help_self_02 ? ActivityHelpSelf02.class : ActivityHelpSelf.class));
    }

    @Override
    public String getTitleCenter() {
        return "学习";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuck_help_self;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
