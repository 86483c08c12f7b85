package com.galvoto.lightning.wallet;

import static com.galvoto.lightning.Screens.inWindow;
import static com.galvoto.lightning.Screens.launch;
import static com.galvoto.lightning.Screens.next;
import static com.galvoto.lightning.Screens.nextIntent;
import static com.galvoto.lightning.Screens.tap;
import static com.galvoto.lightning.Screens.type;
import static com.galvoto.lightning.Screens.waitUntil;
import static com.galvoto.lightning.wallet.Wallets.shows;
import static com.galvoto.lightning.wallet.Wallets.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.DrawableParent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.ResShareCode;
import com.galvoto.lightning.Screens;
import com.galvoto.lightning.mychange.ui.account.MyAccountActivity;
import com.galvoto.lightning.mychange.ui.distribution.ResellDetailFragment;
import com.galvoto.lightning.mychange.ui.distribution.ResellRecordFragment;
import com.galvoto.lightning.mychange.ui.partner.PartnerInComeRecordSearchActivity;
import com.galvoto.lightning.mychange.ui.partner.PartnerMainActivity;
import com.galvoto.lightning.mychange.ui.partner.PartnerSplashActivity;
import com.galvoto.lightning.mychange.ui.partner.PartnerWithdrawRecordActivity;
import com.galvoto.lightning.popupwindow.SharePopupWindow;
import com.galvoto.lightning.server.Partner;
import com.galvoto.lightning.server.Wallet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Partner and distribution. Nothing in the app opens the partner splash or main screens,
 * so the tests open them; the distribution center opens from the account screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {

    /** The real-name certification, with its ID pictures, sent by the user's own session. */
    static String[] certified(String phone) throws Exception {
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", phone).put("password", "pay12345"), cookie);
        Screens.call("/v2/Profile/Auth", new JSONObject().put("Name", "Li Lei").put("Identification", "110101199001011234")
                .put("IdentificationType", 1).put("IdentificationFront", "http://img.test/front.jpg")
                .put("IdentificationBack", "http://img.test/back.jpg").put("ValidityStart", "2020-01-01")
                .put("ValidityEnd", "2030-01-01"), cookie);
        return cookie;
    }

    /** Signs the user in, sends the partner application with the certification's ID pictures and has it approved; returns the profile id. */
    static int approvedPartner(String phone) throws Exception {
        int me = signIn(phone);
        Screens.call("/v2/Partner", new JSONObject().put("Name", "Li Lei").put("Phone", phone)
                .put("IdCardFrontUrl", "http://img.test/front.jpg").put("IdCardBackUrl", "http://img.test/back.jpg"), certified(phone));
        Partner.review(me, true, "");
        return me;
    }

    /** Opens the application form from the splash screen and fills it, "not in an organization". */
    static Activity fillApplication(String phone) {
        Activity splash = launch(PartnerSplashActivity.class);
        tap(splash, R.id.apply);
        Activity apply = next();
        type(apply, R.id.nameInput, "Li Lei");
        type(apply, R.id.phoneInput, phone);
        tap(apply, R.id.choseInMotion);
        ViewGroup options = Screens.dialogView(R.id.ll_items);
        tap(options.getChildAt(1));
        return apply;
    }

    /**
     * The form takes the certification's ID pictures; the application waits; once approved,
     * the main page counts the invited user, whose store payment the invite record shows in the
     * tab of plain users, not in the trainers' tab it opens on, which says it has no record; the
     * record's search finds him by a part of his name on its Users tab; the income record's month
     * total of plain users is the partner's share of his two payments, and its rows, there and on
     * its search, show his name and its amount together in the window.
     */
    @Test
    public void applyAndRunAsPartner() throws Exception {
        int me = signIn("13900060001");
        certified("13900060001");
        Activity apply = fillApplication("13900060001");
        waitUntil(() -> apply.findViewById(R.id.send).isEnabled());
        tap(apply, R.id.send);
        tap(Screens.dialogView(R.id.tv_confirm));
        Activity state = next();
        assertTrue(state.findViewById(R.id.authWait).isShown());
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900060001").put("password", "pay12345"), cookie);
        JSONObject mine = Screens.call("/v2/Partner/Summary", new JSONObject(), cookie).getJSONObject("Result");
        assertEquals(1, mine.getInt("State"));
        assertEquals("http://img.test/front.jpg", mine.getString("IdCardFrontUrl"));

        Partner.review(me, true, "");
        String[] invited = invitedBuys(me, "13900060011");
        Activity main = launch(PartnerMainActivity.class);
        waitUntil(() -> ((TextView) main.findViewById(R.id.inviteUser)).getText().toString().equals("1"));
        assertEquals(60, Wallet.wallet(me).get("PartnerEnergyCoin").getAsLong());
        tap(main, R.id.inviteRecord);
        Activity record = next();
        waitUntil(() -> Screens.views(record, TextView.class).stream().anyMatch(t -> t.getId() == R.id.noResult && inWindow(t)
                && t.getText().toString().equals(record.getString(R.string.record_empty)))); // the trainers tab is empty and says so
        assertEquals(null, Wallets.row(record, "runner0011"));
        View users = Wallets.row(record, record.getString(R.string.activity_search_users)).findViewById(R.id.tab);
        assertTrue(inWindow(users));
        tap(users);
        assertEquals(3, Screens.slid(record.findViewById(R.id.viewPager)));
        shows(record, "runner0011", "60");
        assertTrue(inWindow(Wallets.row(record, "runner0011")));

        tap(record, R.id.search); // a key found under the users type shows on the Users tab of the search screen
        Activity search = searchedUsers("0011");
        waitUntil(() -> Wallets.row(search, "runner0011") != null && inWindow(Wallets.row(search, "runner0011")));

        int more = Wallet.addProduct("320 bars", 3.2, 320); // a second payment: the month's income is both rows' share
        Wallet.markPaid(more);
        Screens.call("/v2/Store/AliPay/Valid?TradeNo=" + more, new JSONObject(), invited);
        tap(main, R.id.incomeRecord);
        Activity income = next();
        tap(income, R.id.tagBar);
        tap(Screens.dialogView(R.id.tv_ok)); // this month
        tap(usersTab(income));
        TextView total = income.findViewById(R.id.tagIncome);
        waitUntil(() -> total.getText().toString().equals(income.getString(R.string.income) + (600 + 320) * Partner.REVENUE_PERCENT / 100));
        assertTrue(inWindow(total));
        assertEquals(3, Screens.slid(income.findViewById(R.id.viewPager)));
        assertTrue(nameBesideAmount(income, "runner0011"));

        tap(income, R.id.search); // the income search finds him by a part of his name, his amount beside it
        Activity found = searchedUsers("0011");
        assertTrue(nameBesideAmount(found, "runner0011"));
        String clear = found.getString(R.string.activity_search_clear_alert_ok); // Clear, a word over its placeholder, goes with the button the emptied field hides
        assertTrue(Screens.texts(found).contains(clear));
        type(found, R.id.input, "");
        assertFalse(Screens.texts(found).contains(clear));
    }

    /** The income search on its Users tab, turned (made anew), finds the invited user by a part of his name there. */
    @Test
    public void incomeSearchAfterTurning() throws Exception {
        int me = approvedPartner("13900083201");
        invitedBuys(me, "13900083202");
        ActivityController<PartnerInComeRecordSearchActivity> search = Robolectric.buildActivity(PartnerInComeRecordSearchActivity.class).setup();
        assertTrue(nameBesideAmount(searchedUsers(search.get(), "3202"), "runner3202"));
        search.recreate();
        assertEquals(3, Screens.slid(search.get().findViewById(R.id.viewPager))); // the turned screen's frames: its pager back on the Users page
        assertTrue(nameBesideAmount(searchedUsers(search.get(), "3202"), "runner3202"));
    }

    /** A user the partner invited, who has bought 600 bars; his session. */
    private static String[] invitedBuys(int me, String phone) throws Exception {
        String[] invited = Wallets.other(phone);
        Partner.invite(me, com.galvoto.lightning.server.Accounts.account(phone).profileId);
        int bars = Wallet.addProduct("600 bars", 6, 600);
        Wallet.markPaid(bars);
        Screens.call("/v2/Store/AliPay/Valid?TradeNo=" + bars, new JSONObject(), invited);
        return invited;
    }

    /** On the search screen just opened: the key typed and searched, then its Users tab, slid to. */
    private static Activity searchedUsers(String key) {
        return searchedUsers(next(), key);
    }

    /** On the search screen: the key typed and searched, then its Users tab, slid to. */
    private static Activity searchedUsers(Activity search, String key) {
        type(search, R.id.input, key);
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.input)); // the typed field has the focus; Robolectric's activity tracks none
        ((EditText) search.findViewById(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(usersTab(search));
        assertEquals(3, Screens.slid(search.findViewById(R.id.viewPager)));
        return search;
    }

    /** Waits for the user's income row; tells whether his name and its amount lie together in the window. */
    private static boolean nameBesideAmount(Activity screen, String name) {
        View[] row = new View[1];
        waitUntil(() -> (row[0] = Wallets.row(screen, name)) != null);
        TextView amount = row[0].findViewById(R.id.money);
        return inWindow(row[0].findViewById(R.id.nickName)) && inWindow(amount) && amount.getText().toString().startsWith("+");
    }

    /** The Users tab of a partner record screen's strip, once it lies in the window. */
    private static View usersTab(Activity screen) {
        View[] tab = new View[1];
        waitUntil(() -> (tab[0] = Wallets.row(screen, screen.getString(R.string.activity_search_users))) != null && inWindow(tab[0].findViewById(R.id.tab)));
        return tab[0].findViewById(R.id.tab);
    }

    /** A withdrawal made on the web page is counted on the main page and listed in the withdrawal record. */
    @Test
    public void withdrawals() throws Exception {
        int me = approvedPartner("13900063211");
        invitedBuys(me, "13900063212");
        Partner.withdraw(me, 40, "alipay 63211");
        Activity main = launch(PartnerMainActivity.class);
        waitUntil(() -> ((TextView) main.findViewById(R.id.withdrawMoney)).getText().toString().equals("40"));
        assertEquals("20", ((TextView) main.findViewById(R.id.currentMoney)).getText().toString());
        tap(main, R.id.withdrawRecord);
        shows(next(), "alipay 63211", "40.0");
    }

    /** The withdrawal record, empty, pulled down by a finger after a withdrawal made on the web page, lists it under its month bar, which opens the month picker. */
    @Test
    public void withdrawalPulledIn() throws Exception {
        int me = approvedPartner("13900083211");
        invitedBuys(me, "13900083212");
        Activity record = launch(PartnerWithdrawRecordActivity.class);
        View bar = record.findViewById(R.id.tagBar); // the screen's month bar (the rows have one each too)
        waitUntil(() -> bar.getVisibility() == View.GONE); // the first load came back empty
        Partner.withdraw(me, 40, "alipay 83211");
        Wallets.pullDown(record);
        shows(record, "alipay 83211", "40.0");
        assertTrue(inWindow(bar));
        tap(bar);
        assertTrue(Screens.dialogView(R.id.tv_ok).isShown());
    }

    /**
     * The main page's invite opens the invite page of the partner's share code; the page of every
     * invite type shows the QR code of its sign-up link, and its Share opens the share sheet.
     * Fresco runs here as a plain JVM can: on heap buffers, decoding without a reused bitmap, in
     * windows made visible as the window manager does.
     */
    @Test
    public void invitePartnerPage() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageDecoder((image, length, quality, options) ->
                        new CloseableStaticBitmap(BitmapFactory.decodeStream(image.getInputStream()), Bitmap::recycle, quality, 0)).build());
        approvedPartner("13900060003");
        Activity main = launch(PartnerMainActivity.class);
        waitUntil(() -> ((TextView) main.findViewById(R.id.inviteUser)).getText().toString().equals("0")); // the partner's data, which the invite needs
        tap(main, R.id.invitePartner);
        Intent intent = nextIntent();
        Activity invite = next(intent);
        waitUntil(() -> invite.findViewById(R.id.invitePartner).isShown());
        assertEquals(invite.getString(R.string.activity_partner_invite_partner), ((TextView) invite.findViewById(R.id.title)).getText().toString());
        ResShareCode codes = new Gson().fromJson(intent.getStringExtra("shareCode"), ResShareCode.class);
        String[] types = {"coach", "bigCafe", "talent", "partner"};
        int[] blocks = {R.id.inviteCoach, R.id.inviteBigCafe, R.id.inviteTalent, R.id.invitePartner};
        String[] links = {codes.personal_trainer.url, codes.super_star.url, codes.talent.url, codes.partner.url};
        PopupWindow share = null;
        for (int n = 0; n < types.length; n++) {
            Activity page = next(new Intent(intent).putExtra("inviteType", types[n]));
            ((ViewRootImpl) page.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
            SimpleDraweeView picture = page.findViewById(blocks[n]).findViewById(R.id.shareCode);
            waitUntil(() -> picture.getHierarchy().hasImage());
            assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
            Bitmap shown = bitmapOf(picture.getTopLevelDrawable());
            int[] pixels = new int[shown.getWidth() * shown.getHeight()];
            shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
            assertEquals(links[n], new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
            PopupWindow before = share;
            tap(page, R.id.ok);
            share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(share != before && share instanceof SharePopupWindow && share.isShowing());
        }
    }

    /** The picture that Fresco's wrapping drawables show. */
    private static Bitmap bitmapOf(Drawable d) {
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        if (d instanceof DrawableParent) return bitmapOf(((DrawableParent) d).getDrawable());
        Bitmap b = null;
        for (int i = 0; b == null && d instanceof ArrayDrawable && i < ((ArrayDrawable) d).getNumberOfLayers(); i++) b = bitmapOf(((ArrayDrawable) d).getDrawable(i));
        return b;
    }

    /** A phone number shorter than five digits is refused on the form; nothing is sent. */
    @Test
    public void shortPhoneIsRefused() throws Exception {
        signIn("13900060002");
        certified("13900060002");
        Activity apply = fillApplication("1390");
        waitUntil(() -> apply.findViewById(R.id.send).isEnabled());
        tap(apply, R.id.send);
        assertEquals(apply.getString(R.string.phone_number_wrong), ShadowToast.getTextOfLatestToast());
        String[] cookie = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900060002").put("password", "pay12345"), cookie);
        assertEquals(4, Screens.call("/v2/Partner/Summary", new JSONObject(), cookie).getInt("Err"));
    }

    /** The distribution center, opened from the account screen once its data has come. */
    private static Activity openDistributionCenter() {
        Activity account = launch(MyAccountActivity.class);
        waitUntil(() -> account.findViewById(R.id.distributionIncomeRecord).hasOnClickListeners());
        tap(account, R.id.distributionIncomeRecord);
        return next();
    }

    /** The account's distribution record opens the center with the resale revenue; the user's courses set up for reselling are listed. */
    @Test
    public void distributionCenter() throws Exception {
        int me = signIn("13900061001");
        Wallets.other("13900061011");
        int creatorId = com.galvoto.lightning.server.Accounts.account("13900061011").profileId;
        String[] mine = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900061001").put("password", "pay12345"), mine);
        Screens.call("/v2/Training/Group/Create", new JSONObject().put("Title", "Resold core").put("Distribution", 30).put("Items", "[]"), mine);
        Partner.resell(1, "Core by another", creatorId, me, creatorId, 500, 200);
        Activity center = openDistributionCenter();
        waitUntil(() -> ((TextView) center.findViewById(R.id.coinCount)).getText().toString().equals("20"));
        assertEquals("20", ((TextView) center.findViewById(R.id.todayGet)).getText().toString());
        tap(center, R.id.checkCommission);
        Activity resell = next();
        shows(resell, "Resold core", "30");
    }

    /** A course's resale share changed on its detail page (55 of 200 bars) is saved: the reselling list shows the new share. */
    @Test
    public void resellShareSaved() throws Exception {
        signIn("13900063221");
        String[] mine = new String[1];
        Screens.call("/v2/Signin", new JSONObject().put("account", "13900063221").put("password", "pay12345"), mine);
        Screens.call("/v2/Training/Group/Create", new JSONObject().put("Title", "Resold legs").put("EnergyBar", 100)
                .put("Distribution", 30).put("Count", 1).put("Items", "[]"), mine);
        Activity center = openDistributionCenter();
        tap(center, R.id.checkCommission);
        Activity resell = next();
        shows(resell, "Resold legs", "30");
        tap(Wallets.row(resell, "Resold legs"));
        Activity detail = next();
        waitUntil(() -> detail.findViewById(R.id.saveBtn).isShown());
        type(detail, R.id.barInput, "200");
        type(detail, R.id.shareBarInput, "55");
        tap(detail, R.id.saveBtn);
        waitUntil(() -> detail.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        tap(center, R.id.checkCommission);
        shows(next(), "Resold legs", "55");
    }

    /** Courses the user resold show as rows of the distribution record, each with its course and time. */
    @Test
    public void resellRecords() throws Exception {
        int me = signIn("13900061002");
        Wallets.other("13900061012");
        int creatorId = com.galvoto.lightning.server.Accounts.account("13900061012").profileId;
        Partner.resell(5, "Back resold 61002", creatorId, me, creatorId, 600, 100);
        Partner.resell(2, "Core resold 61002", creatorId, me, creatorId, 500, 200);
        Partner.resell(3, "Legs resold 61002", creatorId, me, creatorId, 800, 300);
        Partner.resell(4, "Arms by me 61002", me, creatorId, creatorId, 700, 100);
        Activity center = openDistributionCenter();
        tap(center, R.id.distributionRecord);
        Activity records = next();
        shows(records, "Legs resold 61002", "Arms by me 61002");
        View mine = null;
        for (Fragment tab : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof ResellRecordFragment)) continue;
            boolean resold = tab instanceof ResellDetailFragment; // tab 1, "distributed by me"; tab 0 "created by me"
            List<String> rows = Arrays.asList(resold ? "Legs resold 61002" : "Arms by me 61002", "runner1012", resold ? "+30" : "+60");
            waitUntil(() -> Screens.texts(tab.getView()).containsAll(rows));
            assertFalse(Screens.texts(tab.getView()).contains(resold ? "Arms by me 61002" : "Legs resold 61002"));
            if (resold) mine = tab.getView();
        }
        View page = mine; // three rows: both totals stay in the window; a month with no record shows the word
        View tab = ((View) Screens.views(records.findViewById(R.id.tabLayout), TextView.class).stream()
                .filter(t -> t.getText().toString().equals(records.getString(R.string.activity_distribute_record_my_distibute))).findFirst().get().getParent()).findViewById(R.id.tab);
        assertTrue(inWindow(tab));
        tap(tab);
        assertEquals(1, Screens.slid(records.findViewById(R.id.viewPager)));
        waitUntil(() -> ((TextView) page.findViewById(R.id.count)).getText().toString().equals("3"));
        assertTrue(inWindow(page.findViewById(R.id.count)) && inWindow(page.findViewById(R.id.income)));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int n = 0; n < 3; n++) { // each of the three rows whole in the window in turn
            list.scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            View row = list.getLayoutManager().findViewByPosition(n);
            assertTrue("row " + n, row != null && inWindow(row));
        }
        tap(records, R.id.search);
        ((NumberPicker) Screens.dialogView(R.id.np_year)).setValue(2018);
        tap(Screens.dialogView(R.id.tv_ok));
        waitUntil(() -> inWindow(page.findViewById(R.id.noResult)));
        assertEquals(Arrays.asList(records.getString(R.string.record_empty)), Screens.texts(page.findViewById(R.id.noResult)));
    }
}
