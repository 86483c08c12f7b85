/*
 * Server stand-in, wallet and store area: each profile's energy bars and energy coins, the
 * exchange between them at the server's rates, the store's products and their purchase (the
 * payment channel's check, AliPay/Valid or WXPay/Valid, with the stand-in store's trade number,
 * which is the product id: unpaid unless a test marked that trade paid with markPaid, which no
 * call of the app reaches; each mark pays one purchase), the bar and coin records, the store
 * transactions, withdrawals, gifts (catalogue, sending, received/sent lists and the ranking of
 * givers) and storage slots, written
 * from the app's calls (mychange/net/ApiService "/v2/Profile/Wallet...", "/v2/Store/...",
 * "/v2/Profile/EnergyBar...", "/v2/Profile/EnergyCoin...", "/v2/Env/ExchangeRate", "/v2/Gift/Mine",
 * "/v2/Profile/Slot..."; http/APITrainService "/v2/Gift", "/v2/Gift/Send").
 * The store's catalogue (products, slot packages, gifts) holds what a test adds with addProduct,
 * addSlotProduct and addGift; withdrawals are made on the web (withdraw below stands for it).
 * Lists by Index give the 20 rows from that position, newest first; the store transactions are
 * paged by the last id shown. Codes: 1 no session, 2 a required amount is missing or too small,
 * 4 no such product/gift, 5 not enough bars or coins, 6 not paid.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Wallet {

    /** Bars that make one coin, and coins that make one bar. */
    public static final long BAR_TO_COIN = 10;
    public static final long COIN_TO_BAR = 10;
    /** Slots of each kind that a profile has before buying any. */
    public static final int FREE_SLOTS = 10;

    /** Wallets by profile id (model keys of bean/MyAccountCoinsBean). */
    private static final Map<Integer, JsonObject> wallets = new LinkedHashMap<>();
    /** Bar and coin records (bean/TradeBean keys), oldest first. */
    private static final List<JsonObject> barLog = new ArrayList<>();
    private static final List<JsonObject> coinLog = new ArrayList<>();
    /** Store transactions (bean/RechargeRecordBean keys), oldest first. */
    private static final List<JsonObject> transactions = new ArrayList<>();
    /** Withdrawals (bean/ResUserWithdrawLog keys plus ProfileId), oldest first. */
    private static final List<JsonObject> withdrawals = new ArrayList<>();
    /** The store's products, slot packages (with Type) and gifts. */
    private static final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> slotProducts = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    /** Gifts sent: {From, To, GiftId, EnergyBar, Date}, oldest first. */
    private static final List<JsonObject> sent = new ArrayList<>();
    /** Slots bought by profile: {action, group, plan}. */
    private static final Map<Integer, int[]> bought = new LinkedHashMap<>();
    /** Trade numbers that the payment channel reports paid, one purchase each. */
    private static final List<String> paidTrades = new ArrayList<>();
    private static int nextId = 1;

    static void register(StandInServer s) {
        s.on("/v2/Profile/Wallet", r -> wallet(Accounts.profileId(r)));
        s.on("/v2/Profile/Wallet/Today", Wallet::today);
        s.on("/v2/Profile/Wallet/Withdraw", Wallet::withdrawList);
        s.on("/v2/Env/ExchangeRate", r -> rates());
        s.on("/v2/Store/Product", r -> new ArrayList<>(products.values()));
        s.on("/v2/Store/AliPay/Valid", Wallet::paid);
        s.on("/v2/Store/WXPay/Valid", Wallet::paid);
        s.on("/v2/Store/Transaction", Wallet::transactionList);
        s.on("/v2/Profile/EnergyBar", r -> byIndex(r, own(barLog, Accounts.profileId(r))));
        s.on("/v2/Profile/EnergyCoin", r -> byIndex(r, own(coinLog, Accounts.profileId(r))));
        s.on("/v2/Profile/EnergyBar/Exchange", Wallet::barToCoin);
        s.on("/v2/Profile/EnergyCoin/Exchange", Wallet::coinToBar);
        s.on("/v2/Gift", r -> new ArrayList<>(gifts.values()));
        s.on("/v2/Gift/Send", Wallet::sendGift);
        s.on("/v2/Gift/Mine", Wallet::giftList);
        s.on("/v2/Profile/Slot", r -> slots(Accounts.profileId(r)));
        s.onPrefix("/v2/Profile/Slot/Product/", Wallet::slotProductList);
        s.on("/v2/Profile/Slot/Buy", Wallet::buySlots);
    }

    /** Adds a product to the store: energy bars for a price. Returns its id. */
    public static synchronized int addProduct(String title, double price, long energyBar) {
        JsonObject p = new JsonObject();
        int id = nextId++;
        p.addProperty("Id", id);
        p.addProperty("ProductId", "bars." + energyBar);
        p.addProperty("Title", title);
        p.addProperty("Info", title);
        p.addProperty("Price", price);
        p.addProperty("EnergyBar", energyBar);
        products.put(id, p);
        return id;
    }

    /** For tests only: the payment channel reports one payment of the trade (the product id). */
    public static synchronized void markPaid(int productId) {
        paidTrades.add(String.valueOf(productId));
    }

    /** Adds a slot package of a kind (0 actions, 1 trainings, 2 plans: the store screen's pages). Returns its id. */
    public static synchronized int addSlotProduct(int type, int slotCount, int energyBarCount) {
        JsonObject p = new JsonObject();
        int id = nextId++;
        p.addProperty("Id", id);
        p.addProperty("Type", type);
        p.addProperty("SlotCount", slotCount);
        p.addProperty("EnergyBarCount", energyBarCount);
        slotProducts.put(id, p);
        return id;
    }

    /** Adds a gift to the catalogue: it costs the giver bars and gives the receiver coins. */
    public static synchronized int addGift(String name, long energyBar, long energyCoin) {
        JsonObject g = new JsonObject();
        int id = nextId++;
        g.addProperty("Id", id);
        g.addProperty("Name", name);
        g.addProperty("Icon", "");
        g.addProperty("EnergyBar", energyBar);
        g.addProperty("EnergyCoin", energyCoin);
        gifts.put(id, g);
        return id;
    }

    /** A withdrawal of coins made on the web page. */
    public static synchronized void withdraw(int profileId, long coins) throws StandInServer.Failure {
        JsonObject w = wallet(profileId);
        if (coins <= 0) throw new StandInServer.Failure(2, "no amount");
        if (w.get("EnergyCoin").getAsLong() < coins) throw new StandInServer.Failure(5, "not enough coins");
        log(coinLog, profileId, 2, w, "EnergyCoin", -coins, 0);
        JsonObject row = new JsonObject();
        row.addProperty("Id", nextId++);
        row.addProperty("ProfileId", profileId);
        row.addProperty("WithdrawEnergyCoin", coins);
        row.addProperty("State", 1);
        row.addProperty("CreateDate", now());
        withdrawals.add(row);
    }

    /** Adds coins earned as a partner (Partner area's revenue). */
    static synchronized void partnerIncome(int profileId, long coins) {
        JsonObject w = wallet(profileId);
        w.addProperty("PartnerEnergyCoin", w.get("PartnerEnergyCoin").getAsLong() + coins);
    }

    /** Adds coins earned by reselling (Partner area's distribution). */
    static synchronized void resellerIncome(int profileId, long coins) {
        JsonObject w = wallet(profileId);
        w.addProperty("TotalResellerEnergyCoin", w.get("TotalResellerEnergyCoin").getAsLong() + coins);
        log(coinLog, profileId, 1, w, "EnergyCoin", coins, 5);
    }

    /** The profile's wallet, made empty on first use. */
    public static synchronized JsonObject wallet(int profileId) {
        JsonObject w = wallets.get(profileId);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("EnergyBar", 0);
            w.addProperty("EnergyCoin", 0);
            w.addProperty("PartnerEnergyCoin", 0);
            w.addProperty("TotalIncomeEnergyCoin", 0);
            w.addProperty("TotalResellerEnergyCoin", 0);
            wallets.put(profileId, w);
        }
        return w;
    }

    private static JsonObject rates() {
        JsonObject r = new JsonObject();
        r.addProperty("TransactionFees", 0);
        r.addProperty("EnergyBarToEnergyCoin", BAR_TO_COIN);
        r.addProperty("EnergyCoinToMoney", 100);
        r.addProperty("EnergyCoinToEnergyBar", COIN_TO_BAR);
        r.addProperty("PartnerRevenue", Partner.REVENUE_PERCENT);
        return r;
    }

    /** Changes a balance by delta and writes the record (Method 1 in, 2 out). */
    private static void log(List<JsonObject> log, int profileId, int method, JsonObject w, String key, long delta, int toType) {
        long old = w.get(key).getAsLong();
        w.addProperty(key, old + delta);
        JsonObject t = new JsonObject();
        t.addProperty("Id", nextId++);
        t.addProperty("ProfileId", profileId);
        t.addProperty("Method", method);
        t.addProperty("FromOldValue", old);
        t.addProperty("FromNewValue", old + delta);
        t.addProperty("FromDeltaValue", Math.abs(delta));
        t.addProperty("ToOldValue", 0);
        t.addProperty("ToNewValue", 0);
        t.addProperty("ToDeltaValue", 0);
        t.addProperty("FromType", 1);
        t.addProperty("ToType", toType);
        t.addProperty("ToTargetId", 0);
        t.addProperty("Date", now());
        log.add(t);
    }

    private static synchronized Object paid(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String tradeNo = r.query.getOrDefault("TradeNo", "");
        JsonObject product = tradeNo.matches("\\d+") ? products.get(Integer.parseInt(tradeNo)) : null;
        if (product == null) throw new StandInServer.Failure(4, "no such product");
        if (!paidTrades.remove(tradeNo)) throw new StandInServer.Failure(6, "not paid");
        JsonObject w = wallet(me);
        log(barLog, me, 1, w, "EnergyBar", product.get("EnergyBar").getAsLong(), 1);
        JsonObject t = new JsonObject();
        t.addProperty("Id", nextId++);
        t.addProperty("ProfileId", me);
        t.addProperty("TradeNo", tradeNo + "-" + t.get("Id").getAsInt());
        JsonObject p = new JsonObject();
        p.add("Id", product.get("Id"));
        p.add("ProductId", product.get("ProductId"));
        p.add("EnergyBar", product.get("EnergyBar"));
        p.add("Price", product.get("Price"));
        t.add("Product", p);
        t.addProperty("Method", r.path.contains("AliPay") ? 1 : 2);
        t.addProperty("Date", now());
        t.addProperty("State", 1);
        t.add("Price", product.get("Price"));
        JsonObject info = new JsonObject();
        info.add("Title", product.get("Title"));
        info.add("Info", product.get("Info"));
        t.add("Info", info);
        transactions.add(t);
        Partner.paid(me, product.get("Price").getAsDouble());
        return w;
    }

    private static synchronized Object transactionList(StandInServer.Request r) throws StandInServer.Failure {
        int lastId = intQ(r, "Index");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : own(transactions, Accounts.profileId(r))) {
            if ((lastId == 0 || t.get("Id").getAsInt() < lastId) && out.size() < 20) out.add(t);
        }
        return out;
    }

    private static synchronized Object barToCoin(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        long bars = r.json().has("EnergyBar") ? r.json().get("EnergyBar").getAsLong() : 0;
        if (bars < BAR_TO_COIN) throw new StandInServer.Failure(2, "too few energy bars");
        JsonObject w = wallet(me);
        if (w.get("EnergyBar").getAsLong() < bars) throw new StandInServer.Failure(5, "not enough energy bars");
        long coins = bars / BAR_TO_COIN;
        log(barLog, me, 2, w, "EnergyBar", -coins * BAR_TO_COIN, 6);
        log(coinLog, me, 1, w, "EnergyCoin", coins, 6);
        return w;
    }

    private static synchronized Object coinToBar(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        long coins = r.json().has("EnergyCoin") ? r.json().get("EnergyCoin").getAsLong() : 0;
        if (coins < COIN_TO_BAR) throw new StandInServer.Failure(2, "too few energy coins");
        JsonObject w = wallet(me);
        if (w.get("EnergyCoin").getAsLong() < coins) throw new StandInServer.Failure(5, "not enough energy coins");
        long bars = coins / COIN_TO_BAR;
        log(coinLog, me, 2, w, "EnergyCoin", -bars * COIN_TO_BAR, 6);
        log(barLog, me, 1, w, "EnergyBar", bars, 6);
        return w;
    }

    /** Coins that came in today (gifts and sales). */
    private static synchronized Object today(StandInServer.Request r) throws StandInServer.Failure {
        String day = now().substring(0, 10);
        long sum = 0;
        for (JsonObject t : own(coinLog, Accounts.profileId(r))) {
            if (t.get("Method").getAsInt() == 1 && t.get("ToType").getAsInt() != 6 && t.get("Date").getAsString().startsWith(day)) {
                sum += t.get("FromDeltaValue").getAsLong();
            }
        }
        return sum;
    }

    private static synchronized Object withdrawList(StandInServer.Request r) throws StandInServer.Failure {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : own(withdrawals, Accounts.profileId(r))) {
            if (inMonth(w.get("CreateDate").getAsString(), intQ(r, "Year"), intQ(r, "Month"))) out.add(w);
        }
        return byOffset(r, out);
    }

    /** The giver pays the gift's bars; the receiver (TargetId) earns its coins as content income. */
    private static synchronized Object sendGift(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        JsonObject gift = gifts.get(b.has("GiftId") ? b.get("GiftId").getAsInt() : 0);
        int to = b.has("TargetId") ? b.get("TargetId").getAsInt() : 0;
        if (gift == null || Accounts.profileById(to) == null) throw new StandInServer.Failure(4, "no such gift or user");
        JsonObject w = wallet(me);
        long bars = gift.get("EnergyBar").getAsLong();
        if (w.get("EnergyBar").getAsLong() < bars) throw new StandInServer.Failure(5, "not enough energy bars");
        log(barLog, me, 2, w, "EnergyBar", -bars, 3);
        JsonObject target = wallet(to);
        long coins = gift.get("EnergyCoin").getAsLong();
        log(coinLog, to, 1, target, "EnergyCoin", coins, 3);
        target.addProperty("TotalIncomeEnergyCoin", target.get("TotalIncomeEnergyCoin").getAsLong() + coins);
        JsonObject s = new JsonObject();
        s.addProperty("From", me);
        s.addProperty("To", to);
        s.add("GiftId", gift.get("Id"));
        s.addProperty("EnergyBar", bars);
        s.addProperty("Date", now());
        sent.add(s);
        JsonObject out = new JsonObject();
        out.add("EnergyBar", w.get("EnergyBar"));
        return out;
    }

    /** Type 0 gifts received, 1 sent, 2..4 the givers of the day, week, all time by bars given. */
    private static synchronized Object giftList(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int type = intQ(r, "Type");
        List<JsonObject> rows = new ArrayList<>();
        if (type < 2) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                JsonObject s = sent.get(i);
                if (s.get(type == 0 ? "To" : "From").getAsInt() == me) {
                    rows.add(giftRow(s.get(type == 0 ? "From" : "To").getAsInt(), s));
                }
            }
            return byIndex(r, rows);
        }
        long since = type == 2 ? System.currentTimeMillis() - 86400000L : type == 3 ? System.currentTimeMillis() - 7 * 86400000L : 0;
        Map<Integer, Long> totals = new LinkedHashMap<>();
        Map<Integer, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject s : sent) {
            if (s.get("To").getAsInt() != me || parse(s.get("Date").getAsString()) < since) continue;
            int from = s.get("From").getAsInt();
            totals.put(from, totals.getOrDefault(from, 0L) + s.get("EnergyBar").getAsLong());
            last.put(from, s);
        }
        List<Integer> givers = new ArrayList<>(totals.keySet());
        givers.sort((a, b) -> Long.compare(totals.get(b), totals.get(a)));
        for (int giver : givers) rows.add(giftRow(giver, last.get(giver)));
        return byIndex(r, rows);
    }

    private static JsonObject giftRow(int other, JsonObject s) {
        JsonObject p = Accounts.profileById(other);
        JsonObject row = new JsonObject();
        row.addProperty("Id", other);
        row.addProperty("NickName", Community.str(p, "NickName"));
        row.addProperty("PhotoUrl", Community.str(p, "PhotoUrl"));
        for (String k : new String[]{"IsCertified", "IsTalent", "IsPersonalTrainer", "IsSuperStar"}) {
            row.addProperty(k, p.has(k) ? p.get(k).getAsInt() : 0);
        }
        row.add("Icon", gifts.get(s.get("GiftId").getAsInt()).get("Icon"));
        row.add("Date", s.get("Date"));
        return row;
    }

    private static synchronized JsonObject slots(int me) {
        int[] extra = bought.getOrDefault(me, new int[3]);
        JsonObject s = new JsonObject();
        s.addProperty("LimitGroup", FREE_SLOTS + extra[1]);
        s.addProperty("LimitAction", FREE_SLOTS + extra[0]);
        s.addProperty("LimitPlan", FREE_SLOTS + extra[2]);
        s.addProperty("UsedGroup", countOwn(Training.groups, me));
        s.addProperty("UsedAction", countOwn(Training.actions, me));
        s.addProperty("UsedPlan", countOwn(Training.plans, me));
        return s;
    }

    private static int countOwn(Map<Integer, JsonObject> items, int me) {
        int n = 0;
        for (JsonObject o : items.values()) {
            if (o.has("ProfileId") && o.get("ProfileId").getAsInt() == me) n++;
        }
        return n;
    }

    private static synchronized Object slotProductList(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        String type = r.path.substring(r.path.lastIndexOf('/') + 1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : slotProducts.values()) {
            if (p.get("Type").getAsString().equals(type)) out.add(p);
        }
        return out;
    }

    private static synchronized Object buySlots(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonElement id = r.json().get("Id");
        JsonObject p = id == null ? null : slotProducts.get(id.getAsInt());
        if (p == null) throw new StandInServer.Failure(4, "no such package");
        JsonObject w = wallet(me);
        long price = p.get("EnergyBarCount").getAsLong();
        if (w.get("EnergyBar").getAsLong() < price) throw new StandInServer.Failure(5, "not enough energy bars");
        log(barLog, me, 2, w, "EnergyBar", -price, 7);
        int[] extra = bought.computeIfAbsent(me, k -> new int[3]);
        extra[p.get("Type").getAsInt()] += p.get("SlotCount").getAsInt();
        JsonObject out = new JsonObject();
        out.add("SlotInfo", slots(me));
        out.add("EnergyBar", w.get("EnergyBar"));
        out.add("EnergyCoin", w.get("EnergyCoin"));
        return out;
    }

    /** The profile's rows of a log, newest first. */
    static List<JsonObject> own(List<JsonObject> log, int profileId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).get("ProfileId").getAsInt() == profileId) out.add(log.get(i));
        }
        return out;
    }

    static List<JsonObject> byIndex(StandInServer.Request r, List<JsonObject> rows) {
        int from = Math.max(0, intQ(r, "Index"));
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + 20, rows.size())));
    }

    static List<JsonObject> byOffset(StandInServer.Request r, List<JsonObject> rows) {
        int from = Math.max(0, intQ(r, "Offset"));
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + 20, rows.size())));
    }

    /** Whether a date is in the month (year 0 for any time). */
    static boolean inMonth(String date, int year, int month) {
        return year == 0 || date.startsWith(String.format("%04d-%02d", year, month));
    }

    static int intQ(StandInServer.Request r, String key) {
        String v = r.query.get(key);
        return v == null || !v.matches("-?\\d+") ? 0 : Integer.parseInt(v);
    }

    static long parse(String date) {
        try {
            return new SimpleDateFormat(StandInServer.DATE).parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static String now() {
        return StandInServer.date(System.currentTimeMillis());
    }
}
