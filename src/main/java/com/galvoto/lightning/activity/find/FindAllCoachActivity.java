/*
 * Shows a two-column grid of coaches that can be sorted, narrowed to a category, or filtered by
 * groups picked on another screen, with pull-to-refresh and load-more paging. onCreate builds the
 * views, then the listeners, then initData, which adds two local sort options, applies any option
 * passed in the intent and fetches categories. Whether that fetch succeeds or fails, it picks a
 * default option and makes the first refresh. Every refresh resets the index and manualIndex
 * cursors to zero, and each successful page stores the cursors the server returns so the next
 * load-more continues from them. Filter groups arrive as EventBus messages.
 */
package com.galvoto.lightning.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.BusEvent;
import com.galvoto.lightning.bean.CoachResultBean;
import com.galvoto.lightning.bean.FindCategory;
import com.galvoto.lightning.bean.PullDownItemBean;
import com.galvoto.lightning.bean.SelectLibBean;
import com.galvoto.lightning.bean.StickyExampleBean;
import com.galvoto.lightning.fragment.find.adapter.CoachAdapter;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.widget.INoResult;
import com.galvoto.lightning.springview.header.SpringFooter;
import com.galvoto.lightning.springview.header.SpringHeader;
import com.galvoto.lightning.springview.widget.SpringView;
import com.galvoto.lightning.utils.DensityUtils;
import com.galvoto.lightning.widget.IPullDownDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindAllCoachActivity extends BaseActivity {

	/**
	 * Message key that onMessage matches to accept a new set of filter groups.
	 */
	public static final String FILTER_KEY = "FindAllTrainActivity.FILTER_FEILD";

	/**
	 * Runs on the main thread because it updates views. It replaces the filter groups and counts
	 * chosen items across all of them for the second tab's label. For example, groups with 2 and 1
	 * chosen items show choose_few with "3", while zero chosen shows the plain field text. It then
	 * reloads from the first page.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(BusEvent event) {
		switch (event.message) {
			case FILTER_KEY:
				selectedLibBeans.clear();
				// The raw cast requires event.data to hold SelectLibBean items, or the loop below
				// throws ClassCastException.
				selectedLibBeans.addAll((Collection) event.data);

				int size = 0;
				for (SelectLibBean item : selectedLibBeans) {
					if(item.itemBeans != null) {
						for (StickyExampleBean stickyBean : item.itemBeans) {
							if (stickyBean.isChoose()) {
								size++;
							}
						}
					}
				}

				((TextView) ((LinearLayout) selectContainer.getChildAt(1)).getChildAt(0)).setText(size == 0
						? getResources().getString(R.string.field) : getResources().getString(R.string.choose_few, size + ""));

				index = 0;
				manualIndex = 0;
				loadCoaches(true);
				break;
		}
	}

	private RecyclerView recyclerView;
	private IPullDownDialog pullDownDialog;
	private LinearLayout selectContainer;
	private SpringView springView;
	private INoResult noResult;
	private FindAllCoachActivity activity;
	private CoachAdapter coachAdapter;
	private ImageView searchButton;

	private List<PullDownItemBean> pullDownItems = new ArrayList<>();
	/**
	 * Either a local sort option, whose id is sent as Sort, or a server category, whose id is sent
	 * as CategoryId. It stays null until the intent or the category load sets it.
	 */
	private PullDownItemBean selectedPullDownItem = null;
	/**
	 * Replaced in place by onMessage and handed to SelectLibActivity so that screen starts from
	 * the current choices.
	 */
	private List<SelectLibBean> selectedLibBeans = new ArrayList<>();

	/**
	 * Paging cursors sent as Index and ManualIndex. Zero means the first page, and each successful
	 * load overwrites them with the server's values.
	 */
	private int index = 0;
	private int manualIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy so events stop reaching this activity once it is
		// destroyed.
		EventBus.getDefault().register(this);

		activity = this;
		setContentView(R.layout.activity_find_all_coach);

		// The order matters: initListeners and initData both use fields that initViews assigns.
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initViews() {
		searchButton = findViewById(R.id.search);

		springView = findViewById(R.id.springView);
		springView.setHeader(new SpringHeader(activity));
		springView.setFooter(new SpringFooter(activity));

		noResult = findViewById(R.id.noResult);
		noResult.showEmpty(134);

		recyclerView = findViewById(R.id.recyclerView);
		pullDownDialog = findViewById(R.id.pullDownDialog);
		selectContainer = findViewById(R.id.selectContainer);

		recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
		coachAdapter = new CoachAdapter(CoachAdapter.Target.Vertical_158);
		recyclerView.setAdapter(coachAdapter);
	}

	private void initData() {
		// Local options go first, so pullDownItems.get(0) is always the recommend option, since
		// categories are only appended after these.
		pullDownItems.add(new PullDownItemBean().text(getResources().getString(R.string.recommend_coach)).isLocal(true).id(2));
		pullDownItems.add(new PullDownItemBean().text(getResources().getString(R.string.tv_most_popular)).isLocal(true).id(1));

		// A preset option from the caller may be absent, and the first tab's label changes only
		// when it is present.
		selectedPullDownItem = (PullDownItemBean) getIntent().getSerializableExtra("recommendTypeBean");
		if (selectedPullDownItem != null) {
			((TextView) ((LinearLayout) selectContainer.getChildAt(0)).getChildAt(0)).setText(selectedPullDownItem.text);
		}
		loadCategories();
	}

	private void onBackClick(View v) {
		finish();
	}

	private void initListeners() {
		findViewById(R.id.back).setOnClickListener(this::onBackClick);

		searchButton.setOnClickListener(this::onSearchClick);

		springView.setListener(new SpringView.SpringListener() {
			@Override
			public void onRefresh() {
				index = 0;
				manualIndex = 0;
				loadCoaches(true);
			}

			@Override
			public void onLoadmore() {
				loadCoaches(false);
			}
		});

		for (int i = 0; i < selectContainer.getChildCount(); i++) {
			// A final copy gives each click lambda its own tab position; it shadows the index
			// field inside the loop.
			final int index = i;
			((LinearLayout) selectContainer.getChildAt(i)).setOnClickListener(view -> {
				onSelectContainerClick(index, view);
			});
		}

		pullDownDialog.setOnOptionListener(new IPullDownDialog.OnOptionListener() {
			@Override
			public void onVisibilityChanged(boolean isShow, int index) {
				// When the dialog opens, only the tab at index gets the close icon; on hide, every
				// tab is reset to the open icon.
				if (isShow) {
					((ImageView) ((LinearLayout) selectContainer.getChildAt(index)).getChildAt(1)).setImageResource(R.mipmap.btn_find_screen_close);
				} else {
					for (int i = 0; i < selectContainer.getChildCount(); i++) {
						((ImageView) ((LinearLayout) selectContainer.getChildAt(i)).getChildAt(1)).setImageResource(R.mipmap.btn_find_screen_open);
					}
				}
			}

			@Override
			public void onItemSelected(PullDownItemBean item, int index) {
				selectedPullDownItem = item;
				((TextView) ((LinearLayout) selectContainer.getChildAt(index)).getChildAt(0)).setText(item.text);
				pullDownDialog.hide();
				// The qualified name is needed because the parameter index shadows the paging
				// field.
				FindAllCoachActivity.this.index = 0;
				manualIndex = 0;
				loadCoaches(true);
			}
		});
	}

	private void onSearchClick(View v) {
		startActivity(new Intent(activity, SearchActivity.class).putExtra("position", 1));
	}

	private void onSelectContainerClick(int index, View view) {
		// If checkIndexAndHide returns false, the click does nothing further.
		if (!pullDownDialog.checkIndexAndHide(index)) {
			return;
		}

		if (index == 0) {
			List<PullDownItemBean> items = new ArrayList<>();
			items.addAll(pullDownItems);
			// Highlights the first option when nothing has been selected yet.
			pullDownDialog.setItems(items, selectedPullDownItem == null ? items.get(0) : selectedPullDownItem);
			pullDownDialog.showAt(index, DensityUtils.dp2px(activity, 365.0F));
		} else {
			// Tabs other than the first open SelectLibActivity with the current groups serialized;
			// updated groups are applied in onMessage.
			startActivity(new Intent(activity, SelectLibActivity.class)
					.putExtra("target", 0)
					.putExtra("selectLibBeans", (Serializable) selectedLibBeans));
		}
	}

	private void loadCategories() {
		// Both callbacks choose a default option and refresh, so the coach list still loads when
		// the category request fails.
		NetRequest.execute(true, ApiClient.getInstance().getCoachCategory(), new NetCallback() {
			@Override
			public void onComplete(ResultBean resultBean, int action, String resultText, int resultProcess) {
				List<FindCategory> findCategories = (List<FindCategory>) resultBean.getResult();
				if (findCategories != null) {
					for (FindCategory item : findCategories) {
						pullDownItems.add(new PullDownItemBean().text(item.Title).id(item.Id));
					}
				}

				if (selectedPullDownItem == null) {
					selectedPullDownItem = pullDownItems.get(0);
				}

				index = 0;
				manualIndex = 0;
				loadCoaches(true);
			}

			@Override
			public void onError(Throwable t, int action) {
				if (selectedPullDownItem == null) {
					selectedPullDownItem = pullDownItems.get(0);
				}

				index = 0;
				manualIndex = 0;
				loadCoaches(true);
			}
		}, 0);
	}

	/**
	 * Builds the request body from the selected option, the filter groups and the cursors. For
	 * example, local option id 1 gives Sort 1 with no CategoryId, while category id 7 gives
	 * CategoryId 7 with Sort 0. A "coach" group with items 3 and 5 chosen adds ProjectIds [3, 5].
	 */
	private void loadCoaches(boolean isRefresh) {
		Map<String, Object> body = new HashMap<>();
		Map<String, Object> filters = new HashMap<>();

		if (selectedPullDownItem != null) {
			if (selectedPullDownItem.isLocal) {
				body.put("Sort", selectedPullDownItem.id);
			} else {
				filters.put("CategoryId", selectedPullDownItem.id);
				body.put("Sort", 0);
			}
		}

		if (selectedLibBeans.size() > 0) {
			for (SelectLibBean libBean : selectedLibBeans) {
				// a filter group without a type aborts the whole request
				if (libBean.type == null) {
					return;
				}

				List<Integer> ids = new ArrayList<>();
				List<StickyExampleBean> stickyBeans = libBean.itemBeans;
				if (stickyBeans != null && stickyBeans.size() > 0) {
					for (StickyExampleBean stickyExampleBean : stickyBeans) {
						if (stickyExampleBean.isChoose()) {
							ids.add(stickyExampleBean.getId());
						}
					}
				}

				// A group with no chosen items adds no key, types other than the two below are
				// ignored, and a later group of the same type overwrites an earlier one.
				if (ids.size() > 0) {
					switch (libBean.type) {
						case "coach":
							filters.put("ProjectIds", ids);
							break;
						case "bigCafe":
							filters.put("Identifies", ids);
							break;
					}
				}
			}
		}

		body.put("Index", index);
		body.put("ManualIndex", manualIndex);
		body.put("Filters", filters);
		String json = new Gson().toJson(body);
		Log.e("全部教练", "请求参数=" + json);

		NetRequest.execute(true, ApiClient.getInstance().getCoachList(NetRequest.toRequestBody(json)), new NetCallback() {
			@Override
			public void onComplete(ResultBean resultBean, int action, String resultText, int resultProcess) {
				// Ends the refresh or load-more animation before any early return.
				springView.onFinish();

				// Only action 0 changes the list or the cursors.
				if (action != 0) {
					return;
				}

				CoachResultBean coachResultBean = (CoachResultBean) resultBean.getResult();
				// A refresh replaces the list, while load-more appends to it.
				if (isRefresh) {
					coachAdapter.getCoaches().clear();
				}

				if (coachResultBean != null) {
					coachAdapter.getCoaches().addAll(coachResultBean.Result);
				}
				coachAdapter.notifyDataSetChanged();

				// The empty view reflects the list after the update, so a load-more that adds
				// nothing keeps it hidden while earlier items remain.
				noResult.setVisibility(coachAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

				if (coachResultBean != null) {
					// Stored so the next load-more asks for the page after this one.
					index = coachResultBean.Index;
					manualIndex = coachResultBean.ManualIndex;
				}
			}

			@Override
			public void onError(Throwable t, int action) {
				// The list and cursors are left unchanged, so the next load-more requests the same
				// page again.
				springView.onFinish();
			}
		}, 0);
	}
}
