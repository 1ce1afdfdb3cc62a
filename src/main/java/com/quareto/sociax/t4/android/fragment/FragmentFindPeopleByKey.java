/*
 * Collects people-search filters and hands them to ActivitySearchUserResult, which shows the
 * matches. The text box, the sex and star dialogs and three picker activities fill on-screen
 * labels. onActivityResult matches each picker's reply by request code and keeps the school and
 * department ids that scope the next picker. The search button copies the labels into the filter
 * fields and calls searchPeople, which turns each non-empty filter into an intent extra, while
 * four shortcut buttons skip the labels and send only a type code.
 */
package com.quareto.sociax.t4.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.findpeople.ActivitySearchUserResult;
import com.quareto.sociax.t4.android.user.ActivityEditLocationInfo;
import com.quareto.sociax.t4.android.user.ActivitySearchEpt;
import com.quareto.sociax.t4.android.user.ActivitySearchMajor;
import com.quareto.sociax.t4.android.user.ActivitySearchSchool;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.yixia.camera.util.StringUtils;

public class FragmentFindPeopleByKey extends FragmentSociax implements View.OnClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private int number = 0;

    private EditText et_search;
    private LinearLayout ll_more_select_type;
    private LinearLayout ll_more_select;
    private RelativeLayout rl_select_sex, rl_select_star, rl_select_home,
            rl_select_school, rl_select_ept, rl_select_major;
    private Button btn_same_school, btn_same_home, btn_same_tag, btn_same_bd,btn_search;

    /**
     * Filter values sent by the search button; they stay on the fragment between searches, so a
     * value survives until a later non-empty label replaces it.
     */
    private String key;
    private String edu;
    private String major;
    private String type;
    private String sex;
    private String dept;
    private String home;
    private TextView tv_select_sex, tv_select_school, tv_select_major, tv_select_home, tv_select_star, tv_select_ept;
    /**
     * Ids returned by the pickers: school_id scopes the department picker and ept_id scopes the
     * major picker, while the visible labels are what the search sends.
     */
    private String school_id;
    private String ept_id;
    private String major_id;

    public FragmentFindPeopleByKey() {
    }

    @Override
    public void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull-to-refresh is turned off, so the list only shows rows and handles taps.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_ios)));
        listView.setDividerHeight(1);
        listView.setSelector(getResources().getDrawable(R.drawable.listitem_selector));
        // listView and list are inherited from FragmentSociax and are not declared here.
        list = new ListData<>();
        btn_search = (Button) findViewById(R.id.btn_search);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_more_select = (LinearLayout) findViewById(R.id.ll_more_select);
        ll_more_select_type = (LinearLayout) findViewById(R.id.ll_more_select_type);
        rl_select_sex = (RelativeLayout) findViewById(R.id.rl_select_sex);
        rl_select_star = (RelativeLayout) findViewById(R.id.rl_select_star);
        rl_select_major = (RelativeLayout) findViewById(R.id.rl_select_major);
        rl_select_home = (RelativeLayout) findViewById(R.id.rl_select_home);
        rl_select_school = (RelativeLayout) findViewById(R.id.rl_select_school);
        rl_select_ept = (RelativeLayout) findViewById(R.id.rl_select_ept);

        tv_select_sex = (TextView) findViewById(R.id.tv_select_sex);
        tv_select_school = (TextView) findViewById(R.id.tv_select_school);
        tv_select_major = (TextView) findViewById(R.id.tv_select_major);
        tv_select_home = (TextView) findViewById(R.id.tv_select_home);
        tv_select_star = (TextView) findViewById(R.id.tv_select_star);
        tv_select_ept = (TextView) findViewById(R.id.tv_select_ept);

        btn_same_school = (Button) findViewById(R.id.btn_same_school);
        btn_same_home = (Button) findViewById(R.id.btn_same_home);
        btn_same_tag = (Button) findViewById(R.id.btn_same_tag);
        btn_same_bd = (Button) findViewById(R.id.btn_same_bd);

    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on an empty list do nothing.
                if (adapter.getDataSize() == 0) {
                    return;
                }

                // The row id, cast to int, is used as the index into the adapter's items.
                ModelSearchUser u = (ModelSearchUser) adapter.getItem((int) id);

                // Another user's profile with space_privacy equal to 1 is blocked with a toast,
                // but the signed-in user's own profile always opens, even when private.
                if (Quareto.getMy().getUid() != u.getUid() && 1 == u.getSpace_privacy()) {
                    ToastUtils.showToast(R.string.tip_no_oauth_to_other_home);
                } else {
                    Intent intent = new Intent(getActivity(),
                            ActivityUserInfo_2.class);
                    intent.putExtra("uid", u.getUid());
                    startActivity(intent);
                }
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyword is the box's text; an empty box sends no keyword.
                key = et_search.getText().toString();
                // The keyboard is hidden before the result screen is started.
                UnitSociax.hideSoftKeyboard(getActivity(), et_search);

                try {
                    // A non-empty sex label maps "男" to "1", "女" to "2", and any other label, such
                    // as the "不限" dialog entry, to null. An empty label leaves sex at whatever the
                    // previous search set.
                    if (StringUtils.isNotEmpty(tv_select_sex.getText().toString())) {
                        if ("男".equals(tv_select_sex.getText().toString())) {
                            sex = "1";
                        } else if ("女".equals(tv_select_sex.getText().toString())) {
                            sex = "2";
                        } else {
                            sex = null;
                        }
                    }
                    // Each of these labels overwrites its field only when non-empty. dept and
                    // major are also cleared when another school is picked in onActivityResult.
                    if (StringUtils.isNotEmpty(tv_select_home.getText().toString())) {
                         home = tv_select_home.getText().toString();
                    }
                    if (StringUtils.isNotEmpty(tv_select_school.getText().toString())) {
                         edu =  tv_select_school.getText().toString();
                    }
                    if (StringUtils.isNotEmpty(tv_select_ept.getText().toString())) {
                         dept = tv_select_ept.getText().toString();
                    }
                    if (StringUtils.isNotEmpty(tv_select_major.getText().toString())) {
                         major = tv_select_major.getText().toString();
                    }
                    // type is always null on this path; type codes come only from the shortcut
                    // buttons.
                    searchPeople(key, null, sex, edu, dept, major, home);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                        }
                }
                // Returning false leaves every key, Enter included, to the EditText's normal
                // handling.
                return false;
            }
        });

        rl_select_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseSex();
            }
        });
        rl_select_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseStar();
            }
        });
        rl_select_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityEditLocationInfo.class);
                // Request code 123 brings the chosen location back to the matching case in
                // onActivityResult.
                startActivityForResult(intent, 123);
            }
        });
        rl_select_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySearchSchool.class);
                // Request code 1230 brings the school name and id back to onActivityResult.
                startActivityForResult(intent, 1230);
            }
        });
        rl_select_ept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A school label shorter than two characters, such as the empty starting label,
                // counts as no school chosen. Otherwise the department picker is scoped by the
                // stored school_id and replies under request code 1231.
                if (tv_select_school.getText().length()<2) {
                    ToastUtils.showToast("请先选择学校信息");
                }else{
                    Intent intent = new Intent(getActivity(), ActivitySearchEpt.class);
                    intent.putExtra("school_id",school_id);
                    startActivityForResult(intent, 1231);
                }

            }
        });
        rl_select_major.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The major picker needs both a school and a department label of at least two
                // characters. It is scoped by ept_id and replies under request code 1232.
                if (tv_select_school.getText().length()<2) {
                    ToastUtils.showToast("请先选择学校信息");
                }else if (tv_select_ept.getText().length()<2) {
                    ToastUtils.showToast("请先选择院系信息");
                }else{
                    Intent intent = new Intent(getActivity(), ActivitySearchMajor.class);
                    intent.putExtra("ept_id",ept_id);
                    startActivityForResult(intent,1232);
                }

            }
        });
        btn_same_bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shortcut searches send only type code "4", with no keyword and none of the
                    // selected labels.
                    searchPeople(null, "4", null, null, null, null, null);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });
        btn_same_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same shortcut as above, with type code "2".
                    searchPeople(null, "2", null, null, null, null, null);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });
        btn_same_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same shortcut, with type code "1".
                    searchPeople(null, "1", null, null, null, null, null);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });
        btn_same_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same shortcut, with type code "3".
                    searchPeople(null, "3", null, null, null, null, null);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Starts ActivitySearchUserResult with the filters as string extras. Null or empty arguments
     * are left out, so on the result screen getStringExtra returns null for them. For example, key
     * "li" with sex "2" and everything else null yields only the uid, key and sex extras.
     */
    private void searchPeople(String key, String type, String sex, String edu, String dept, String major, String home) throws ApiException {
            Intent intent = new Intent(getContext(), ActivitySearchUserResult.class);
            // Passes on the hosting activity's own uid extra, falling back to the signed-in user's
            // uid when that extra is absent.
            intent.putExtra("uid", getActivity().getIntent().getIntExtra("uid", Quareto.getMy().getUid()));
            if (StringUtils.isNotEmpty(key)) {
                intent.putExtra("key",key);
            }
            if (StringUtils.isNotEmpty(type)) {
                intent.putExtra("type",type);
            }
            if (StringUtils.isNotEmpty(sex)) {
                intent.putExtra("sex",sex);
            }
            if (StringUtils.isNotEmpty(edu)) {
                intent.putExtra("edu",edu);
            }
            if (StringUtils.isNotEmpty(dept)) {
                intent.putExtra("dept",dept);
            }
            if (StringUtils.isNotEmpty(major)) {
                intent.putExtra("major",major);
            }
            if (StringUtils.isNotEmpty(home)) {
                intent.putExtra("home",home);
            }
             startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_findpeople_bykey;
    }

    @Override
    public PullToRefreshListView getPullRefreshView() {
        return pullToRefreshListView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes no label or id. super still receives every result, because it
        // is called after the switch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 123:
                    // The location picker returns an array of names, and each non-empty name is
                    // appended with a trailing space. For example, {"A", "", "B"} shows as "A B ",
                    // and the search button later sends that label as home.
                    String[] str_city = data.getStringArrayExtra("extra_abbr_names");
                    StringBuilder build = new StringBuilder();
                    for (String name : str_city) {
                        if (!TextUtils.isEmpty(name)) {
                            build.append(name).append(" ");
                        }
                    }
                    tv_select_home.setText(build.toString());
                    break;
                case 1230:
                    String   school_name = data.getStringExtra("school_name");
                     // school_id is kept for scoping the department picker. The visible label is
                     // what gets sent as the edu filter. Another school clears the department and
                     // major picked under the old one.
                    if (!TextUtils.equals(school_id, data.getStringExtra("school_id"))) {
                        ept_id = null;
                        dept = major = null;
                        tv_select_ept.setText("");
                        tv_select_major.setText("");
                    }
                     // The new id is stored only after the comparison above, so that comparison
                     // still sees the old school.
                     school_id = data.getStringExtra("school_id");
                    tv_select_school.setText(school_name);

                    break;
                case 1231:
                    String  ept_name = data.getStringExtra("ept_name");
                      // ept_id scopes the major picker, while the department label, not the id, is
                      // what the search sends as dept.
                      ept_id = data.getStringExtra("ept_id");
                    tv_select_ept.setText(ept_name);
                    break;
                case 1232:
                    // Only the label is kept, and it becomes the major filter on the next search.
                    String  major_name = data.getStringExtra("major_name");
                    tv_select_major.setText(major_name);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showChooseSex() {
        //创建AlertDialog的构造器的对象
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择性别");
        // Index 0 is the no-preference entry, which the search button turns into a null sex.
        final String[] sexs = {"不限","男", "女"};
        //设置一个列表选择框，参数为要显示的数据集合及点击监听器
        builder.setItems(sexs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(), "选择的性别为：" + sexs[which], Toast.LENGTH_SHORT).show();
                // Only the label changes here; the sex field is set when the search button is
                // pressed.
                tv_select_sex.setText(sexs[which]);
            }
        });
        builder.show();
    }

    private void showChooseStar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择星座");
        // Index 0 is the no-preference entry; the rest are the star labels shown in the dialog.
        final String[] stars = {"不限", "摩羯座", "水瓶座", "双鱼座",
                "白羊座", "金牛座", "双子座", "巨蟹座",
                "狮子座", "处女座", "天秤座", "天蝎座",
                "射手座",};
        builder.setItems(stars, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getActivity(), "选择的星座为：" + stars[which], Toast.LENGTH_SHORT).show();
                // The choice only updates tv_select_star, and no filter field is set from it.
                tv_select_star.setText(stars[which]);
            }
        });
        builder.show();
    }


}
