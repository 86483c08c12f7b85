/*
 * Presents a paged list of background music, lets the user choose a track and makes sure it exists
 * as an .mp3 in the music cache directory. It then returns the track's id and path with result
 * code 6. The intent supplies the current musicId and its path; each loaded page is appended to
 * musicItems, and the item whose id matches musicId is marked chosen. Choosing a new item either
 * returns at once when the cached file exists, or downloads it through MusicApi on a worker
 * thread, showing progress in the loading overlay, and then returns. Close, cancel and back all
 * end in finishWithResult, which releases the adapter before finishing.
 */
package com.galvoto.lightning.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.train.MusicListAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.MusicBackgroundBean;
import com.galvoto.lightning.bean.MusicBackgroundListBean;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.MusicApi;
import com.galvoto.lightning.download.DownloadListener;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.cache.CachePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MusicListActivity";

    private RecyclerView musicList;
    private ImageView closeButton;
    private TextView cancelButton;
    private TextView countText;

    private List<MusicBackgroundListBean> musicItems = new ArrayList<>();

    /**
     * Id of the chosen track, or -1 for none. It is set from the intent and by onItemChoose, and
     * cleared by resetSelection.
     */
    private int musicId;
    private int musicCode;
    /**
     * Filled from the intent only when a musicId came with it, so it stays null otherwise until a
     * track is chosen. resetSelection sets it to "".
     */
    private String musicPath;
    private MusicListAdapter adapter;

    /**
     * Position of the item carrying the click flag, or -1 when none does.
     */
    private int clickedIndex = -1;
    /**
     * Position of the item carrying the choose flag, or -1 when none does. It is set by
     * onItemChoose and when a loaded page contains musicId.
     */
    private int chosenIndex = -1;
    /**
     * True from sending a page request until its reply arrives; loadMusicPage drops calls made in
     * between.
     */
    private boolean pageLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_music_list);
        // readIntentExtras must run before the first load, because the reply marks items by
        // comparing their ids with musicId. setupRecyclerView must also come first, because the
        // reply notifies the adapter.
        readIntentExtras();
        bindViews();
        setListeners();
        setupRecyclerView();
        loadMusicPage(0);
    }

    private void readIntentExtras() {
        musicId = getIntent().getIntExtra("musicId", -1);
        musicCode = getIntent().getIntExtra("musicCode", 0);
        if (musicId != -1) {
            musicPath = getIntent().getStringExtra("musicPath");
        }
    }

    private void bindViews() {
        musicList = (RecyclerView) findViewById(R.id.rv_music_list);
        closeButton = (ImageView) findViewById(R.id.iv_music_close);
        cancelButton = (TextView) findViewById(R.id.tv_cancel_music);
        countText = (TextView) findViewById(R.id.tv_music_count);
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        musicList.setLayoutManager(layoutManager);
        adapter = new MusicListAdapter(this, musicItems);
        musicList.setAdapter(adapter);
        adapter.setMusicItemListener(new MusicListAdapter.MusicItemListener() {
            @Override
            public void onItemClick(int index) {
                // Clicking the item that already has the flag does nothing. Otherwise the flag
                // moves: it is set on the new item and cleared on the previous one.
                if (clickedIndex != index) {
                    MusicBackgroundListBean b = musicItems.get(index);
                    b.setClick(true);
                    musicItems.set(index, b);
                    if (clickedIndex != -1) {
                        MusicBackgroundListBean bBefore = musicItems.get(clickedIndex);
                        bBefore.setClick(false);
                        musicItems.set(clickedIndex, bBefore);
                    }
                    clickedIndex = index;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemChoose(int index) {
                // Choosing the already-chosen item again only clears the selection and keeps the
                // activity open. Choosing a different item moves the flag, records its id and
                // calls prepareMusic, which finishes the activity once the file is available.
                if (chosenIndex != index) {
                    MusicBackgroundListBean b = musicItems.get(index);
                    b.setChoose(true);
                    musicItems.set(index, b);
                    if (chosenIndex != -1) {
                        MusicBackgroundListBean bBefore = musicItems.get(chosenIndex);
                        bBefore.setChoose(false);
                        musicItems.set(chosenIndex, bBefore);
                    }
                    chosenIndex = index;
                    adapter.notifyDataSetChanged();
                    musicId = musicItems.get(index).getId();
                    prepareMusic(musicItems.get(index).getUrl());
                } else {
                    resetSelection();
                }
            }
        });
        musicList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (musicItems == null) {
                    return;
                }
                //当停止滑动时（没有时间限制的）
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个Item位置
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) lm;
                        // With 15 items, an idle scroll showing position 14 requests offset 15. An
                        // empty list reads -1 on both sides and requests offset 0.
                        int lastVisibleItem = linearManager.findLastVisibleItemPosition();
                        // 判断是否滑动到了最后一个Item位置
                        if (musicItems.size() - 1 == lastVisibleItem) {
                            //加载更多
                            loadNextPage();
                        }
                    }
                }
            }


        });
    }

    private void loadNextPage() {
        // The offset is the number of items already held, so the server is expected to return
        // items from that position.
        loadMusicPage(musicItems.size());
    }


    private void loadMusicPage(int start) {
        // A scroll that reaches the end while a page is loading is ignored, not queued.
        if (pageLoading) {
            return;
        }
        pageLoading = true;
        ApiClient.getInstance().getBackgroundMusic(true, start, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean bean, int code, String message, int time) {
                // The flag is reset before the code check, so after a failed reply the next scroll
                // can try the same offset again.
                pageLoading = false;
                if (code != 0) {
                    return;
                }
                Log.i(TAG, "onComplete: " + bean.getResult());
                if (bean.getResult() != null) {
                    MusicBackgroundBean mbb = (MusicBackgroundBean) bean.getResult();
                    List<MusicBackgroundListBean> list = mbb.getMusic();
                    // Every reply appends, including the one for offset 0.
                    musicItems.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Rescans the whole list after each page, so the selection from the intent is
                    // marked in whichever page it arrives. The cancel button appears once that
                    // item is found.
                    for (int i = 0; i < musicItems.size(); i++) {
                        MusicBackgroundListBean bb = musicItems.get(i);
                        if (bb.getId() == musicId) {
                            bb.setChoose(true);
                            musicItems.set(i, bb);
                            chosenIndex = i;
                            cancelButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // Shows the server's total count followed by a label string, not the number of
                    // items loaded so far.
                    countText.setText(mbb.getTotal() + getResources().getString(R.string.tv_publish_video_count_music));
                }
            }
        });
    }




    /**
     * Derives the cache file name from the last path segment, dropping ".mp3" if present. For
     * example, "a/b/song.mp3" and "a/b/song" both map to song.mp3 in the music cache directory.
     */
    private void prepareMusic(String url) {
        String name;
        if (url.endsWith(".mp3")) {
            String[] rs = url.split("/");
            name = rs[rs.length - 1].replace(".mp3", "");
        } else {
            String[] rs = url.split("/");
            name = rs[rs.length - 1];
        }
        File file = new File(CachePaths.getMusicDir().getPath() + "/" + name + ".mp3");
        // A file already under that name is returned without downloading again.
        if (file.exists()) {
            musicPath = file.getPath();
            finishWithResult();
        } else {
            downloadMusic(url, name);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    /**
     * onProgress and onSuccess are called from the thread that saveBody runs on, not the main
     * thread. A failure only hides the loading overlay and leaves the activity open for another
     * choice.
     */
    private void downloadMusic(String url, String fileName) {
        requestDownload(true, url, fileName, new DownloadListener() {
            @Override
            public void onProgress(int progress, long current, long sumCount) {
                setLoadingText(progress + "%");
            }

            @Override
            public void onSuccess(String musicFilePath) {
                hideLoading();
                musicPath = musicFilePath;
                finishWithResult();
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 下载音乐文件
     */
    private void requestDownload(boolean reFlag, String path, final String fileName, final DownloadListener listener) {
        // The overlay shown here is hidden only by the listener's onSuccess or onFailure.
        showLoading("");
        // The request is asynchronous. A successful response is handed to a new thread that writes
        // the body, while an error status or transport failure goes straight to listener.onFailure
        // with its message.
        MusicApi.getInstance().download(path).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    new Thread(new DownloadRunnable(response, fileName, listener)).start();
                } else {
                    listener.onFailure(response.message() + "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure(t.getMessage() + "");
            }
        });
    }

    /**
     * Carries the response, file name and listener to saveBody so the body is written off the
     * callback thread.
     */
    private class DownloadRunnable implements Runnable {

        Response<ResponseBody> response;
        String fileName;
        DownloadListener listener;

        public DownloadRunnable(Response<ResponseBody> response, String fileName, DownloadListener listener) {
            super();
            this.response = response;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        public void run() {
            saveBody(response.body(), fileName, listener);
        }
    }


    /**
     * Copies the body in 4096-byte chunks into <name>.mp3 in the music cache directory, reporting
     * progress after each chunk. It returns true when the copy and the closing of both streams
     * succeed. onSuccess fires after the last chunk is written, but before flush and before the
     * finally block closes the streams.
     */
    private boolean saveBody(ResponseBody body, String name, DownloadListener listener) {

        File file = null;
        if (listener != null) {
            listener.onStart();
        }
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len;
        long sum = 0;
        OutputStream os = null;
        try {
            // The inner try handles read and write failures. The outer one catches IOException
            // thrown while closing the streams in finally and returns false.
            try {
                file = new File(CachePaths.getMusicDir().getPath() + "/" + name + ".mp3");
                long total = body.contentLength();
                is = body.byteStream();
                os = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    sum += len;
                    // 下载中
                    if (listener != null) {
                        // For example, 2048 of 8192 bytes gives 25. When contentLength is -1 or 0
                        // the value is 0.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        listener.onProgress(progress, sum, total);
                    }
                }
                // 下载完成
                if (listener != null) {
                    listener.onSuccess(file.getPath());
                }
                os.flush();

            } catch (IOException e) {
                // A failed copy removes the partial file, so prepareMusic will not later treat it
                // as cached.
                if (file != null) file.delete();
                if (listener != null) {
                    listener.onFailure(e.getMessage() + "");
                }
                return false;
            } finally {
                if (is != null) is.close();
                if (os != null) os.close();
            }
            return true;
        } catch (IOException e) {
            // 关闭流失败
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns the selection exactly as it stands, whether it came from the intent or from
            // a choice made here.
            case R.id.iv_music_close:
                finishWithResult();
                break;
            // Clears the selection first, so the caller receives musicId -1 and an empty path.
            case R.id.tv_cancel_music:
                resetSelection();
                finishWithResult();
                break;
        }
    }


    /**
     * Clears the choose flag, id and path but leaves clickedIndex and the cancel button as they
     * are. It is used both when a chosen item is chosen again and when cancel is pressed.
     */
    public void resetSelection() {
        if (chosenIndex != -1) {
            MusicBackgroundListBean lb = musicItems.get(chosenIndex);
            lb.setChoose(false);
            musicItems.set(chosenIndex, lb);
        }
        chosenIndex = -1;
        musicId = -1;
        musicPath = "";
        adapter.notifyDataSetChanged();
    }

    /**
     * Every way out of this activity passes through here. It releases the adapter, returns musicId
     * and musicPath with result code 6, and sets the exit animation right after finish.
     */
    private void finishWithResult() {
        releaseAdapter();
        Intent intent = new Intent();
        intent.putExtra("musicId", musicId);
        intent.putExtra("musicPath", musicPath);
        setResult(6, intent);
        finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }


    private void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback in the adapter is stopped every time the activity leaves the screen, not only
        // when it finishes.
        if (adapter != null) {
            adapter.stopPlaying();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Back is routed through finishWithResult, so it also returns the current selection with
        // code 6 instead of the default result.
        finishWithResult();
    }
}
