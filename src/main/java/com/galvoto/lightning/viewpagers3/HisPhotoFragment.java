/*
 * Shows one user's photos in a three-column grid and pages more in at the end of the list,
 * splitting each post's multi-image JSON into one cell per picture. refresh loads the first page
 * and sets the cursor, and the scroll listener calls initRequestData for later pages; both expand
 * posts into selectedList the same way. Tapping a cell opens PhotoViewActivity with the whole list
 * and the paging state. When that screen returns result 1002, the list it hands back replaces the
 * grid's contents. The inner PhotoAdapter reads selectedList and the stored image size directly
 * from the fragment.
 */
package com.galvoto.lightning.viewpagers3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.PhotoViewActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.PhotoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HisPhotoFragment extends BaseFragment {
    private static final String TAG = "MyPhotoFragment";
    private View view;
    private RecyclerView recyclerView;
    private PhotoAdapter recyclerAdapter;
    /**
     * One entry per picture, not per post: a post with three image URLs takes three entries that
     * share its id, body and like data.
     */
    private List<PhotoBean> selectedList = new ArrayList<>();
    private RelativeLayout rl_nullview;
    private List<PhotoBean> photoMoreList;
    /**
     * Starts true, so reaching the end before refresh runs requests with curIndex still 0;
     * afterwards it records whether the last page held 18 or more posts.
     */
    private boolean more = true;
    private int curIndex;
    private boolean isLoading = true;
    /**
     * Image view size taken from the item layout params when a holder is created, and passed to
     * ImageUtil.setFrescoImage on every bind.
     */
    private int iv_imageshow_width;
    private int iv_imageshow_height;
    private String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_common_recycler, null);
        // User id used for paging and passed to the photo viewer as an int.
        id = getArguments().getString("id");
        initRecyclerView(view);
        return view;
    }


    public void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.v_scroll);
        TextView tv_info = view.findViewById(R.id.tv_info);
        TextView tv_addDynamic = view.findViewById(R.id.tv_addDynamic);
        rl_nullview = view.findViewById(R.id.rl_nullview);
        tv_info.setText(getResources().getString(R.string.activity_no_photo));
        tv_addDynamic.setVisibility(View.GONE);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        AppInfoItemDecoration decoration = new AppInfoItemDecoration();
        recyclerView.addItemDecoration(decoration);
        // GridLayoutManager is a LinearLayoutManager, so the last-visible-position check in the
        // scroll listener works on this grid.
        GridLayoutManager recyclerManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(recyclerManager);
        recyclerAdapter = new PhotoAdapter();
        recyclerAdapter.setPhotos();
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState==0一次滑动事件结束
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        int lastVisibleItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                        //第一次可见项
                        int firstVisibleItem = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                        if (null != selectedList) {
                            Log.i(TAG, (selectedList.size() - 1) + "     " + firstVisibleItem + "   " + lastVisibleItem);
                            // Compares against expanded cells rather than posts: with 20 cells,
                            // the last visible position must be 19.
                            if (selectedList.size() - 1 == lastVisibleItem && more && isLoading) {
                                initRequestData();
                                isLoading = false;
                            }
                        }
                    }
                }
            }
        });
    }

    private void initRequestData() {
        // Requests the page after curIndex for the user held in id; both fields are read at call
        // time.
        RetrofitHelper.getInstance().getContentMinePhotoId(true, curIndex, id, new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean resultBean, int code, String msg) {
                if (code == 0) {
                    photoMoreList = (List<PhotoBean>) resultBean.getResult();
                    int count = photoMoreList.size();
                    // 18 or more posts means another page may exist, and the cursor moves to the
                    // last post's id; fewer ends paging. Posts are counted here, before they are
                    // expanded into cells.
                    if (count < 18) {
                        more = false;
                    } else {
                        more = true;
                        curIndex = photoMoreList.get(count - 1).getId();
                    }
                    for (PhotoBean bean : photoMoreList) {
                        String multiImageUrl = bean.getMultiImageUrl();
                        // A non-empty multiImageUrl is parsed by Gson as a JSON array of strings,
                        // and each URL becomes its own PhotoBean that copies the post's other
                        // fields; an empty one keeps the original bean as a single cell.
                        if (!multiImageUrl.equals("")) {
                            List<String> photoList = new Gson().fromJson(multiImageUrl, new com.google.gson.reflect.TypeToken<List<String>>() {
                            }.getType());
                            for (String url : photoList) {
                                selectedList.add(new PhotoBean(bean.getId(), url, multiImageUrl, bean.getBody(), bean.getLikeId(), bean.getLikeCount(), bean.getReplyCount()));
                            }
                        } else {
                            selectedList.add(bean);
                        }
                    }
                    recyclerAdapter.notifyDataSetChanged();
                }
                // Re-armed after every reply, so the next page can be requested again.
                isLoading = true;
            }
        });
    }

    /**
     * Stores userId as the paging id and rebuilds selectedList from scratch; list must not be
     * null, since its size is read first.
     */
    public void refresh(String userId, List<PhotoBean> list) {
        id = userId;
        photoMoreList = list;
        int count = list.size();
        if (count > 0) {
            rl_nullview.setVisibility(View.GONE);
        } else {
            rl_nullview.setVisibility(View.VISIBLE);
        }
        // For example, 18 posts with two URLs each keeps paging on, sets curIndex to the 18th
        // post's id, and fills the grid with 36 cells.
        if (count < 18) {
            more = false;
        } else {
            more = true;
            isLoading = true;
            curIndex = list.get(count - 1).getId();
        }
        selectedList.clear();
        for (PhotoBean bean : list) {
            String multiImageUrl = bean.getMultiImageUrl();
            if (!multiImageUrl.equals("")) {
                List<String> photoList = new Gson().fromJson(multiImageUrl, new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType());
                for (String url : photoList) {
                    selectedList.add(new PhotoBean(bean.getId(), url, multiImageUrl, bean.getBody(), bean.getLikeId(), bean.getLikeCount(), bean.getReplyCount()));
                }
            } else {
                selectedList.add(bean);
            }
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void pullToRefresh() {

    }

    @Override
    public void refreshComplete() {

    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        protected PhotoAdapter() {
        }

        /**
         * Only triggers a full redraw; the data always comes from the fragment's selectedList.
         */
        public void setPhotos() {
            notifyDataSetChanged();
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
            PhotoViewHolder holder = new PhotoViewHolder(view);
            // Every new holder overwrites the shared size fields with its own image view's layout
            // params.
            iv_imageshow_width = holder.iv_imageshow.getLayoutParams().width;
            iv_imageshow_height = holder.iv_imageshow.getLayoutParams().height;
            return holder;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, final int position) {
            ImageUtil.setFrescoImage(holder.iv_imageshow,iv_imageshow_width,iv_imageshow_height,selectedList.get(position).getImageUrl());
            holder.iv_imageshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer receives the full cell list, the tapped position, curIndex and
                    // more; request code 103 links its answer to onActivityResult.
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("list", (Serializable) selectedList);
                    intent.putExtra("position", position);
                    intent.putExtra("curIndex", curIndex);
                    intent.putExtra("more", more);

                    intent.putExtra("who", 1);
                    // id must be a decimal integer string, because Integer.parseInt throws
                    // NumberFormatException otherwise.
                    intent.putExtra("id", Integer.parseInt(id));
                    startActivityForResult(intent, 103);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells.
            return selectedList == null ? 0 : selectedList.size();
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView iv_imageshow;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                iv_imageshow = itemView.findViewById(R.id.iv_imageshow);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 103 with result code 1002 is handled; the returned "map" extra, a PhotoBean
        // list, replaces all cells, and a null extra leaves the grid as it was.
        if (requestCode == 103 && resultCode == 1002) {
            List<PhotoBean> photoList = (List<PhotoBean>) data.getSerializableExtra("map");
            if (photoList != null) {
                selectedList.clear();
                selectedList.addAll(photoList);
                recyclerAdapter.notifyDataSetChanged();
            }
        }
    }
}
