package com.galvoto.lightning.controller;

import com.galvoto.lightning.model.MessageInfoBean;

import java.util.List;

/**
 * What the video pager's list loader (VideoDataLoader) tells its screen.
 */
public interface VideoListController {

    interface VideoListCallback {
        /**
         * One page of video posts.
         *
         * @param lastId the cursor the page was asked from (0 for the first page), or the offset
         *               for lists paged by offset
         * @param length 0 for lists paged by the last post's id; the page size for lists paged
         *               by offset
         */
        void onVideosLoaded(List<MessageInfoBean> messageInfo, int lastId, int length);

        /**
         * The server answered with an error or without a list.
         */
        void onNoData();
    }
}
