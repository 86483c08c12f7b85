/*
 * Shows help topics as an expandable list built from two local tables, with help_categories as the
 * groups and help_contents as the children. initDatabase reads each table column by column and
 * zips the columns into one map per row. initModle then collects, for every category, the titles
 * and ids of the contents whose category_id equals that category's id, and hands them to
 * HelpAndFeedbackAdapter. Tapping a child looks up that content's URL and opens
 * HelpAndFeedbackExplainActivity with it. onCreate's call order matters: views first, then data,
 * then the adapter and the list listeners.
 */
package com.galvoto.lightning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.HelpAndFeedbackAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpAndFeedbackActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "HelpAndFeedbackActivity";
	private ExpandableListView expandableListView;
	// 帮助反馈适配器
	private HelpAndFeedbackAdapter adapter;
	// 一级列表
	private List<Map<String, Object>> groupList;
	// 二级列表
	private List<Map<String, Object>> chileList;
	// 二级列表中文字的二维数组
	private String[][] child_text_array;
	// 二级列表中对应文字id的二维数组
	private String[][] child_id_array;
	// 我的反馈
	private RelativeLayout rl_myfeedback;
	// 返回
	private ImageView iv_back;

	// 数据库<帮助分类表>
	private UserDB userDB;
	/**
	 * Column lists from help_categories, combined by index into groupList in initDatabase.
	 */
	private List<String> id;
	private List<String> language_code;
	private List<String> title;
	// 数据库<帮助内容表>
	private List<String> contents_category_id;
	private List<String> contents_language_code;
	private List<String> contents_id;
	private List<String> contents_title;
	private List<String> contents_content_url;
	private List<String> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpandfeedback);
		initView();
		initDatabase();
		initModle();
		setListener();
	}

	/**
	 * 初始化数据库
	 */
	private void initDatabase() {
		// 数据库<帮助分类表>
		userDB = new UserDB(getApplicationContext(), "help_categories");
		groupList = new ArrayList<Map<String, Object>>();
		id = userDB.findFieldValue("select * from help_categories", "id");
		language_code = userDB.findFieldValue("select * from help_categories",
				"language_code");
		title = userDB.findFieldValue("select * from help_categories", "title");
		// Row i is formed from the i-th entry of each column list, so the loop relies on all three
		// lists having the same length as id.
		for (int i = 0; i < id.size(); i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("id", id.get(i));
			map.put("language_code", language_code.get(i));
			map.put("title", title.get(i));
			groupList.add(map);
		}
		// Both arrays get one row per category here, and initModle fills each row.
		child_text_array = new String[groupList.size()][];
		child_id_array = new String[groupList.size()][];
		// 数据库<帮助内容表>
		userDB = new UserDB(getApplicationContext(), "help_contents");
		chileList = new ArrayList<Map<String, Object>>();
		contents_category_id = userDB.findFieldValue(
				"select * from help_contents", "category_id");
		contents_content_url = userDB.findFieldValue(
				"select * from help_contents", "content_url");
		contents_language_code = userDB.findFieldValue(
				"select * from help_contents", "language_code");
		contents_title = userDB.findFieldValue(
				"select * from help_contents", "title");
		contents_id = userDB.findFieldValue("select * from help_contents", "id");
		for (int i = 0; i < contents_category_id.size(); i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("category_id", contents_category_id.get(i));
			map.put("content_url", contents_content_url.get(i));
			map.put("language_code", contents_language_code.get(i));
			map.put("title", contents_title.get(i));
			map.put("id", contents_id.get(i));
			chileList.add(map);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		expandableListView = (ExpandableListView) findViewById(R.id.list);
		rl_myfeedback = (RelativeLayout) findViewById(R.id.rl_myfeedback);
		rl_myfeedback.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
	}

	/**
	 * 设置监听器信息
	 */
	private void setListener() {
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false leaves expanding and collapsing the group to ExpandableListView.
				return false;
			}
		});
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// child_id_array has the same shape as child_text_array, so the clicked group and
				// child positions index the content id directly. For example, group 0, child 2
				// reads child_id_array[0][2] and fetches that row's content_url.
				String url = userDB.find("content_url", "id", child_id_array[groupPosition][childPosition]);
				Intent intent = new Intent(HelpAndFeedbackActivity.this,
						HelpAndFeedbackExplainActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				return false;
			}

		});
	}

	/**
	 * 初始化模型信息
	 */
	private void initModle() {
		for (int i = 0; i < groupList.size(); i++) {
			// Ids are compared as ints, so a non-numeric id or category_id makes parseInt throw
			// NumberFormatException.
			int id=Integer.parseInt(groupList.get(i).get("id").toString());
			List<String> textList=new ArrayList<>();
			List<String> idList=new ArrayList<>();
			// Each category scans all contents, so the work grows as categories times contents; a
			// content whose category_id matches no category appears in no group.
			for (int j = 0; j < chileList.size(); j++) {
				if (Integer.parseInt(chileList.get(j).get("category_id").toString())==(id)) {
					Log.i(TAG, chileList.get(j).get("title")+"");
					textList.add(chileList.get(j).get("title").toString());
					idList.add(chileList.get(j).get("id").toString());
				}
			}
			// A category with no matching contents gets a zero-length row rather than null.
			child_text_array[i] = textList.toArray(new String[textList.size()]);
			child_id_array[i] = idList.toArray(new String[idList.size()]);
		}
		// The adapter receives the child titles grouped per category along with the full,
		// ungrouped content list.
		adapter = new HelpAndFeedbackAdapter(this, groupList, child_text_array,
				chileList);
		expandableListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.rl_myfeedback:// 我的反馈
			Intent intent = new Intent(this, MyFeedbackActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
