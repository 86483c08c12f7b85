/*
 * Reads every phone number from the device contacts, asks the server which of them belong to
 * members, and shows them in a two-group expandable list. getNumber must run before
 * initRequestDataPost, because it fills the number-to-name map that the request is built from. The
 * response splits contacts by Id into joined and not-joined lists, which feed the adapter. The
 * groups stay expanded and can be redrawn through the adapter's listener or the static ref(). The
 * list view and adapter are static so that ref() can reach them.
 */
package com.galvoto.lightning.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.AddBookFriendAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.Phone;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ContactBean;
import com.galvoto.lightning.model.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBookFriendActivity extends BaseActivity implements View.OnClickListener {
    private static AddBookFriendAdapter adapter;
    private final String TAG = "AddBookFriendActivity";
    private static ExpandableListView listView;
    private ImageView iv_back;
    private List nameList;
    private String[] joinArray;
    private List<String> joinList = new ArrayList<>();
    private List<String> noJoinList = new ArrayList<>();

    /**
     * Keyed by the number with spaces removed, so a number stored twice keeps only the last
     * display name read.
     */
    private Map<String, String> maps = new HashMap<>();//通讯录的信息

    private List allPeopleList;//通讯录的信息
    private LinearLayout empty;


    private List<ContactBean> lists;

    private List<ContactBean> joinListsssssss = new ArrayList<>();//已注册 参与的
    private List<ContactBean> noJoinListsssssss = new ArrayList<>();//未参与


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_friend);

        initView();
        initListener();
        getNumber(this);
        initRequestDataPost();
    }

    private void initView() {
        empty = (LinearLayout) findViewById(R.id.ll_empty);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listView = (ExpandableListView) findViewById(R.id.list);
        listView.setGroupIndicator(null);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
    }



    public void getNumber(Context context) {
        // These lists are recreated on each call, but maps is not reset, so its entries build up
        // across calls.
        allPeopleList = new ArrayList();
        noJoinList = new ArrayList<>();
        nameList = new ArrayList();
        // 获取手机通讯录  
        ContentResolver cr = context.getContentResolver();
        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (pCur.moveToNext()) {
            //手机号码  
            String data1 = pCur.getString(pCur.getColumnIndex("data1"));
            String display_name = pCur.getString(pCur.getColumnIndex("display_name"));
            // Spaces are stripped, so "555 0100" and "5550100" both become the key "5550100".
            String nonSpaceData = data1.replace(" ", "");
            maps.put(nonSpaceData, display_name);
            allPeopleList.add(nonSpaceData);
            nameList.add(display_name);
        }
        pCur.close();
    }

    private void initRequestDataPost() {
        JSONObject jsonObject = new JSONObject();

        List<Phone> phones = new ArrayList<>();
        // Builds one Phone per distinct number, as (name, number) taken from the map.
        for (String item : maps.keySet()) {
            phones.add(new Phone(maps.get(item), item));
        }


        Gson gson = new Gson();
        // Gson serialises the list, which is then reparsed into a JSONArray so it can sit under
        // the "Phone" key of the org.json body; if parsing fails, jsonArray stays null.
        String json = gson.toJson(phones);

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            jsonObject.put("Phone", jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RetrofitHelper.getInstance().getProfileMemberCheck(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                // The static listView may have been taken over by a newer instance of this screen
                // or cleared by onDestroy, so the response is only applied while it is still this
                // activity's view.
                if (code == 0 && listView == findViewById(R.id.list)) {
                    List<ContactBean> list = (List<ContactBean>) resultBean.getResult();
                    if (list != null) {
                        lists = list;
                        for (int i = 0; i < lists.size(); i++) {
                            //Id 非零说明用户已注册，加到已参与的列表里面
                            if (lists.get(i).getId() != 0) {
                                joinListsssssss.add(lists.get(i));
                                joinList.add(lists.get(i).getPhone());
                            } else {
                                noJoinList.add(lists.get(i).getPhone());
                                noJoinListsssssss.add(lists.get(i));
                            }
                        }
                        // joinArray is only set when the result list is non-null, so on a null
                        // result the adapter gets a null joined array, while noJoinArray below is
                        // still built from whatever noJoinList holds.
                        joinArray = joinList.toArray(new String[joinList.size()]);
                    }
                    String[] noJoinArray = noJoinList.toArray(new String[noJoinList.size()]);


                    // These are the group labels, in the same order as the two arrays: joined
                    // first, then not joined.
                    final String[] date = {
                            getResources().getString(R.string.activity_join),
                            getResources().getString(R.string.activity_nojoin)
                    };

                    adapter = new AddBookFriendAdapter(AddBookFriendActivity.this, joinArray, noJoinArray, lists, joinListsssssss, noJoinListsssssss, date);

                    // The empty layout stays visible when the server returns no contacts in either
                    // group.
                    if (joinListsssssss.size() > 0 || noJoinListsssssss.size() > 0) {
                        empty.setVisibility(View.GONE);
                    }

                    listView.setAdapter(adapter);
                    adapter.setOnRefreshGroupListener(new AddBookFriendAdapter.OnRefreshGroupListener() {
                        @Override
                        public void onRefresh(int groupPosition) {
                            // Collapsing and then re-expanding one group makes the list rebuild
                            // that group's child rows.
                            listView.collapseGroup(groupPosition);
                            listView.expandGroup(groupPosition);
                        }
                    });

                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }

                    //只展开不收缩
                    listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Returning true consumes the click, so the user can never collapse
                            // the groups that were expanded above.
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Redraws every group the same way; it needs adapter and listView to be set, which is only the
     * case between a successful response and onDestroy.
     */
    public static void ref() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.collapseGroup(i);
            listView.expandGroup(i);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the statics only if they still point at this instance's view, so a newer
        // instance's list and adapter survive when this one is destroyed.
        if (listView == findViewById(R.id.list)) {
            listView = null;
            adapter = null;
        }
        super.onDestroy();
    }
}
