/*
 * Shows a list of events fetched from the server and lets the user open each one. A list request
 * fills eventList and installs the adapter, and onRestart fetches the list again to refresh it.
 * Tapping a row either reports the click and then opens the row's ad URL in a browser, or opens
 * DetailActivity with the event id. The analytics calls in onResume and onPause bracket this
 * screen under one page name.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.ActivityChallengeAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChallengeActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "" + this.getClass().getName();
    private ImageView iv_back_challenge;
    private ListView lv_activitychallenge;
    private ActivityChallengeAdapter activityChallengeAdapter;
    /**
     * Stays null until a request returns code 0; onRestart uses that to choose between a full
     * setup and an in-place refresh.
     */
    private List<MessageInfoBean> eventList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitychallenge);
        // The response handler sets the adapter on lv_activitychallenge, which only initView
        // assigns, so it relies on the response arriving after initView has run.
        initRequestData();
        initView();

        initListener();
    }

    private void initRequestData() {
        RetrofitHelper.getInstance().getFindEvent(true, 0, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                if (code == 0) {
                    eventList = (List<MessageInfoBean>) resultBean.getResult();
                    activityChallengeAdapter = new ActivityChallengeAdapter(ActivityChallengeActivity.this, eventList);
                    lv_activitychallenge.setAdapter(activityChallengeAdapter);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // There has been no successful response yet, so there is no list or adapter to refill; the
        // full setup runs instead.
        if (eventList == null) {
            initRequestData();
            return;
        }
        RetrofitHelper.getInstance().getFindEvent(true, 0, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                if (code == 0) {
                    // The adapter was built around this same list object, so the list is emptied
                    // and refilled in place and the adapter is then notified, rather than the list
                    // being replaced.
                    eventList.clear();
                    eventList.addAll((List<MessageInfoBean>) resultBean.getResult());
                    activityChallengeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView() {
        iv_back_challenge = (ImageView) findViewById(R.id.iv_back_challenge);
        lv_activitychallenge = (ListView) findViewById(R.id.lv_activitychallenge);
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.background);
        // The background layout shows while the list has no adapter or no rows.
        lv_activitychallenge.setEmptyView(rel);
        lv_activitychallenge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String url = eventList.get(position).getAdUrl();
                // Only URLs longer than four characters count as ad links; for example, an empty
                // string or "http" falls through to the detail page.
                if (url != null && url.length() > 4) {
                    // Report the click first, then open the ad link
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", eventList.get(position).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RetrofitHelper.getInstance().eventClick(true, jsonObject, new RetrofitHelper.OnCompletedListener() {
                        @Override
                        public void onComplete(ResultBean resultBean, int code, String msg) {
                            // The browser opens only when the click report succeeds with code 0; a
                            // failed report leaves the user on this screen.
                            if (code == 0) {
                                intoWebsite(url);
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(ActivityChallengeActivity.this, DetailActivity.class);
                    intent.putExtra("id", eventList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void intoWebsite(String adUrl) {
        try {
            Uri uri = Uri.parse(adUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception ex) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse(adUrl), "text/html");
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(i);
        }
    }

    private void initListener() {
        iv_back_challenge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_challenge:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so that the start
        // and end calls pair up.
        MobclickAgent.onPageStart("Find_Event");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Find_Event");
        MobclickAgent.onPause(this);
    }
}
