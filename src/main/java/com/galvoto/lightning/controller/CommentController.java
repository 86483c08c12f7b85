package com.galvoto.lightning.controller;

import com.galvoto.lightning.bean.CommentDialogBean;
import com.galvoto.lightning.model.ReplyBean;

import java.util.List;

/**
 * What the replies of a post (CommentPresenter) tell the video screen.
 */
public interface CommentController {

    interface Callback {
        /**
         * The post's replies, newest page first; bean is the post tapped, or null when the same
         * post's replies were only reloaded.
         */
        void onRepliesLoaded(List<ReplyBean.ReplyItemBean> items, CommentDialogBean bean);
    }
}
