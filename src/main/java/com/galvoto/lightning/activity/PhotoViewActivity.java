/*
 * Shows a horizontally paged list of PhotoBean entries received from the previous screen, starting
 * at the given position, with the current entry's text, like count and reply count shown over it.
 * Paging updates currentItem, which every other handler uses to index the list. The like button
 * sends an add or delete request, and the reply is written into every entry that shares the
 * current post id. Reaching the last page triggers one load-more request keyed by a cursor, and
 * posts with several images are expanded into one page per image. The possibly modified list is
 * returned to the caller with result 1002, and changes made on the detail screen are pulled back
 * in on request 1001.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.PhotoPageAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.discrete.DiscreteScrollView;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.LikesResult;
import com.galvoto.lightning.model.PhotoBean;
import com.galvoto.lightning.model.ResultBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoViewActivity extends BaseActivity {
    private static final String TAG = "PhotoViewActivity";
    /**
     * The same list object is handed to PhotoPageAdapter, so entries added or changed here appear
     * after notifyDataSetChanged; it is also what the caller receives back.
     */
    private List<PhotoBean> map;
    private List<PhotoBean> photoMoreList;
    private DiscreteScrollView dsv_photoview;
    /**
     * Adapter position of the page on screen, updated by the item-changed listener.
     */
    private int currentItem = 0;
    private PhotoPageAdapter photoPageAdapter;
    private RelativeLayout rl_follow;
    private ImageView iv_follow;
    private RelativeLayout rl_back;
    private TextView text, rl_showmore;
    private TextView tv_likecount;
    private TextView tv_replycount;
    private ImageView iv;
    private ImageView iv_reply;
    private int position;
    private RelativeLayout rl_photo_view;
    /**
     * Chooses which endpoint loads more pages: 0 or 1. The default of -1 matches neither case, so
     * no more pages are fetched.
     */
    private int who;
    /**
     * Post owner id; it is sent as a string only by the who == 1 endpoint.
     */
    private int id;
    /**
     * Cleared before a load-more request so only one runs at a time. loadMorePhoto sets it true
     * again only when a full page comes back.
     */
    private boolean more = true;
    /**
     * Paging cursor: the id of the last entry of the previous full page.
     */
    private int curIndex;
    /**
     * A value of 0 means the current entry is not liked; any other value is the like record id
     * that a delete request needs.
     */
    private int likeId;
    private LinearLayout ll_reply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);
        initIntent();
        initView();
        // Started without a request code, so returning from this detail screen does not trigger
        // the refresh in onActivityResult.
        iv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), DetailActivity.class);
                intent.putExtra("id", map.get(currentItem).getId());
                startActivity(intent);
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("map", (Serializable) map);
                setResult(1002, intent);
                finish();
            }
        });
        // Toggles the overlay controls; the image click listener on the adapter below runs the
        // same toggle.
        rl_photo_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    isShow = !isShow;
                    text.setVisibility(View.GONE);
                    rl_back.setVisibility(View.GONE);
                    ll_reply.setVisibility(View.GONE);
                    rl_showmore.setVisibility(View.GONE);
                } else {
                    isShow = !isShow;
                    text.setVisibility(View.VISIBLE);
                    rl_back.setVisibility(View.VISIBLE);
                    ll_reply.setVisibility(View.VISIBLE);
                    rl_showmore.setVisibility(View.VISIBLE);
                }
            }
        });
        // Uses request code 1001 so onActivityResult re-reads likes and replies after the detail
        // screen closes.
        rl_showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), DetailActivity.class);
                intent.putExtra("id", map.get(currentItem).getId());
                intent.putExtra("index", currentItem);
                startActivityForResult(intent, 1001);
            }
        });
        likeId = map.get(currentItem).getLikeId();
        if (likeId == 0) {
            iv_follow.setImageResource(R.mipmap.ic_good_dis_concern);
        } else if (likeId != 0) {
            iv_follow.setImageResource(R.mipmap.ic_good_sel_concern);
        }
        rl_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();

                try {
                    // When not liked, the add request carries the post Id. When liked, the delete
                    // request carries the like record as Id and the post as ContentId.
                    if (likeId == 0) {
                        json.put("Id", map.get(currentItem).getId());
                        initRequestData(json, 0);
                    } else if (likeId != 0) {
                        json.put("Id", map.get(currentItem).getLikeId());
                        json.put("ContentId", map.get(currentItem).getId());
                        initRequestData(json, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        photoPageAdapter = new PhotoPageAdapter(this, map);
        dsv_photoview.setAdapter(photoPageAdapter);
        photoPageAdapter.setOnImageClickListener(new PhotoPageAdapter.OnImageClickListener() {
            @Override
            public void OnClickListener() {
                if (isShow) {
                    isShow = !isShow;
                    text.setVisibility(View.GONE);
                    rl_back.setVisibility(View.GONE);
                    ll_reply.setVisibility(View.GONE);
                    rl_showmore.setVisibility(View.GONE);
                } else {
                    isShow = !isShow;
                    text.setVisibility(View.VISIBLE);
                    rl_back.setVisibility(View.VISIBLE);
                    ll_reply.setVisibility(View.VISIBLE);
                    rl_showmore.setVisibility(View.VISIBLE);
                }
            }
        });
        dsv_photoview.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                currentItem = adapterPosition;
                setData(adapterPosition);
                likeId = map.get(currentItem).getLikeId();
                if (likeId == 0) {
                    iv_follow.setImageResource(R.mipmap.ic_good_dis_concern);
                } else if (likeId != 0) {
                    iv_follow.setImageResource(R.mipmap.ic_good_sel_concern);
                }
                // Only the last page with more set triggers a load, and clearing more first stops
                // repeated swipes from firing duplicate requests.
                if (adapterPosition == map.size() - 1 && more) {
                    more = false;
                    switch (who) {
                        case 0:
                            initRequestDataGet(0);
                            break;
                        case 1:
                            initRequestDataGet(1);
                            break;
                    }
                }
            }
        });
        // Moves to the caller's index and fills the texts for it directly.
        dsv_photoview.scrollToPosition(position);
        setData(position);
    }

    /**
     * 获取上级页面传过来的数据
     */
    private void initIntent() {
        map = (List<PhotoBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        who = getIntent().getIntExtra("who", -1);
        id = getIntent().getIntExtra("id", -1);
        curIndex = getIntent().getIntExtra("curIndex", 0);
        more = getIntent().getBooleanExtra("more", true);
    }

    private void initView() {
        dsv_photoview = (DiscreteScrollView) findViewById(R.id.dsv_photoview);
        rl_follow = (RelativeLayout) findViewById(R.id.rl_follow);
        iv_follow = (ImageView) findViewById(R.id.iv_follow);
        text = (TextView) findViewById(R.id.texts);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_likecount = (TextView) findViewById(R.id.tv_likecount);
        tv_replycount = (TextView) findViewById(R.id.tv_replycount);
        rl_showmore = (TextView) findViewById(R.id.rl_showmore);
        iv_reply = (ImageView) findViewById(R.id.iv_reply);
        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        rl_photo_view = (RelativeLayout) findViewById(R.id.rl_photo_view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            //刷新页面
            int refreshIndex = MyApp.getDetailRefreshBeanInstant().getRefreshIndex();
            int refreshId = map.get(refreshIndex).getId();
            for (PhotoBean photoBean : map) {
                if (photoBean.getId() == refreshId) {
                    photoBean.setLikeId(MyApp.getDetailRefreshBeanInstant().getPraise());
                    photoBean.setLikeCount(MyApp.getDetailRefreshBeanInstant().getPraiseNumber());
                    photoBean.setReplyCount(MyApp.getDetailRefreshBeanInstant().getCommentNumber());
                }
            }
            // The icon is recomputed from the current entry, which may be one of the entries just
            // refreshed.
            likeId = map.get(currentItem).getLikeId();
            if (likeId == 0) {
                iv_follow.setImageResource(R.mipmap.ic_good_dis_concern);
            } else {
                iv_follow.setImageResource(R.mipmap.ic_good_sel_concern);
            }
            setData(currentItem);
            photoPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 网络请求进行点赞或者取消点赞
     */
    private void initRequestData(JSONObject json, int logic) {
        // logic 0 adds a like and 1 removes it; the value is passed through to updateUi, which
        // runs only when the reply state is 0.
        switch (logic) {
            case 0:
                RetrofitHelper.getInstance().getLikesAdd(true, json, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean data, int state, String desc) {
                        if (state == 0) {
                            LikesResult likesResult = (LikesResult) data.getResult();
                            int like = likesResult.getLike();
                            int total = likesResult.getTotal();

                            updateUi(logic, like, total);
                        }
                    }
                });
                break;
            case 1:
                RetrofitHelper.getInstance().getLikesDel(true, json, new RetrofitHelper.OnCompletedListener() {
                    @Override
                    public void onComplete(ResultBean data, int state, String desc) {
                        if (state == 0) {
                            LikesResult likesResult = (LikesResult) data.getResult();
                            int like = likesResult.getLike();
                            int total = likesResult.getTotal();
                            updateUi(logic, like, total);
                        }
                    }
                });
                break;
        }

    }

    private void updateUi(int logic, int like, int total) {
        // Every entry sharing the current post id gets the new total. For example, a post shown as
        // 3 image pages has all 3 counts updated. A delete stores 0 as likeId, while an add stores
        // the like id from the reply.
        int id = map.get(currentItem).getId();
        for (PhotoBean photoBean : map) {
            if (photoBean.getId() == id) {
                switch (logic) {
                    case 0:
                        photoBean.setLikeCount(total);
                        photoBean.setLikeId(like);
                        break;
                    case 1:
                        photoBean.setLikeCount(total);
                        photoBean.setLikeId(0);
                        break;
                }
                likeId = map.get(currentItem).getLikeId();
                if (likeId == 0) {
                    iv_follow.setImageResource(R.mipmap.ic_good_dis_concern);
                } else if (likeId != 0) {
                    iv_follow.setImageResource(R.mipmap.ic_good_sel_concern);
                }
                tv_likecount.setText(String.valueOf(map.get(currentItem).getLikeCount()));
                photoPageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the list references on destroy releases them along with the activity.
        map = null;
        photoMoreList = null;
        super.onDestroy();
    }

    private boolean isShow = true;

    @Override
    public void onBackPressed() {
        // Back sends the same reply as the back button, so the caller receives the list with any
        // like or page changes.
        Intent intent = new Intent();
        intent.putExtra("map", (Serializable) map);
        setResult(1002, intent);
        super.onBackPressed();
    }

    /**
     * 当页面切片时候初始化 想显示的数据
     */
    private void setData(int position) {
        // Fills the caption, like count and reply count from the entry at the given index.
        text.setText(map.get(position).getBody());
        tv_likecount.setText(String.valueOf(map.get(position).getLikeCount()));
        tv_replycount.setText(String.valueOf(map.get(position).getReplyCount()));
    }

    private void initRequestDataGet(int case1) {
        switch (case1) {
            case 0:
                // Both endpoints take curIndex as the cursor. Any non-zero state clears more,
                // which stops further loading for this screen.
                RetrofitHelper.getInstance().getContentMinePhoto(true, curIndex, new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean data, int state, String desc) {
                        if (state == 0) {
                            loadMorePhoto(data);
                        } else {
                            more = false;
                        }
                    }
                });
                break;
            case 1:
                RetrofitHelper.getInstance().getContentMinePhotoId(true, curIndex, String.valueOf(id), new RetrofitHelper.OnListCompletedListener() {
                    @Override
                    public void onComplete(ResultBean data, int state, String desc) {
                        if (state == 0) {
                            loadMorePhoto(data);
                        } else {
                            more = false;
                        }
                    }
                });
                break;
        }
    }

    private void loadMorePhoto(ResultBean data) {
        photoMoreList = (List<PhotoBean>) data.getResult();
        if (photoMoreList != null) {
            int size = photoMoreList.size();
            // Pages hold 18 items. A shorter page is taken as the end, and a full one moves the
            // cursor to its last id; for example, 18 results set curIndex to the 18th entry's id.
            if (size < 18) {
                more = false;
            } else {
                more = true;
                curIndex = photoMoreList.get(size - 1).getId();
            }
            for (PhotoBean photoBean : photoMoreList) {
                String multiImageUrl = photoBean.getMultiImageUrl();
                // An empty multiImageUrl means a single-image post, added as is. Otherwise the
                // field is parsed as a JSON array of URLs, and each URL becomes its own PhotoBean
                // with the same id, body and counts, so 3 URLs add 3 pages.
                if (multiImageUrl.equals("")) {
                    map.add(photoBean);
                } else {
                    Gson gson = new Gson();
                    List<String> imgUrl = gson.fromJson(multiImageUrl, new TypeToken<List<String>>() {
                    }.getType());
                    for (String imgurl : imgUrl) {
                        PhotoBean photo = new PhotoBean(photoBean.getId(), imgurl, multiImageUrl, photoBean.getBody()
                                , photoBean.getLikeId(), photoBean.getLikeCount(), photoBean.getReplyCount());
                        map.add(photo);

                    }

                }
            }
            photoPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause and resume to the analytics agent in step with the activity lifecycle.
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
