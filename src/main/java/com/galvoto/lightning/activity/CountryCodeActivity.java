/*
 * Lets the user pick a country calling code from a letter-indexed list and returns it to the
 * caller. The names come from a string-array resource chosen by language: the stored profile
 * LanguageCode, or else the device locale. filledData tags each name with an upper-case initial
 * taken from its pinyin, or "#". The list is then sorted with PinyinCountryComparator and shown
 * through CountryCodeAdapter. Touching a SideBar letter scrolls to that letter's first row, and
 * tapping a row returns the part after "+" as "countryCode" with result code 200.
 */
package com.galvoto.lightning.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.galvoto.lightning.R;
import com.galvoto.lightning.adapter.CountryCodeAdapter;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.bean.CountryCodeBean;
import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.view.CharacterParser;
import com.galvoto.lightning.view.PinyinCountryComparator;
import com.galvoto.lightning.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

//国家编号
public class CountryCodeActivity extends BaseActivity {


    private ImageView iv_back;

    private ListView sortListView;
    private SideBar sideBar;
    private CountryCodeAdapter adapter;

    private CharacterParser characterParser;
    /**
     * Filled once in initViews and shared with the adapter, so its order after sorting is the
     * order shown.
     */
    private List<CountryCodeBean> SourceDateList;

    private PinyinCountryComparator pinyinComparator;
    private Context context = this;
    private String languageCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_country_code);
        initViews();
    }


    /**
     * Builds one bean per resource entry, taking the first character of the pinyin spelling and
     * upper-casing it. A spelling starting with "b" gives "B"; one starting with a digit or symbol
     * gives "#". getSelling must return at least one character, because substring(0, 1) is taken
     * without a check.
     */
    private List<CountryCodeBean> filledData(String[] date) {
        List<CountryCodeBean> mSortList = new ArrayList<CountryCodeBean>();

        for (int i = 0; i < date.length; i++) {
            CountryCodeBean sortModel = new CountryCodeBean();
            sortModel.setName(date[i]);
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    private void initViews() {
        //返回按钮
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinCountryComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection takes the letter's character code. It returns -1 when no
                // row uses that letter, and the list is then left where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CountryCodeBean bean = (CountryCodeBean) adapter.getItem(position);
                // Split on a literal "+", escaped because split takes a regex, and the second
                // piece is returned. For example, "X+44" yields "44", so entries must contain a
                // "+".
                String[] strings = bean.getName().split("\\+");
                Intent intent = new Intent();
                intent.putExtra("countryCode", strings[1]);
                // The caller receives result code 200 rather than RESULT_OK.
                setResult(200, intent);
                finish();
            }
        });
        languageCode = new UserDB(MyApp.getAppContext(), "Profile").find("LanguageCode");
        // Any stored code containing "zh", such as "zh-Hant", counts as Chinese. All other stored
        // codes, and locales without "zh", use English.
        if (languageCode == null) {

            if (Locale.getDefault().getLanguage().contains("zh")) {
                languageCode = "zh";
            } else if (Locale.getDefault().getLanguage().contains("en")) {
                languageCode = "en";
            } else {
                languageCode = "en";
            }
        } else if (languageCode.contains("zh")) {
            languageCode = "zh";
        } else {
            languageCode = "en";
        }
        // languageCode is always "zh" or "en" here, so SourceDateList is set before it is sorted.
        switch (languageCode) {
            case "zh":
                String[] date = this.getResources().getStringArray(R.array.country_code_zh);
                SourceDateList = filledData(date);
                break;
            case "en":
                String[] date1 = this.getResources().getStringArray(R.array.country_code_en);
                SourceDateList = filledData(date1);
                break;
        }
        // Sorting happens before the adapter is created, so the adapter and its section lookups
        // see the final order.
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new CountryCodeAdapter(context, SourceDateList);
        sortListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
