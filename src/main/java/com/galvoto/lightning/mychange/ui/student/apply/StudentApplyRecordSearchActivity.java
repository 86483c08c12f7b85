/*
 * Lets a student search apply records. While the input is blank, it lists past queries as tags.
 * Once a query is submitted or a tag is tapped, it shows a five-tab pager of record fragments. The
 * query is written to searchParams under "key", and each fragment the adapter has created so far
 * is told to reload through loadData. Past queries are kept in preferences as a JSON string array
 * with the newest at the end, and are shown reversed so the latest comes first. While alive the
 * activity is registered with EventBus, and bus messages switch the pager to a given tab.
 */
package com.galvoto.lightning.mychange.ui.student.apply;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.mychange.fun.SimpleTextWatcher;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentApplyRecordSearchActivity extends BaseActivity {

    private LinearLayout contentLayout;
    private EditText searchInput;
    private LinearLayout tagLayout;

    private ImageView cancelView;
    private TextView deleteTagView;
    private TagListView tagListView;

    private ITabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Tab order here must match the positions built in FragmentTabAdapter.getItem and the indices
     * chosen in onMessage; the adapter also takes its page count from this array's length.
     */
    private int[] tabTitles=new int[]{
            R.string.activity_student_apply_record_type_reply,            //等待回复
            R.string.activity_student_apply_record_type_pay_first_wait,        //首次支付等待
            R.string.activity_student_apply_record_type_custom_wait,   //等待定制
            R.string.activity_student_apply_record_type_pay_left_wait,    //尾款支付等待
            R.string.activity_student_apply_record_type_pay_expire,           //过期
    };

    /**
     * Holds the current search text under "key"; initTabs seeds it with an empty string before any
     * search.
     */
    protected HashMap<String,String> searchParams = new HashMap<>();
    /**
     * Maps pager position to the fragment living there, filled by the adapter so a search can
     * reach every created tab.
     */
    private HashMap<Integer,ApplyRecordFragment> fragments = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_apply_record_search);
        initViews();
        initTabs();
        initListeners();
    }

    private void initViews(){
        // Paired with the unregister in onDestroy; without that pairing the activity would stay
        // subscribed after it is gone.
        EventBus.getDefault().register(this);

        contentLayout = (LinearLayout) findViewById(R.id.content);
        searchInput = (EditText) findViewById(R.id.input);
        tagLayout = (LinearLayout) findViewById(R.id.tagView);
        cancelView = (ImageView) findViewById(R.id.cancel);
        deleteTagView = (TextView) findViewById(R.id.deleteTag);
        tagListView = (TagListView) findViewById(R.id.tag);
        tagListView.setTags(buildTags());

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (ITabLayout) findViewById(R.id.tabLayout);

        tabLayout.setUpWithViewPager(viewPager);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager()));
    }


    /**
     * Each message selects one tab index in tabTitles order; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BusEvent busEvent) {
        switch (busEvent.message){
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
                break;
            case "CoachApplyRecordFragment_Expire.SettingCurrent":
                viewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTabs(){
        searchParams.put("key","");
        List<Integer> tabTitlesList = new ArrayList<>();
        // setTabs takes a List, so the resource ids are boxed one by one in their array order.
        for (int i=0;i<tabTitles.length;i++){
            tabTitlesList.add(tabTitles[i]);
        }
        tabLayout.setTabs(tabTitlesList);
    }

    private void initListeners(){
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        cancelView.setOnClickListener(this::onCancelClick);
        deleteTagView.setOnClickListener(this::onDeleteTagClick);
        tagListView.setOnTagClickListener(this::onTagClick);
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onContentChanged(String content) {
                // A blank or whitespace-only query returns to the history view and reloads the
                // tags so that queries saved since the last load appear. The cancel control's
                // parent container, not the icon itself, is what gets hidden or shown.
                if (TextUtils.isEmpty(content.trim())){
                    ((View) cancelView.getParent()).setVisibility(View.GONE);
                    tagLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    tagListView.setTags(buildTags());
                } else {
                    ((View) cancelView.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(this::onSearchAction);
    }

    private void onBackClick(View v){
        finish();
    }

    private void onCancelClick(View v){
        // Clearing the text fires the text watcher, which does the switch back to the tag list.
        searchInput.setText("");
    }

    private void onDeleteTagClick(View v){
        androidx.appcompat.app.AlertDialog.Builder alert=new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle(R.string.activity_search_clear_alert);
        alert.setPositiveButton(R.string.activity_search_clear_alert_ok,this::onConfirmClearTags);
        alert.setNegativeButton(R.string.activity_search_clear_alert_cancel,StudentApplyRecordSearchActivity::ignoreDialogClick);
        alert.show();
    }

    /**
     * Writing an empty string makes loadSavedTags return an empty list from then on.
     */
    private void onConfirmClearTags(DialogInterface dialog,int which){
        PrefUtils.put(getApplicationContext(),"student_apply_record_tagview", "");
        tagListView.setTags(new ArrayList<>());
    }

    private void onTagClick(TagView tagView, Tag tag){
        String str= tagView.getText().toString().trim();
        // Setting the text fires the watcher with non-empty content, which reveals the cancel
        // control; the tapped query is not saved again, so the history order stays as it was.
        searchInput.setText(str);
        // Moves the cursor after the last character.
        searchInput.setSelection(str.length());
        tagLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        searchParams.put("key",searchInput.getText().toString().trim());
        trigFragmentLoadData();
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event){
        // Only the search action runs a query; a blank query is not saved but still searches with
        // an empty key.
        if (actionId== EditorInfo.IME_ACTION_SEARCH){
            if (!TextUtils.isEmpty(searchInput.getText().toString().trim()))
                saveTag(searchInput.getText().toString().trim());
            tagLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            searchParams.put("key",searchInput.getText().toString().trim());
            trigFragmentLoadData();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling can still
        // run.
        return false;
    }

    private void trigFragmentLoadData(){
        // Only tabs the adapter has created are in the map, so pages never built are not told to
        // reload here.
        for (int fragmentKey:fragments.keySet()) {
            ApplyRecordFragment fragment=fragments.get(fragmentKey);
            if (fragment!=null)
                fragment.loadData();
        }
    }

    /**
     * An empty stored string means no history, which also covers a value wiped by
     * onConfirmClearTags.
     */
    private List<String> loadSavedTags(){
        if (TextUtils.isEmpty((String) PrefUtils.get(getApplicationContext(),"student_apply_record_tagview", ""))){
            return new ArrayList<>();
        } else {
            // Tags are stored as a JSON array, so ["yoga mat", "run, walk"] comes back as saved,
            // spaces and commas included.
            return Arrays.asList(new Gson().fromJson(PrefUtils.get(getApplicationContext(),"student_apply_record_tagview", "").toString(), String[].class));
        }
    }

    private void saveTag(String tag){
        // The list from Arrays.asList has a fixed size, so it is copied into an ArrayList before
        // remove and add.
        List<String> tags = new ArrayList<>(loadSavedTags());
        // Removing before adding moves a repeated query to the end instead of storing it twice;
        // e.g. ["a","b"] with "a" saved becomes ["b","a"].
        tags.remove(tag);
        tags.add(tag);
        PrefUtils.put(getApplicationContext(),"student_apply_record_tagview", new Gson().toJson(tags));
    }

    private List<Tag> buildTags(){
        List<Tag> tags = new ArrayList<>();
        List<String> tagStrs = loadSavedTags();
        for (int i=0;i<tagStrs.size();i++){
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(tagStrs.get(i));
            tags.add(tag);
        }
        // Ids keep the stored positions while the list is reversed for display; e.g. stored
        // ["a","b","c"] shows c (id 2), b (id 1), a (id 0).
        Collections.reverse(tags);
        return tags;
    }

    private void hideKeyboard(IBinder token){
        // A null token means there is no focused window to take the keyboard from, so nothing is
        // done.
        if (token!=null){
            InputMethodManager manager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Negative-button handler; dismissing the dialog is all that happens, and the saved tags stay.
     */
    private static void ignoreDialogClick(DialogInterface dialog,int which){

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press outside a focused EditText the keyboard is hidden; the event is always
        // passed on, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOutsideEditText(View view,MotionEvent ev){
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            // Edges count as outside: with left 0 and width 100, x 50 is inside, while x 0 or x
            // 100 hides the keyboard.
            return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
        } else {
            // A null focus, or a focused view that is not an EditText, never triggers hiding.
            return false;
        }
    }

    /**
     * Creates the five record fragments on demand and keeps the fragments map in step with what
     * the pager holds.
     */
    private class FragmentTabAdapter extends FragmentStatePagerAdapter {

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 map to fixed fragments; any other position, which with five tabs is
            // 4, gets the expired list.
            if (position==0){
                ReplyWaitRecordFragment f=new ReplyWaitRecordFragment();
                fragments.put(position,f);
                return f;
            } else if (position==1){
                FirstPayWaitRecordFragment f=new FirstPayWaitRecordFragment();
                fragments.put(position,f);
                return f;
            } else if (position==2){
                CustomWaitRecordFragment f=new CustomWaitRecordFragment();
                fragments.put(position,f);
                return f;
            } else if (position==3){
                LeftPayWaitRecordFragment f=new LeftPayWaitRecordFragment();
                fragments.put(position,f);
                return f;
            }
            ExpireRecordFragment f=new ExpireRecordFragment();
            fragments.put(position,f);
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent can hand back a fragment restored from saved state without calling
            // getItem, so the map is refreshed here too and search reloads reach the live
            // instance.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ApplyRecordFragment)
                fragments.put(position,(ApplyRecordFragment) item);
            return item;
        }

    }

}
