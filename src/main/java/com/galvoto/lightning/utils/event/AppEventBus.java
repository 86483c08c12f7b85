package com.galvoto.lightning.utils.event;

import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.LikeBean;
import com.galvoto.lightning.bean.ReplyDataBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the other screens what changed in the video feed: new comment counts, likes and deleted
 * posts.
 */
public class AppEventBus {
    /**
     * BusEvent message of a deleted post; its data is the post's id.
     */
    public static final String CONTENT_DELETED = "TikTokActivity.Delete";
    private static AppEventBus instance;

    public static AppEventBus getInstance() {
        if (instance == null) {
            instance = new AppEventBus();
        }
        return instance;
    }

    public void postReplyData(ReplyDataBean replyData) {
        EventBus.getDefault().post(replyData);
    }

    public void postLike(LikeBean likeBean) {
        EventBus.getDefault().post(likeBean);
    }

    public void postContentDeleted(int contentId) {
        EventBus.getDefault().post(new BusEvent<Integer>().message(CONTENT_DELETED).data(contentId));
    }
}
