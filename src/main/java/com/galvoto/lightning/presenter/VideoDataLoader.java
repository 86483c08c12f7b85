package com.galvoto.lightning.presenter;

import android.content.Context;

import com.galvoto.lightning.controller.VideoListController;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ResultBean;

import java.util.List;

/**
 * Loads the post lists that the video pager pages through, one method a list (see
 * TikTokActivity.loadByType). Lists paged by the last post's id answer with length 0; the
 * recommended list, paged by offset, answers with its page size.
 */
public class VideoDataLoader {
    private static final int OFFSET_PAGE_SIZE = 20;
    private VideoListController.VideoListCallback callback;

    /**
     * The answers come back on the main thread.
     */
    public VideoDataLoader(Context context, VideoListController.VideoListCallback callback) {
        this.callback = callback;
    }

    /**
     * The recommended posts (/Content/Social/Recommand), from offset.
     */
    public void loadByOffset(int offset, int cursor) {
        RetrofitHelper.getInstance().getContentSocialRecommand(false, offset, listListener(offset, OFFSET_PAGE_SIZE));
    }

    /**
     * The newest posts (/Content/Social), older than cursor.
     */
    public void loadForStateTwo(int cursor) {
        RetrofitHelper.getInstance().getNewSocialMore(false, cursor, listListener(cursor, 0));
    }

    /**
     * The posts of the people followed (/Content/Social/Follow).
     */
    public void loadForStateThree(int cursor) {
        RetrofitHelper.getInstance().getSocialFollowMore(false, cursor, listListener(cursor, 0));
    }

    /**
     * The user's own posts (/Content/Mine).
     */
    public void loadForStateFive(int cursor) {
        RetrofitHelper.getInstance().getContentMine(false, cursor, listListener(cursor, 0));
    }

    /**
     * The posts of another user (/Content/Mine/Id).
     */
    public void loadForStateSix(int cursor, String targetId) {
        RetrofitHelper.getInstance().getContentMineId(false, cursor, targetId, listListener(cursor, 0));
    }

    /**
     * The newest posts of a topic (/Content/Subject).
     */
    public void loadBySubject(int cursor, String subjectKey) {
        RetrofitHelper.getInstance().getContentSubject(false, cursor, subjectKey, listener(cursor, 0));
    }

    /**
     * The recommended posts of a topic (/Content/Subject/Recommand).
     */
    public void loadSubjectList(int cursor, String subjectKey) {
        RetrofitHelper.getInstance().getContentSubjectRecommand(false, cursor, subjectKey, listener(cursor, 0));
    }

    /**
     * The result posts of a training group (/v2/Training/Group/Content).
     */
    public void loadForStateEleven(int groupId, int cursor) {
        ApiClient.getInstance().getGroupMessages(false, groupId, cursor, 0, new ApiClient.ApiListener() {
            @Override
            public void onComplete(ResultBean result, int code, String msg) {
                deliver(result, code, cursor, 0);
            }
        });
    }

    /**
     * The recommended posts of another user (/Content/Mine/Recommand/Id).
     */
    public void loadForExtraState(int cursor, String targetId) {
        RetrofitHelper.getInstance().getMineRecommand(false, cursor, targetId, listListener(cursor, 0));
    }

    /**
     * The posts of a city (/Content/City); recommend 1 takes the recommended ones.
     */
    public void loadByCity(int cursor, String city, int recommend) {
        ApiClient.getInstance().requestMessages(false, cursor, city, recommend, 0, new ApiClient.ApiListener() {
            @Override
            public void onComplete(ResultBean result, int code, String msg) {
                deliver(result, code, cursor, 0);
            }
        });
    }

    private RetrofitHelper.OnListCompletedListener listListener(final int lastId, final int length) {
        return new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean response, int err, String msg) {
                deliver(response, err, lastId, length);
            }
        };
    }

    private RetrofitHelper.OnCompletedListener listener(final int lastId, final int length) {
        return new RetrofitHelper.OnCompletedListener() {
            @Override
            public void onComplete(ResultBean response, int err, String msg) {
                deliver(response, err, lastId, length);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void deliver(ResultBean response, int err, int lastId, int length) {
        if (err != 0 || response == null || response.getResult() == null) {
            callback.onNoData();
            return;
        }
        callback.onVideosLoaded((List<MessageInfoBean>) response.getResult(), lastId, length);
    }
}
