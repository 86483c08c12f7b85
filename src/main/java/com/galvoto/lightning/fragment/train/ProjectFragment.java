package com.galvoto.lightning.fragment.train;

import android.content.Context;

import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.data.local.LocalDataStore;

import java.util.List;

/**
 * Projects tab of the parts-and-projects screen: the training projects kept locally; a project
 * opens the public action library filtered by it.
 */
public class ProjectFragment extends PartsFragment {

    @Override
    protected List<StickyExampleBean> loadItems(Context context) {
        return new LocalDataStore(context, "").getProjectList(context);
    }

    @Override
    protected String filterKey() {
        return "projectId";
    }
}
