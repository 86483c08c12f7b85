package com.galvoto.lightning.presenter;

import com.galvoto.lightning.bean.CommentDialogBean;
import com.galvoto.lightning.controller.CommentController;
import com.galvoto.lightning.http.ApiClient;
import com.galvoto.lightning.model.ReplyBean;
import com.galvoto.lightning.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the replies of a post (/Content/Reply) for the video screen's comment window.
 */
public class CommentPresenter {
    private CommentController.Callback callback;

    public CommentPresenter(CommentController.Callback callback) {
        this.callback = callback;
    }

    /**
     * @param bean the post tapped, handed back with the replies; null when only reloading
     */
    public void loadReplies(int contentId, final CommentDialogBean bean) {
        ApiClient.getInstance().getReplies(false, contentId, new ApiClient.ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int tag) {
                if (code != 0 || result == null || result.getResult() == null) {
                    return;
                }
                List<ReplyBean.ReplyItemBean> items = ((ReplyBean) result.getResult()).getReply();
                callback.onRepliesLoaded(items == null ? new ArrayList<ReplyBean.ReplyItemBean>() : items, bean);
            }
        });
    }
}
