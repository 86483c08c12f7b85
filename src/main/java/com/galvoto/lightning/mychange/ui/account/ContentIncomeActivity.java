/*
 * Shows the user's content income. The total arrives as a long Intent extra and is shown at once,
 * while a second figure is fetched from the wallet endpoint and written into the today field when
 * the request succeeds. onCreate must inflate the layout and bind the views before loadData,
 * because loadData and its network callback write into those views. A tap on the trade record bar
 * opens TradeRecordActivity, and the back button finishes the screen.
 */
package com.galvoto.lightning.mychange.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galvoto.lightning.R;
import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.mychange.net.ApiClient;
import com.galvoto.lightning.mychange.net.NetCallback;
import com.galvoto.lightning.mychange.net.NetRequest;
import com.galvoto.lightning.mychange.ui.account.bar.TradeRecordActivity;
import com.galvoto.lightning.utils.CustomFontTextView;

/**
 * 内容收益
 */
public class ContentIncomeActivity extends BaseActivity {
    private ContentIncomeActivity activity;
    private CustomFontTextView coinCountText;
    private CustomFontTextView todayGetText;
    private LinearLayout tradeRecordBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        setContentView(R.layout.activity_account_content_income);
        initViews();
        loadData();
        bindListeners();
    }

    private void initViews() {
        coinCountText = (CustomFontTextView) findViewById(R.id.coinCount);
        todayGetText = (CustomFontTextView) findViewById(R.id.todayGet);
        tradeRecordBar = (LinearLayout) findViewById(R.id.tradeRecord);
    }

    private void loadData() {
        // Falls back to 0 when the extra is absent; MyAccountActivity fills it with
        // TotalIncomeEnergyCoin under this key.
        long income = getIntent().getLongExtra("contentIncome", 0L);
        coinCountText.setText(income + "");

        loadStatistics();
    }

    /**
     * 加载统计数据
     */
    private void loadStatistics() {
        NetRequest.request(true, ApiClient.getInstance().getResMyWallet(), new NetCallback() {
            @Override
            public void onComplete(ResultBean response, int code, String message, int tag) {
                // Only a zero code with a non-null result updates the text; any other code, or a
                // call to onError, leaves the field with its layout text.
                if (code == 0 && response.getResult() != null) {
                    // The result is typed as Object, so this cast unboxes it as an Integer before
                    // it is shown.
                    int count = (int) response.getResult();
                    todayGetText.setText(count + "");
                }
            }

            @Override
            public void onError(Throwable throwable, int tag) {
            }
        }, 0);
    }

    private void bindListeners() {
        findViewById(R.id.back).setOnClickListener(this::onCloseClick);
        tradeRecordBar.setOnClickListener(this::onTradeRecordClick);
    }

    private void onTradeRecordClick(View v) {
        startActivity(new Intent(activity, TradeRecordActivity.class).putExtra("from", 1));
    }

    private void onCloseClick(View v) {
        finish();
    }
}
