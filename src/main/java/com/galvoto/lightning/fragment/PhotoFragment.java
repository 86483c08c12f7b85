/*
 * Pages photos the same way as the posts tab. load picks the signed-in user's or another user's
 * photo call, and its reply replaces or appends to photos and updates lastId and more. The scroll
 * listener reads those two fields to ask for the next page once the last cell is in view. The
 * adapter binds straight from photos. A tap sends the whole list, the tapped position and the
 * paging state to PhotoViewActivity, so the viewer continues from the same cursor.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.PhotoViewActivity;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.PhotoBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.ImageUtil;
import com.galvoto.lightning.viewpagers3.AppInfoItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo wall tab of a profile: the photos of the user whose id comes in the arguments, or of the
 * signed-in user without one, three to a row. Pages of 10 are loaded by id cursor at the end of
 * the grid; a photo opens the photo viewer, which may page on.
 */
public class PhotoFragment extends BaseTabFragment {
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private PhotoAdapter adapter;
    /**
     * Shared by the adapter and the viewer intent; it is cleared and refilled in place, never
     * replaced.
     */
    private List<PhotoBean> photos = new ArrayList<>();
    private String userId;
    /**
     * Id of the last photo of the latest non-empty page: the cursor for the next load and for the
     * viewer.
     */
    private int lastId;
    /**
     * True only when the latest page came back full (10 or more).
     */
    private boolean more;
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        if (getArguments() != null) {
            userId = getArguments().getString("");
        }
        recyclerView = view.findViewById(R.id.v_scroll);
        emptyView = view.findViewById(R.id.rl_nullview);
        TextView infoText = view.findViewById(R.id.tv_info);
        infoText.setText(getResources().getString(R.string.activity_no_photo));
        view.findViewById(R.id.tv_addDynamic).setVisibility(View.GONE);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addItemDecoration(new AppInfoItemDecoration());
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && more && !loading) {
                    // GridLayoutManager extends LinearLayoutManager, so this cast holds and
                    // returns the last visible cell over the whole grid.
                    int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Example: with 30 photos loaded, stopping with cell 29 in view asks for the
                    // page after lastId.
                    if (last == photos.size() - 1) {
                        load(lastId);
                    }
                }
            }
        });
        load(0);
        return view;
    }

    /**
     * Loads the first page again.
     */
    public void refresh() {
        load(0);
    }

    @Override
    public void startRefresh() {
        refresh();
    }

    /**
     * A null or empty id means the signed-in user's wall; it picks both the server call and what
     * the viewer is told.
     */
    private boolean isMine() {
        return userId == null || userId.isEmpty();
    }

    private void load(final int fromId) {
        loading = true;
        RetrofitHelper.OnListCompletedListener<PhotoBean> listener = new RetrofitHelper.OnListCompletedListener<PhotoBean>() {
            @Override
            public void onComplete(ResultBean<List<PhotoBean>> response, int err, String msg) {
                // Cleared first, so a failed reply does not stop later paging; a failure leaves
                // the grid as it was.
                loading = false;
                if (err != 0 || recyclerView == null) {
                    return;
                }
                List<PhotoBean> page = response.getResult();
                // The captured fromId decides whether this reply replaces the grid or extends it.
                if (fromId == 0) {
                    photos.clear();
                }
                if (page != null) {
                    photos.addAll(page);
                    // A short page ends paging; a full page of 10 keeps it on.
                    more = page.size() >= 10;
                    if (page.size() > 0) {
                        lastId = page.get(page.size() - 1).getId();
                    }
                } else {
                    more = false;
                }
                emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        };
        if (isMine()) {
            RetrofitHelper.getInstance().getContentMinePhoto(false, fromId, listener);
        } else {
            RetrofitHelper.getInstance().getContentMinePhotoId(false, fromId, userId, listener);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, final int position) {
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            // Passes the cell's layout width and height to ImageUtil along with the photo's URL.
            ImageUtil.setFrescoImage(holder.image, params.width, params.height, photos.get(position).getImageUrl());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                    // photos is an ArrayList, so the cast holds; sending it as an extra also
                    // serializes every PhotoBean in it.
                    intent.putExtra("list", (Serializable) photos);
                    intent.putExtra("position", position);
                    // lastId goes as curIndex together with more, so the viewer can ask for the
                    // next page from the same cursor.
                    intent.putExtra("curIndex", lastId);
                    intent.putExtra("more", more);
                    // who 0 marks the signed-in user's wall; who 1 also sends the user id, parsed
                    // from its argument string into an int.
                    if (isMine()) {
                        intent.putExtra("who", 0);
                    } else {
                        intent.putExtra("who", 1);
                        intent.putExtra("id", Integer.parseInt(userId));
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView image;

            PhotoHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_imageshow);
            }
        }
    }
}
