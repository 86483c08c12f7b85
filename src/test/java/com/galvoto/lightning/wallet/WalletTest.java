package com.galvoto.lightning.wallet;

import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.texts;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static com.galvoto.lightning.wallet.Wallets.row;
import static com.galvoto.lightning.wallet.Wallets.shows;
import static com.galvoto.lightning.wallet.Wallets.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.main.MainScreen;
import com.galvoto.lightning.mychange.pay.PaymentFlow;
import com.galvoto.lightning.mychange.ui.account.DrawMoneyRecordActivity;
import com.galvoto.lightning.mychange.ui.account.MyAccountActivity;
import com.galvoto.lightning.mychange.ui.account.gift.MyGiftActivity;
import com.galvoto.lightning.mychange.ui.account.recharge.RechargeActivity;
import com.galvoto.lightning.mychange.ui.store.MyStorePackageActivity;
import com.galvoto.lightning.server.Accounts;
import com.galvoto.lightning.server.StandInServer;
import com.galvoto.lightning.server.Wallet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/**
 * The wallet, the store's recharge through the billing stand-in, gifts and store packages.
 * Nothing in the app opens the account and gift screens (no menu item leads to them), so the tests
 * open them; the others open from them or, as in the app, from the training screens' own buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Another user, who bought bars earlier, sends the profile a gift worth coins; returns the giver's cookie. */
    static String[] giftFrom(String phone, int to, long coins) throws Exception {
        String[] cookie = Wallets.other(phone);
        int bars = Wallet.addProduct("bars", 1, 1000);
        Wallet.markPaid(bars);
        Screens.call("/v2/Store/AliPay/Valid?TradeNo=" + bars, new JSONObject(), cookie);
        int gift = Wallet.addGift("rose", coins * 10, coins);
        assertEquals(0, Screens.call("/v2/Gift/Send", new JSONObject().put("GiftId", gift).put("TargetId", to), cookie).getInt("Err"));
        return cookie;
    }

    @After
    public void unpaid() {
        PaymentFlow.setPaidForTest(false);
    }

    /** A paid recharge brings the bars; the account shows the coins, which exchange for bars. */
    @Test
    public void rechargeAndExchange() throws Exception {
        int me = signIn("13900054001");
        Wallet.wallet(me).addProperty("EnergyBar", 2); // bought before; the screen shows them once the account has come
        Wallet.markPaid(Wallet.addProduct("540 bars", 5.4, 540));
        giftFrom("13900054011", me, 30);
        PaymentFlow.setPaidForTest(true);
        Activity recharge = launch(RechargeActivity.class);
        RecyclerView list = recharge.findViewById(R.id.recycleView);
        waitUntil(() -> balance(list).equals("2") && row(recharge, "540") != null);
        tap(row(recharge, "540"));
        tap(Screens.dialogView(R.id.tv_pay));
        waitUntil(() -> Wallet.wallet(me).get("EnergyBar").getAsLong() == 542 && balance(list).equals("542"));

        Activity account = launch(MyAccountActivity.class);
        waitUntil(() -> ((TextView) account.findViewById(R.id.totalIncomeBalance)).getText().toString().equals("30"));
        assertEquals("30", ((TextView) account.findViewById(R.id.contentIncome)).getText().toString());
        tap(account, R.id.exchangeEnergyBar);
        Activity exchange = next();
        waitUntil(() -> {
            // typing counts only once the exchange rate has come
            type(exchange, R.id.input, "20");
            return exchange.findViewById(R.id.price).isEnabled() && !((TextView) exchange.findViewById(R.id.price)).getText().toString().isEmpty();
        });
        tap(exchange, R.id.price);
        tap(exchange, R.id.recharge);
        waitUntil(() -> Wallet.wallet(me).get("EnergyCoin").getAsLong() == 10);
        assertEquals(544, Wallet.wallet(me).get("EnergyBar").getAsLong());

        // the coins' trade record: the month's header shows only the month, its rows no month
        tap(account, R.id.contentIncomeRecord);
        Activity income = next();
        tap(income, R.id.tradeRecord);
        RecyclerView trades = next().findViewById(R.id.recycleView);
        waitUntil(() -> trades.getAdapter().getItemCount() == 3 && trades.getChildCount() >= 2);
        Calendar now = Calendar.getInstance();
        String month = now.get(Calendar.YEAR) + trades.getContext().getString(R.string.activity_enddata_year)
                + (now.get(Calendar.MONTH) + 1) + trades.getContext().getString(R.string.activity_consume_record_month);
        assertTrue(MainScreen.shows(trades.getChildAt(0), month));
        assertEquals(List.of(month), texts(trades.getChildAt(0)));
        assertFalse(texts(trades.getChildAt(1)).contains(month));
        View header = Screens.views(trades.getRootView(), View.class).stream() // the screen's sticky month header, not a row's: the month, not "Tag bar"
                .filter(v -> v.getId() == R.id.tagBar && v.getParent().getParent() != trades).findFirst().get();
        waitUntil(() -> Screens.inWindow(header));
        assertEquals(List.of(month), texts(header));
        int[] headerAt = new int[2], listAt = new int[2];
        header.getLocationInWindow(headerAt);
        trades.getLocationInWindow(listAt);
        assertEquals(listAt[1], headerAt[1]); // it stays on top of the list, clear of Back
    }

    /** The coin withdrawal record, empty, pulled down by a finger after a withdrawal made on the web page, lists it under its month bar. */
    @Test
    public void withdrawalPulledIn() throws Exception {
        int me = signIn("13900054061");
        giftFrom("13900054062", me, 30);
        Activity record = launch(DrawMoneyRecordActivity.class);
        View bar = record.findViewById(R.id.tagBar); // the screen's month bar (the rows have one each too)
        waitUntil(() -> bar.getVisibility() == View.GONE); // the first load came back empty
        Wallet.withdraw(me, 20);
        Wallets.pullDown(record);
        RecyclerView list = record.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(Screens.inWindow(bar));
    }

    /** The balance that the recharge list's first row shows. */
    private static String balance(RecyclerView list) {
        list.scrollToPosition(0);
        return list.getChildAt(0) == null ? "" : ((TextView) list.getChildAt(0).findViewById(R.id.tv_balance)).getText().toString();
    }

    /** Billing answers unpaid: paying for a recharge brings no bars and no record; with three packs and more, Record opens the empty record. */
    @Test
    public void unpaidRechargeBringsNothing() throws Exception {
        int me = signIn("13900054003");
        Wallet.addProduct("541 bars", 5.41, 541);
        Wallet.addProduct("60 bars", 0.6, 60);
        Wallet.addProduct("120 bars", 1.2, 120);
        Activity recharge = launch(RechargeActivity.class);
        waitUntil(() -> row(recharge, "541") != null);
        tap(row(recharge, "541"));
        tap(Screens.dialogView(R.id.tv_pay));
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(0, Wallet.wallet(me).get("EnergyBar").getAsLong());
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900054003").put("password", "pay12345"), cookie);
        assertEquals(0, Screens.call("/v2/Store/Transaction", new JSONObject(), cookie).getJSONArray("Result").length());
        tap(recharge, R.id.record);
        Activity record = next();
        waitUntil(() -> MainScreen.shows(record, record.getString(R.string.recharge_empty)));
    }

    /** A purchase the payment channel has not reported paid credits nothing: the recharge screen still shows no bars. */
    @Test
    public void purchaseNotReportedPaidCreditsNothing() throws Exception {
        signIn("13900054004");
        Wallet.addProduct("542 bars", 5.42, 542);
        PaymentFlow.setPaidForTest(true);
        Activity recharge = launch(RechargeActivity.class);
        waitUntil(() -> row(recharge, "542") != null);
        tap(row(recharge, "542"));
        tap(Screens.dialogView(R.id.tv_pay));
        waitUntil(() -> Screens.dialog() == null);
        RecyclerView list = recharge.findViewById(R.id.recycleView);
        list.scrollToPosition(0);
        waitUntil(() -> list.getChildAt(0) != null);
        assertEquals("0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_balance)).getText().toString());
    }

    /** An exchange of more bars than the balance is refused and changes nothing. */
    @Test
    public void exchangeBeyondBalanceIsRefused() throws Exception {
        StandInServer.shared();
        String[] cookie = Wallets.other("13900054002");
        JSONObject tooMany = Screens.call("/v2/Profile/EnergyBar/Exchange", new JSONObject().put("EnergyBar", 100), cookie);
        assertEquals(5, tooMany.getInt("Err"));
        assertEquals(0, Wallet.wallet(Accounts.account("13900054002").profileId).get("EnergyCoin").getAsLong());
    }

    /** A received gift shows its giver, who also leads the rank. */
    @Test
    public void giftsAndRank() throws Exception {
        int me = signIn("13900055001");
        giftFrom("13900055011", me, 3);
        Activity gifts = launch(MyGiftActivity.class);
        shows(gifts, "runner5011");
        tap(gifts, R.id.rank);
        shows(next(), "runner5011");
    }

    /** The "index" extra opens the second page (training slots), with the slots used and the packages offered. */
    @Test
    public void storePackages() throws Exception {
        signIn("13900056001");
        Wallet.addSlotProduct(1, 56, 560);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStorePackageActivity.class).putExtra("index", 1);
        Activity packages = Robolectric.buildActivity(MyStorePackageActivity.class, intent).setup().get();
        shows(packages, "+56", "560");
    }
}
