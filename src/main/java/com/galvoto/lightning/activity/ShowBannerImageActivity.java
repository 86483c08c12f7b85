/*
 * Copies the passed address list, clamps the start position into it, and shows the images in a
 * horizontal RecyclerView that snaps one page at a time. The index counter follows whichever page
 * settles after each scroll. Deletion edits the same list the adapter draws from, so scrolling,
 * deleting and the counter all share currentPosition and imageUrls. finish is overridden so that
 * every way out of an editing session reports the current list back.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.ShowBigImageAdapter;
import com.galvoto.lightning.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the image addresses passed as the "imageUrl" list, opened at
 * "imagePosition". A tap on an image closes it. With "imageCode" 200 (NewDynamicActivity's
 * chosen pictures) the current picture can be removed, and the remaining list goes back with
 * result code 200 as "bitmapFilterUrl".
 */
public class ShowBannerImageActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_banner_image;
    private TextView tv_image_index;
    private ImageView iv_image_delete;
    /**
     * Mutable copy of the extra; the adapter is handed this list and is notified after each
     * removal.
     */
    private List<String> imageUrls;
    private int imageCode;
    /**
     * Index of the page on screen, kept within 0..size-1 while the list is non-empty.
     */
    private int currentPosition;
    private ShowBigImageAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_banner_image);
        initIntent();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        List<String> urls = (List<String>) intent.getSerializableExtra("imageUrl");
        // A missing extra becomes an empty list, and any given list is copied into an ArrayList so
        // remove works on it.
        imageUrls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        currentPosition = intent.getIntExtra("imagePosition", 0);
        imageCode = intent.getIntExtra("imageCode", 0);
        // An out-of-range start is pulled back to the last image: 5 with three images becomes 2,
        // and any value with no images becomes 0.
        if (currentPosition >= imageUrls.size()) {
            currentPosition = Math.max(0, imageUrls.size() - 1);
        }
    }

    private void initView() {
        rv_banner_image = (RecyclerView) findViewById(R.id.rv_banner_image);
        tv_image_index = (TextView) findViewById(R.id.tv_image_index);
        iv_image_delete = (ImageView) findViewById(R.id.iv_image_delete);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_banner_image.setLayoutManager(layoutManager);
        // PagerSnapHelper settles each fling on one full page, so the first completely visible
        // item is the page being viewed.
        new PagerSnapHelper().attachToRecyclerView(rv_banner_image);
        adapter = new ShowBigImageAdapter(this, imageUrls, null);
        rv_banner_image.setAdapter(adapter);
        rv_banner_image.scrollToPosition(currentPosition);
        rv_banner_image.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // NO_POSITION comes back when no item is fully on screen; the counter then
                    // keeps its last value.
                    if (position != RecyclerView.NO_POSITION) {
                        currentPosition = position;
                        showIndex();
                    }
                }
            }
        });
        showIndex();

        // Only the picture editor of a new post may remove pictures.
        ((View) iv_image_delete.getParent()).setVisibility(imageCode == 200 ? View.VISIBLE : View.GONE);
        iv_image_delete.setOnClickListener(this);
    }

    private void showIndex() {
        // A single image needs no counter.
        if (imageUrls.size() > 1) {
            tv_image_index.setVisibility(View.VISIBLE);
            // The counter is one-based, so the third of five images reads 3/5.
            tv_image_index.setText((currentPosition + 1) + "/" + imageUrls.size());
        } else {
            tv_image_index.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image_delete:
                if (imageUrls.isEmpty()) return;
                // Removal is by index: with three images at position 2 the list drops to two, and
                // the clamp below moves the position to 1.
                imageUrls.remove(currentPosition);
                if (imageUrls.isEmpty()) {
                    // Deleting the last picture closes the screen, and finish still reports the
                    // now empty list.
                    finish();
                    return;
                }
                if (currentPosition >= imageUrls.size()) {
                    currentPosition = imageUrls.size() - 1;
                }
                // The whole set is redrawn because every position after the removed one shifts
                // down.
                adapter.notifyDataSetChanged();
                rv_banner_image.scrollToPosition(currentPosition);
                showIndex();
                break;
        }
    }

    @Override
    public void finish() {
        // Only the editing mode answers with a result; the plain viewer closes without one.
        if (imageCode == 200) {
            Intent intent = new Intent();
            intent.putExtra("bitmapFilterUrl", (Serializable) imageUrls);
            setResult(200, intent);
        }
        super.finish();
    }
}
