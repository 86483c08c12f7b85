/*
 * Lists the people the user follows, sorted by the pinyin initial of each nickname, with a letter
 * side bar and a search box, so the user can pick friends to invite. Already-picked users arrive
 * in the "user" extra. The live selection is kept in InvitationSortAdapter's static sortModelList,
 * which filledData seeds and the done button returns with result code 3. onCreate reads the extra,
 * binds views and requests the follow list. The list-dependent setup in initViews runs only once
 * that request succeeds.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.InvitationSortAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.SortModel;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MyFollowBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.view.CharacterParser;
import com.galvoto.lightning.view.ClearEditText;
import com.galvoto.lightning.view.PinyinComparator;
import com.galvoto.lightning.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邀请朋友
 */
@SuppressWarnings("ALL")
public class InvitationFriendsActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText mClearEditText;

    private static final String TAG = "RemindWhoActivity";
    //完成按钮
    private TextView tv_finishback, tv_title;

    //返回按钮
    private ImageView iv_back;

    //属于一个用户的实例
    private SortModel sortModel;

    //两个布局对象
    private RelativeLayout rl_emptyview, rl_myfollow;

    private ListView sortListView;
    private SideBar sideBar;
    //弹出字幕的布局
    private TextView dialog;

    private InvitationSortAdapter adapter;
    /**
     * Preselected users from the launching intent; null when the extra is absent.
     */
    private List<SortModel> sortModelList;//选中要提醒的人
    private List<MyFollowBean> list;


    private CharacterParser characterParser;

    /**
     * The full converted and sorted list; filterData builds its subsets from it.
     */
    private List<SortModel> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private ArrayAdapter<String> arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remindwho);
        initIntent();
        initView();
        initRequestData();
    }


    /**
     * get传递过来的参数
     */
    private void initIntent() {
        sortModelList = (List<SortModel>) getIntent().getSerializableExtra("user");
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        rl_emptyview = (RelativeLayout) findViewById(R.id.rl_emptyview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getText(R.string.tv_inviting_friends));
        iv_back = (ImageView) findViewById(R.id.iv_remindwhoback);
        tv_finishback = (TextView) findViewById(R.id.tv_finishback);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        rl_myfollow = (RelativeLayout) findViewById(R.id.rl_myfollow);

        iv_back.setOnClickListener(this);
        tv_finishback.setOnClickListener(this);
        //判断有没有选中的人
        if (sortModelList != null && sortModelList.size() > 0) {
            tv_finishback.setText(getResources().getString(R.string.activity_done));
        }
    }

    private void initRequestData() {
        RetrofitHelper.getInstance().getMyFollowPeople(true, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean result, int code, String msg) {
                // On a non-zero code initViews never runs, so no adapter, side bar handler or
                // search watcher is attached.
                if (code == 0) {
                    list = (List<MyFollowBean>) result.getResult();
                    initViews();
                }
            }

        });
    }

    private void initViews() {
        //实例化汉字转拼音
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        //把用户数据源送进List集合
        SourceDateList = filledData(list);
        adapter = new InvitationSortAdapter(this, SourceDateList);
        adapter.setOnItemChooseListener(new InvitationSortAdapter.OnItemChooseListener() {
            @Override
            public void onChoose(int chooseNum) {
                // Any choice switches the label to "done"; chooseNum is not checked.
                tv_finishback.setText(getResources().getString(R.string.activity_done));
            }
        });
        sortListView.setAdapter(adapter);
        sortListView.setEmptyView(rl_emptyview);

        //根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);

        //根据输入框输入字符来搜索数据
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is skipped while the follow list is empty.
                if (list.size() > 0) {
                    filterData(s.toString());
                }

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a search term is present, the "my follows" row and the letter bar are
                // hidden; clearing the text restores them.
                if (s.length() > 0) {
                    rl_myfollow.setVisibility(View.GONE);
                    sideBar.setVisibility(View.GONE);
                } else {
                    rl_myfollow.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 把所有用户名字转换成拼音事集合
     *
     * @param date
     * @return
     */
    private List<SortModel> filledData(List<MyFollowBean> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        // The static selection is cleared and refilled with the intent's preselection. When no
        // preselection was passed, the static list is left untouched.
        if (sortModelList != null) {
            if (InvitationSortAdapter.sortModelList == null) {
                InvitationSortAdapter.sortModelList = new ArrayList<>();
            }
            InvitationSortAdapter.sortModelList.clear();
            InvitationSortAdapter.sortModelList.addAll(sortModelList);
        }
        for (int i = 0; i < date.size(); i++) {
            sortModel = new SortModel();
            sortModel.setId(date.get(i).getId());
            sortModel.setName(date.get(i).getNickName());
            sortModel.setPhotoUrl(date.get(i).getPhotoUrl());
            // Ids are compared with ==, and a followed user whose id appears in the preselection
            // is marked selected.
            if (sortModelList != null) {
                for (SortModel model : sortModelList) {
                    if (date.get(i).getId() == model.getId()) {
                        sortModel.setSelected(true);
                    }
                }
            } else {
                sortModel.setSelected(false);
            }
            //汉字转拼音
            String pinyin = characterParser.getSelling(date.get(i).getNickName());
            // The first pinyin character, uppercased, becomes the section key. For example, pinyin
            // "zhang" gives "Z". A first character outside A–Z, such as a digit, gives "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            //正则表达式，判断首字符是不是字母
            if (sortString.matches("[A-Z]")) {
                //如果是，就让字符串大写、并设置为index标记
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的内容来过滤内容
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        if (TextUtils.isEmpty(filterStr)) {
            adapter.updateListView(SourceDateList);
        } else {
            List<SortModel> sortList = new ArrayList<SortModel>();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // An entry matches if the raw name contains the text or its pinyin starts with it;
                // the result is re-sorted so sections stay ordered.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    sortList.add(sortModel);
                }
            }
            //比对排序
            Collections.sort(sortList, pinyinComparator);
            adapter.updateListView(sortList);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_remindwhoback:
                //返回
                finish();
                break;
            case R.id.tv_finishback:
                // 完成
                getIntent().putExtra("user", (Serializable) InvitationSortAdapter.sortModelList);
                setResult(3, getIntent());
                finish();
                // The static list is cleared after the result is set, so the next screen using the
                // adapter starts from the preselection filledData gives it.
                InvitationSortAdapter.sortModelList.clear();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
