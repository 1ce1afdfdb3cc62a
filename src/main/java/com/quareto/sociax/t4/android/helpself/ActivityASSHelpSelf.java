/*
 * Entrepreneurship hub with four tabs and three entry links. The radio group's listener swaps a
 * new fragment into the content frame for each checked tab. onClick maps each link view to the
 * activity it opens. onCreate sets the listener before checking the first tab, so that first check
 * already loads its fragment.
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
import com.quareto.sociax.t4.android.helpme.ApplyStatusActivity;
import com.quareto.sociax.t4.android.lesson.FragmentSelfStart02;
import com.quareto.sociax.t4.android.start.FragmentSelfStart;
import com.quareto.sociax.t4.android.start.FragmentStart;
import com.quareto.sociax.t4.android.weiba.ActivityHelpSelf03;
import com.quareto.sociax.t4.android.weiba.ActivityHelpSelf04;
import com.quareto.sociax.t4.android.weiba.FragmentProjectsShow;

/**
 * 创业：创业课程、自主创业、创业动态、项目展示四个页签，以及“创业案例”“行研报告”和申请进度的入口
 */
public class ActivityASSHelpSelf extends QuaretoAbscractActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_help_self_03).setOnClickListener(this);
        findViewById(R.id.tv_help_self_04).setOnClickListener(this);
        findViewById(R.id.tv_apply_status).setOnClickListener(this);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_help_self_tabs);
        tabs.setOnCheckedChangeListener(this);
        // Must come after setOnCheckedChangeListener. Checked earlier, the first tab would be
        // selected but its fragment never loaded.
        tabs.check(R.id.rb_start);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        if (checkedId == R.id.rb_start) {
            fragment = FragmentStart.newInstance(0);
        } else if (checkedId == R.id.rb_self_start) {
            fragment = new FragmentSelfStart02();
        } else if (checkedId == R.id.rb_self_start_all) {
            fragment = new FragmentSelfStart();
        } else {
            fragment = new FragmentProjectsShow();
        }
        // A new fragment is made on each switch, so a tab's earlier state is not kept.
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, though such a change may be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.fl_help_self_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        if (v.getId() == R.id.tv_help_self_03) {
            target = ActivityHelpSelf03.class;
        } else if (v.getId() == R.id.tv_help_self_04) {
            target = ActivityHelpSelf04.class;
        } else {
            target = ApplyStatusActivity.class;
        }
        startActivity(new Intent(this, target));
    }

    @Override
    public String getTitleCenter() {
        return "创业";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ass_help_self;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
