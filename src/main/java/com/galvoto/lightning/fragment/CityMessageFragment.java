package com.galvoto.lightning.fragment;

import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;

import java.util.List;

/**
 * First page of the city partner screen: the city's posts (the city code comes in the arguments).
 * The screen loads the first page and hands it over through setMessages; later pages are loaded
 * here by page number at the end of the list.
 */
public class CityMessageFragment extends DynamicFragment {
    private int page;
    private boolean requesting;

    public void setMessages(List<MessageInfoBean> messages) {
        page = 0;
        showPosts(messages, true);
    }

    /**
     * 0 for the city's latest posts, 1 for the recommended ones.
     */
    protected int recommend() {
        return 0;
    }

    @Override
    protected void load(int fromId) {
        if (fromId == 0 || requesting || getArguments() == null) {
            return;
        }
        String cityCode = getArguments().getString("cityCode");
        requesting = true;
        RetrofitHelper.getInstance().getContentCityPartner(false, page + 1, cityCode, recommend(), new RetrofitHelper.OnListCompletedListener<MessageInfoBean>() {
            @Override
            public void onComplete(ResultBean<List<MessageInfoBean>> response, int err, String msg) {
                requesting = false;
                if (err == 0) {
                    page++;
                    showPosts(response.getResult(), false);
                }
            }
        });
    }
}
