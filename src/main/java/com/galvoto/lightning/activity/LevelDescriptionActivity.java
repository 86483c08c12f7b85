/*
 * Picks a title and body text by the "type" extra. Only the level explanation fills a list from
 * the local ref_level table; every other listed type hides that list. The level rows are built by
 * reading each wanted column with one query apiece and joining the results by index.
 */
package com.galvoto.lightning.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.db.dao.UserDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Explanation page. Without a "type" extra (MyLevelActivity) it explains the levels and lists the
 * ref_level table: level, title, exp needed and description. The train screens pass a type for
 * their own guide: 1 create action, 2 create training, 3 record audio, 4 training in progress,
 * 6 create plan.
 */
public class LevelDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_description;
    private ListView lv_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_level_description);
        initView();
        // A missing extra reads as 0, which falls through to the level explanation.
        initData(getIntent().getIntExtra("type", 0));
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_description = (TextView) findViewById(R.id.tv_description);
        lv_level = (ListView) findViewById(R.id.lv_level);

        iv_back.setOnClickListener(this);
    }

    private void initData(int type) {
        switch (type) {
            case 1:
                tv_title.setText(R.string.level_description_title_action);
                tv_description.setText(R.string.level_description_action);
                break;
            case 2:
                tv_title.setText(R.string.level_description_title_training);
                tv_description.setText(R.string.level_description_training);
                break;
            case 3:
                tv_title.setText(R.string.level_description_title_audio);
                tv_description.setText(R.string.level_description_audio);
                break;
            case 4:
                tv_title.setText(R.string.level_description_title_train);
                tv_description.setText(R.string.level_description_train);
                break;
            case 6:
                tv_title.setText(R.string.level_description_title_plan);
                tv_description.setText(R.string.level_description_plan);
                break;
            // Type 0, type 5 and any other unlisted value all land here.
            default:
                tv_title.setText(R.string.level_description_title_level);
                tv_description.setText(R.string.level_description_level);
                initLevelList();
                // This returns rather than breaks, so the level list filled just above stays
                // visible.
                return;
        }
        // Only the guide types reach this line, and they have no table to show.
        lv_level.setVisibility(View.GONE);
    }

    /**
     * One row per level of the ref_level table that LoginRequest keeps up to date.
     */
    private void initLevelList() {
        UserDB userDB = new UserDB(getApplicationContext(), "ref_level");
        // Each of the four column reads below runs this same ordered query, so the four lists
        // share one row order and index i names one level in all of them.
        String sql = "select * from ref_level order by level";
        List<String> levels = userDB.findFieldValue(sql, "level");
        List<String> titles = userDB.findFieldValue(sql, "title");
        List<String> exps = userDB.findFieldValue(sql, "exp");
        List<String> descriptions = userDB.findFieldValue(sql, "description");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            // A level 3 titled "Rookie" with exp 500 gives "Lv.3  Rookie  500". A non-empty
            // description adds a second line below that.
            String row = "Lv." + levels.get(i) + "  " + titles.get(i) + "  " + exps.get(i);
            if (descriptions.get(i) != null && !descriptions.get(i).isEmpty()) {
                row += "\n" + descriptions.get(i);
            }
            rows.add(row);
        }
        // simple_list_item_1 shows each string as one text row, and the embedded newline turns
        // rows with a description into two lines.
        lv_level.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
