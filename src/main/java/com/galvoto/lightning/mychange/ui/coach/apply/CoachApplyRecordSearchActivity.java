/*
 * Search screen for a coach's booking records. It toggles between two areas: a saved search
 * history, shown while the input is empty, and a ViewPager of five record-status pages, shown
 * after a search. A search stores its trimmed keyword under "key" in searchParams and refreshes
 * every page fragment tracked in fragments. The history is kept in preferences as a JSON string
 * array under "coach_apply_record_tagview" and is displayed newest first. EventBus messages from
 * the detail screens switch the current tab, and a touch outside the focused EditText hides the
 * keyboard.
 */
package com.galvoto.lightning.mychange.ui.coach.apply;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.db.dao.AchievementDao;
import com.galvoto.lightning.model.AchievementBean;
import com.galvoto.lightning.model.train.CreateGroupBean;
import com.galvoto.lightning.mychange.fun.SimpleTextWatcher;
import com.galvoto.lightning.utils.AchievementManager;
import com.galvoto.lightning.utils.PrefUtils;
import com.galvoto.lightning.widget.ITabLayout;
import com.galvoto.lightning.widget.Tag;
import com.galvoto.lightning.widget.TagListView;
import com.galvoto.lightning.widget.TagView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 教练端 预约记录 -- 搜索界面<p>
 */
public class CoachApplyRecordSearchActivity extends BaseActivity {

    /**
     * The results area. It is visible only while tagContainer is hidden, and the reverse.
     */
    private LinearLayout contentContainer;
    //tag部分
    private EditText inputView;
    private LinearLayout tagContainer;
    private ImageView cancelView;
    private TextView deleteTagView;
    private TagListView tagListView;
    //内容部分
    private ViewPager viewPager;
    private ITabLayout tabLayout;

    /**
     * The order of these titles fixes the page indexes: getItem and onMessage both rely on
     * positions 0 to 4 matching this list.
     */
    private int[] tabTitles = {
            R.string.activity_student_apply_record_type_reply,
            R.string.activity_student_apply_record_type_pay_first_wait,
            R.string.activity_student_apply_record_type_custom_wait,
            R.string.activity_student_apply_record_type_pay_left_wait,
            R.string.activity_student_apply_record_type_pay_expire,
    };

    /**
     * Holds the current trimmed search keyword under "key"; it is written before each refresh of
     * the tracked fragments.
     */
    protected HashMap<String, String> searchParams = new HashMap<>();
    //已创建的子Fragment，按页码索引
    private HashMap<Integer, CoachApplyRecordFragment> fragments = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_apply_record_search);
        // initViews must run first: it registers for events, binds the widgets and sets the
        // adapter that initTabs and bindListeners build on.
        initViews();
        initTabs();
        bindListeners();
    }

    private void initViews() {

        // Unregistered in onDestroy, so onMessage receives events only while this activity exists.
        EventBus.getDefault().register(this);

        contentContainer = (LinearLayout) findViewById(R.id.content);
        inputView = (EditText) findViewById(R.id.input);
        tagContainer = (LinearLayout) findViewById(R.id.tagView);
        cancelView = (ImageView) findViewById(R.id.cancel);
        deleteTagView = (TextView) findViewById(R.id.deleteTag);
        tagListView = (TagListView) findViewById(R.id.tag);
        tagListView.setTags(buildTagList());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (ITabLayout) findViewById(R.id.tabLayout);
        tabLayout.setUpWithViewPager(viewPager);
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
    }

    private void initTabs() {
        // Makes sure "key" is present, as an empty keyword, before any search has been run.
        searchParams.put("key", "");
        //获取tab标题列表
        List<Integer> titles = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            titles.add(tabTitles[i]);
        }
        tabLayout.setTabs(titles);
    }

    /**
     * 接收CoachApplyRecordDetailActivity里面步骤后动作的通知-->跳转标签页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BusEvent event) {
        // Maps each status message to its page index; any message not listed leaves the pager
        // unchanged. For example, the reply-wait detail screen's FirstPayWait message selects page
        // 1.
        switch (event.message) {
            case "CoachApplyRecordFragment_ReplyWait.SettingCurrent":
                viewPager.setCurrentItem(0);
                break;
            case "CoachApplyRecordFragment_FirstPayWait.SettingCurrent":
                viewPager.setCurrentItem(1);
                break;
            case "CoachApplyRecordFragment_CustomWait.SettingCurrent":
                viewPager.setCurrentItem(2);
                break;
            case "CoachApplyRecordFragment_LeftPayWait.SettingCurrent":
                viewPager.setCurrentItem(3);
                // This message may also carry a CreateGroupBean, whose achievements are stored and
                // shown.
                if (event.data != null) {
                    CreateGroupBean groupBean = (CreateGroupBean) event.data;
                    handleLeftPayAchievements(groupBean);
                }
                break;
            case "CoachApplyRecordFragment_Expire.SettingCurrent":
                viewPager.setCurrentItem(4);
                break;
        }
    }

    /**
     * Inserts each achievement into AchievementDao, then shows the whole list once through
     * AchievementManager; an empty list does neither.
     */
    private void handleLeftPayAchievements(CreateGroupBean groupBean) {
        if (groupBean != null) {
            List<AchievementBean> achievementBeens = groupBean.getAchievement();
            if (achievementBeens.size() > 0) {
                for (int i = 0; i < achievementBeens.size(); i++) {
                    AchievementDao dataStore = new AchievementDao(this, "");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("", achievementBeens.get(i).getId());
                    contentValues.put("AchievementId", achievementBeens.get(i).getAchievementId());
                    contentValues.put("ProfileId", achievementBeens.get(i).getProfileId());
                    contentValues.put("Date", achievementBeens.get(i).getDate());
                    dataStore.insert(contentValues);
                }
                AchievementManager.getInstance().showAchievements(this, achievementBeens);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onBackClick(View view) {
        finish();
    }


    private void bindListeners() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        cancelView.setOnClickListener(this::onClearClick);
        deleteTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CoachApplyRecordSearchActivity.this);
                dialogBuilder.setTitle(R.string.activity_search_clear_alert);
                dialogBuilder.setPositiveButton(R.string.activity_search_clear_alert_ok, this::clearTags);
                dialogBuilder.setNegativeButton(R.string.activity_search_clear_alert_cancel, this::onCancel);
                dialogBuilder.show();
            }

            // Writing an empty string makes loadSavedTags return an empty list, and the view is
            // cleared to match.
            private void clearTags(DialogInterface dialog, int which) {
                PrefUtils.put(getApplicationContext(), "coach_apply_record_tagview", "");
                tagListView.setTags(new ArrayList<>());
            }

            private void onCancel(DialogInterface dialogInterface, int i) {

            }


        });


        tagListView.setOnTagClickListener(this::onTagClick);
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChange(String s) {
                // Whitespace-only text counts as empty. It hides the clear button's parent,
                // returns to the history view and rebuilds the tags, so a search saved since then
                // appears.
                if (TextUtils.isEmpty(s.trim())) {
                    ((View) cancelView.getParent()).setVisibility(View.GONE);
                    tagContainer.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.GONE);
                    tagListView.setTags(buildTagList());
                } else {
                    ((View) cancelView.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });
        inputView.setOnEditorActionListener(this::onEditorAction);
    }

    private void onClearClick(View view) {
        // Setting empty text fires the text watcher, which switches back to the history view.
        inputView.setText("");
    }

    /**
     * Searches with a history tag. The keyword comes from the tag view's text and the caret goes
     * to its end. Unlike a keyboard search, it does not save the tag again, so the history order
     * stays the same.
     */
    private void onTagClick(TagView view, Tag tag) {
        String search = view.getText().toString().trim();

        inputView.setText(search);
        inputView.setSelection(search.length());
        tagContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        searchParams.put("key", inputView.getText().toString().trim());

        Set<Integer> keySet = fragments.keySet();
        for (int id : keySet) {
            CoachApplyRecordFragment fragment = fragments.get(id);
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    /**
     * Reacts only to the keyboard's search action. An empty keyword is not saved, but the results
     * view still opens with an empty "key". It returns false in every case.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(inputView.getText().toString().trim())) {
                saveTag(inputView.getText().toString().trim());
            }
            tagContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);

            searchParams.put("key", inputView.getText().toString().trim());

            Set<Integer> keySet = fragments.keySet();
            for (int id : keySet) {
                CoachApplyRecordFragment fragment = fragments.get(id);
                if (fragment != null) {
                    fragment.refresh();
                }
            }


            // Hides the soft keyboard once the search has been applied.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * 从本地储存中读取用户的保存的tag
     *
     * @return 保存的tag
     */
    private List<String> loadSavedTags() {
        // An empty stored value means no history. Otherwise the JSON array is parsed through
        // Arrays.asList, which gives a fixed-size list; saveTag copies it before changing it.
        if (TextUtils.isEmpty((String) PrefUtils.get(getApplicationContext(), "coach_apply_record_tagview", ""))) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(new Gson().fromJson(PrefUtils.get(getApplicationContext(), "coach_apply_record_tagview", "").toString(), String[].class));
        }
    }

    /**
     * 存储给定标签，如果该标签已经存在于本地，则从本地移除后添加。
     *
     * @param tag 要存储的标签
     */
    private void saveTag(String tag) {
        List<String> allTags = new ArrayList<>(loadSavedTags());
        // Removing the tag before adding it moves a repeated search to the end without duplicating
        // it; for example, ["a","b"] saved with "a" becomes ["b","a"].
        allTags.remove(tag);
        allTags.add(tag);
        PrefUtils.put(getApplicationContext(), "coach_apply_record_tagview", new Gson().toJson(allTags));
    }

    /**
     * 把本地保存的标签构造成List<Tag>
     *
     * @return build完成的数据
     */
    private List<Tag> buildTagList() {
        // Ids follow the stored order, then the list is reversed so the newest tag comes first:
        // stored ["a","b","c"] displays c, b, a with ids 2, 1, 0.
        List<Tag> tags = new ArrayList<>();
        List<String> savedList = loadSavedTags();
        for (int i = 0; i < savedList.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(savedList.get(i));
            tags.add(tag);
        }
        Collections.reverse(tags);
        return tags;
    }


    private void hideKeyboard(IBinder token) {
        // A null token is ignored, so there is nothing to hide.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only at the start of each gesture. The event is always passed on to the normal
        // dispatch as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its window
     * rectangle. The bounds are strict: with left 100 and width 200, an x of 300 counts as
     * outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();

            boolean isOutSide = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
            return isOutSide;
        }
        return false;
    }

    private class RecordPagerAdapter extends FragmentStatePagerAdapter {

        public RecordPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The page count comes from tabTitles, which gives five pages.
            return tabTitles.length;
        }


        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 are matched explicitly; any other position, in practice 4, falls
            // through to the Expire page.
            switch (position) {
                case 0:
                    CoachApplyRecordFragment_ReplyWait fragment_replyWait = new CoachApplyRecordFragment_ReplyWait();
                    fragments.put(position, fragment_replyWait);
                    return fragment_replyWait;
                case 1:
                    CoachApplyRecordFragment_FirstPayWait fragment_firstPayWait = new CoachApplyRecordFragment_FirstPayWait();
                    fragments.put(position, fragment_firstPayWait);
                    return fragment_firstPayWait;
                case 2:
                    CoachApplyRecordFragment_CustomWait fragment_customWait = new CoachApplyRecordFragment_CustomWait();
                    fragments.put(position, fragment_customWait);
                    return fragment_customWait;
                case 3:
                    CoachApplyRecordFragment_LeftPayWait fragment_leftPayWait = new CoachApplyRecordFragment_LeftPayWait();
                    fragments.put(position, fragment_leftPayWait);
                    return fragment_leftPayWait;
            }
            CoachApplyRecordFragment_Expire fragment = new CoachApplyRecordFragment_Expire();
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When FragmentStatePagerAdapter restores a saved fragment, getItem is not called, so
            // recording the instance here keeps fragments up to date for refresh.
            Object item = super.instantiateItem(container, position);
            if (item instanceof CoachApplyRecordFragment) {
                fragments.put(position, (CoachApplyRecordFragment) item);
            }
            return item;
        }
    }

}
