/*
 * Server stand-in, partner and distribution area: each profile's partner application
 * (/v2/Partner, its renewal /v2/Partner/Renew, bean/ReqPartnerResultBean; State 1 under review,
 * 2 approved, 3 refused with PartnerFail.Reason; ShareCode is bean/ResShareCode as JSON, a sign-up
 * link and the address of its QR picture per invite type), the partner's invited users and the
 * revenue share of what they pay in the store (/v2/Partner/Invited/RevenueLog, and its sum
 * /v2/Partner/Invited/Revenue), listed by the app's Type (0 personal trainers, 1
 * big shots, 2 talents, 3 other users, 4 approved partners), the partner's withdrawals
 * (/v2/Partner/WithdrawLog, bean/ResWithdrawLog) and analyses, and the resellers'
 * revenue (/v2/Reseller/...), written from the app's calls (mychange/net/ApiService
 * "/v2/Partner...", "/v2/Reseller...", mychange/contract/ApplyRepository and the partner and
 * distribution screens). review() stands for the server's reviewer, invite() for a sign-up
 * through a partner's share code, withdraw() for a withdrawal on the web page (the main page's
 * withdraw opens it) and resell() for a sale of a course through a reseller's link.
 * Lists by Offset give the 20 rows from there, newest first. Codes: 1 no session, 2 a required
 * field is empty, 4 no application, 5 not enough coins.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Partner {

    /** The partner's share, in percent, of what an invited user pays. */
    public static final int REVENUE_PERCENT = 10;

    /** Applications by profile id. */
    private static final Map<Integer, JsonObject> applications = new LinkedHashMap<>();
    /** Invited users: invited profile id to {PartnerId, InvitedDate}. */
    private static final Map<Integer, JsonObject> invited = new LinkedHashMap<>();
    /** Revenue of partners: {PartnerId, ProfileId, Cost, PartnerRevenue, Created}, oldest first. */
    private static final List<JsonObject> revenue = new ArrayList<>();
    /** Withdrawals of partners (bean/ResWithdrawLog keys), oldest first. */
    private static final List<JsonObject> withdrawals = new ArrayList<>();
    /** Sales through resellers (bean/ResResellerRevenueLog keys), oldest first. */
    private static final List<JsonObject> resales = new ArrayList<>();
    /** Organizations a partner may belong to (bean/RefPartnerOrganization keys). */
    public static final List<JsonObject> organizations = new ArrayList<>();
    private static int nextId = 1;

    static void register(StandInServer s) {
        s.on("/v2/Partner", r -> r.method.equals("POST") ? apply(r, false) : mine(r));
        s.on("/v2/Partner/Renew", r -> apply(r, true));
        s.on("/v2/Partner/Summary", Partner::mine);
        s.on("/v2/Partner/Organization", r -> organizations);
        s.on("/v2/Partner/Invited", Partner::invitedList);
        s.on("/v2/Partner/Invited/RevenueLog", r -> Wallet.byOffset(r, revenueRows(r)));
        s.on("/v2/Partner/Invited/Revenue", r -> revenueRows(r).stream().mapToInt(v -> v.get("PartnerRevenue").getAsInt()).sum());
        s.on("/v2/Partner/WithdrawLog", Partner::withdrawLog);
        s.on("/v2/Partner/IncomeAnalysis", Partner::incomeAnalysis);
        s.on("/v2/Partner/NewInvitedAnalysis", Partner::newInvitedAnalysis);
        s.on("/v2/Reseller/Summary", Partner::resellerSummary);
        s.on("/v2/Reseller/Revenue/Mine", r -> resaleTotal(r, "ResellerId"));
        s.on("/v2/Reseller/Revenue/Mine/Log", r -> Wallet.byOffset(r, resaleRows(r, "ResellerId")));
        s.on("/v2/Reseller/Revenue/Reselling", r -> resaleTotal(r, "ProfileId"));
        s.on("/v2/Reseller/Revenue/Reselling/Log", r -> Wallet.byOffset(r, resaleRows(r, "ProfileId")));
        s.on("/v2/Reseller/TrainingGroup", Partner::resellingGroups);
    }

    /** The reviewer's decision on the profile's pending application (its renewal when there is one). */
    public static synchronized void review(int profileId, boolean approved, String reason) {
        JsonObject a = applications.get(profileId);
        JsonObject pending = a.has("Renew") && !a.get("Renew").isJsonNull() ? a.get("Renew").getAsJsonObject() : a;
        pending.addProperty("State", approved ? 2 : 3);
        if (!approved) {
            JsonObject fail = new JsonObject();
            fail.addProperty("Reason", reason);
            pending.add("PartnerFail", fail);
            return;
        }
        pending.add("PartnerFail", JsonNull.INSTANCE);
        String date = Wallet.now();
        a.addProperty("State", 2);
        a.addProperty("Expire", (Integer.parseInt(date.substring(0, 4)) + 1) + date.substring(4));
        a.addProperty("Updated", date);
        if (pending != a) a.add("Renew", JsonNull.INSTANCE);
        Accounts.profileById(profileId).addProperty("PartnerCertDate", date);
    }

    /** A user signed up through the partner's share code. */
    public static synchronized void invite(int partnerId, int invitedId) {
        JsonObject i = new JsonObject();
        i.addProperty("PartnerId", partnerId);
        i.addProperty("InvitedDate", Wallet.now());
        invited.put(invitedId, i);
    }

    /** The partner's coins withdrawn to an account on the web page; the withdrawal waits for review (Status 0). */
    public static synchronized void withdraw(int partnerId, long coins, String account) throws StandInServer.Failure {
        JsonObject a = applications.get(partnerId);
        if (a == null) throw new StandInServer.Failure(4, "no partner application");
        if (coins <= 0 || a.get("CurEnergyCoin").getAsLong() < coins) throw new StandInServer.Failure(5, "not enough coins");
        a.addProperty("CurEnergyCoin", a.get("CurEnergyCoin").getAsLong() - coins);
        a.addProperty("TotalWithdraw", a.get("TotalWithdraw").getAsLong() + coins);
        JsonObject row = new JsonObject();
        row.addProperty("Id", nextId++);
        row.addProperty("PartnerId", partnerId);
        row.addProperty("Money", coins);
        row.addProperty("Tax", 0);
        row.addProperty("Charge", 0);
        row.addProperty("Comment", "");
        row.addProperty("WithdrawAccountType", 1);
        row.addProperty("WithdrawAccountCompany", "");
        row.addProperty("Account", account);
        row.addProperty("Status", 0);
        row.addProperty("CreatedAt", Wallet.now());
        row.addProperty("UpdatedAt", Wallet.now());
        withdrawals.add(row);
    }

    /** A course of the creator (profileId) sold for bars through a reseller's link; the reseller gets his share in coins. */
    public static synchronized void resell(int groupId, String groupTitle, int creatorId, int resellerId, int customerId, long priceBar, long shareBar) {
        JsonObject row = new JsonObject();
        row.addProperty("Id", nextId++);
        row.addProperty("GroupId", groupId);
        row.addProperty("GroupTitle", groupTitle);
        row.addProperty("ProfileId", creatorId);
        row.addProperty("ResellerId", resellerId);
        row.addProperty("CustomerId", customerId);
        row.addProperty("CreatorNickName", Community.str(Accounts.profileById(creatorId), "NickName"));
        row.addProperty("DistributorNickName", Community.str(Accounts.profileById(resellerId), "NickName"));
        row.addProperty("CustomerNickName", Community.str(Accounts.profileById(customerId), "NickName"));
        row.addProperty("PriceEnergyBar", priceBar);
        row.addProperty("DistEnergyBar", shareBar);
        row.addProperty("IncomeDistEnergyCoin", shareBar / Wallet.BAR_TO_COIN);
        row.addProperty("IncomeEnergyCoin", (priceBar - shareBar) / Wallet.BAR_TO_COIN);
        row.addProperty("Created", Wallet.now());
        row.addProperty("Updated", Wallet.now());
        resales.add(row);
        Wallet.resellerIncome(resellerId, shareBar / Wallet.BAR_TO_COIN);
    }

    /** What an invited user paid in the store: his partner gets the share. */
    static synchronized void paid(int profileId, double price) {
        JsonObject i = invited.get(profileId);
        if (i == null) return;
        int partnerId = i.get("PartnerId").getAsInt();
        int cost = (int) Math.round(price * 100);
        JsonObject row = new JsonObject();
        row.addProperty("Id", nextId++);
        row.addProperty("PartnerId", partnerId);
        row.addProperty("ProfileId", profileId);
        row.addProperty("Cost", cost);
        row.addProperty("PartnerRevenue", cost * REVENUE_PERCENT / 100);
        row.addProperty("Created", Wallet.now());
        row.addProperty("Updated", Wallet.now());
        revenue.add(row);
        Wallet.partnerIncome(partnerId, cost * REVENUE_PERCENT / 100);
        JsonObject a = applications.get(partnerId);
        if (a != null) {
            a.addProperty("TotalEnergyCoin", a.get("TotalEnergyCoin").getAsLong() + cost * REVENUE_PERCENT / 100);
            a.addProperty("CurEnergyCoin", a.get("CurEnergyCoin").getAsLong() + cost * REVENUE_PERCENT / 100);
        }
    }

    private static synchronized Object mine(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject a = applications.get(me);
        if (a == null) throw new StandInServer.Failure(4, "no partner application");
        int count = 0;
        for (JsonObject i : invited.values()) {
            if (i.get("PartnerId").getAsInt() == me) count++;
        }
        a.addProperty("TotalInvited", count);
        return a;
    }

    private static synchronized Object apply(StandInServer.Request r, boolean renew) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        for (String k : new String[]{"Name", "Phone", "IdCardFrontUrl", "IdCardBackUrl"}) {
            if (Community.str(b, k).isEmpty()) throw new StandInServer.Failure(2, "a required field is empty: " + k);
        }
        JsonObject old = applications.get(me);
        if (renew && old == null) throw new StandInServer.Failure(4, "no partner application to renew");
        b.remove("Renew");
        b.remove("PartnerFail");
        b.addProperty("State", 1);
        b.addProperty("ProfileId", me);
        b.addProperty("Created", Wallet.now());
        b.addProperty("Updated", Wallet.now());
        if (renew) {
            b.addProperty("Id", old.get("Id").getAsInt());
            old.add("Renew", b);
            return old;
        }
        b.addProperty("Id", nextId++);
        b.addProperty("ShareCode", shareCode(me));
        b.addProperty("TotalPay", 0);
        b.addProperty("TotalEnergyCoin", 0);
        b.addProperty("CurEnergyCoin", 0);
        b.addProperty("TotalWithdraw", 0);
        applications.put(me, b);
        return b;
    }

    /** The partner's share codes (bean/ResShareCode as JSON): per invite type, the sign-up link with the code and its QR picture's address. */
    private static String shareCode(int me) {
        JsonObject out = new JsonObject();
        String code = "P" + (100000 + me);
        for (String type : new String[]{"personal_trainer", "super_star", "talent", "partner"}) {
            JsonObject c = new JsonObject();
            c.addProperty("url", System.getProperty("lightning.server", "") + "invite?ShareCode=" + code + "&Type=" + type);
            c.addProperty("code", System.getProperty("lightning.server", "") + "files/share/" + code + "-" + type + ".png");
            Sport.store("share/" + code + "-" + type + ".png", new StandInServer.Raw(qr(c.get("url").getAsString()), "image/png"));
            out.add(type, c);
        }
        return out.toString();
    }

    /** A PNG of the text's QR code, 200 px a side. */
    private static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the invited user is of the app's Type: 0 to 2 by its IsPersonalTrainer, IsSuperStar, IsTalent; 3 none of them; 4 an approved partner. */
    private static boolean ofType(int id, int type) {
        JsonObject p = Accounts.profileById(id);
        String[] marks = {"IsPersonalTrainer", "IsSuperStar", "IsTalent"};
        boolean marked = false;
        for (int n = 0; n < marks.length; n++) {
            boolean has = p.has(marks[n]) && p.get(marks[n]).getAsInt() == 1;
            if (n == type) return has;
            marked |= has;
        }
        JsonObject a = applications.get(id);
        return type == 4 ? a != null && a.get("State").getAsInt() == 2 : !marked;
    }

    private static JsonObject userRow(int id) {
        JsonObject p = Accounts.profileById(id);
        JsonObject row = new JsonObject();
        row.addProperty("Id", id);
        row.addProperty("NickName", Community.str(p, "NickName"));
        row.addProperty("PhotoUrl", Community.str(p, "PhotoUrl"));
        row.addProperty("RealName", "");
        row.add("DisplayId", p.get("DisplayId"));
        for (String k : new String[]{"IsCertified", "IsTalent", "IsPersonalTrainer", "IsSuperStar"}) {
            row.addProperty(k, p.has(k) ? p.get(k).getAsInt() : 0);
        }
        return row;
    }

    /** Users the partner invited whose nickname contains Key, newest first, with their revenue. */
    private static synchronized Object invitedList(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String key = r.query.getOrDefault("Key", "");
        String month = Wallet.now().substring(0, 7);
        List<JsonObject> out = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(invited.keySet());
        for (int n = ids.size() - 1; n >= 0; n--) {
            int id = ids.get(n);
            JsonObject i = invited.get(id);
            if (i.get("PartnerId").getAsInt() != me || !ofType(id, Wallet.intQ(r, "Type"))) continue;
            JsonObject row = userRow(id);
            if (!row.get("NickName").getAsString().contains(key)) continue;
            int total = 0, thisMonth = 0;
            for (JsonObject v : revenue) {
                if (v.get("ProfileId").getAsInt() != id) continue;
                total += v.get("PartnerRevenue").getAsInt();
                if (v.get("Created").getAsString().startsWith(month)) thisMonth += v.get("PartnerRevenue").getAsInt();
            }
            row.addProperty("MonthRevenue", thisMonth);
            row.addProperty("PrevMonthRevenue", 0);
            row.addProperty("TotalRevenue", total);
            row.add("InvitedDate", i.get("InvitedDate"));
            out.add(row);
        }
        return Wallet.byOffset(r, out);
    }

    /** The revenue rows of the month (Year 0 for all) from invited users of the Type whose nickname contains Key, newest first. */
    private static synchronized List<JsonObject> revenueRows(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String key = r.query.getOrDefault("Key", "");
        List<JsonObject> out = new ArrayList<>();
        for (int n = revenue.size() - 1; n >= 0; n--) {
            JsonObject v = revenue.get(n);
            if (v.get("PartnerId").getAsInt() != me || !Wallet.inMonth(v.get("Created").getAsString(), Wallet.intQ(r, "Year"), Wallet.intQ(r, "Month"))
                    || !ofType(v.get("ProfileId").getAsInt(), Wallet.intQ(r, "Type"))) continue;
            JsonObject row = userRow(v.get("ProfileId").getAsInt());
            if (!row.get("NickName").getAsString().contains(key)) continue;
            row.add("Id", v.get("Id"));
            row.add("Cost", v.get("Cost"));
            row.add("PartnerRevenue", v.get("PartnerRevenue"));
            row.add("Created", v.get("Created"));
            row.add("Updated", v.get("Updated"));
            out.add(row);
        }
        return out;
    }

    /** The partner's withdrawals of the month (Year 0 for all), newest first. */
    private static synchronized Object withdrawLog(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (int n = withdrawals.size() - 1; n >= 0; n--) {
            JsonObject w = withdrawals.get(n);
            if (w.get("PartnerId").getAsInt() == me && Wallet.inMonth(w.get("CreatedAt").getAsString(), Wallet.intQ(r, "Year"), Wallet.intQ(r, "Month"))) out.add(w);
        }
        return Wallet.byOffset(r, out);
    }

    private static boolean between(String date, StandInServer.Request r) {
        String start = r.query.getOrDefault("Start", ""), end = r.query.getOrDefault("End", "");
        String day = date.substring(0, 10);
        return (start.isEmpty() || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                && (end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }

    /** The partner's revenue between Start and End: one row (Type 1, the store). */
    private static synchronized Object incomeAnalysis(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int count = 0, total = 0;
        for (JsonObject v : revenue) {
            if (v.get("PartnerId").getAsInt() == me && between(v.get("Created").getAsString(), r)) {
                count++;
                total += v.get("PartnerRevenue").getAsInt();
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("Type", 1);
        row.addProperty("RevenueCount", count);
        row.addProperty("TotalRevenue", total);
        JsonArray out = new JsonArray();
        out.add(row);
        return out;
    }

    /** Users invited each day between Start and End, with the running total. */
    private static synchronized Object newInvitedAnalysis(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        Map<String, Integer> byDay = new LinkedHashMap<>();
        for (JsonObject i : invited.values()) {
            if (i.get("PartnerId").getAsInt() == me && between(i.get("InvitedDate").getAsString(), r)) {
                byDay.merge(i.get("InvitedDate").getAsString().substring(0, 10), 1, Integer::sum);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        int total = 0;
        for (Map.Entry<String, Integer> e : byDay.entrySet()) {
            total += e.getValue();
            JsonObject row = new JsonObject();
            row.addProperty("Date", e.getKey());
            row.addProperty("NewUser", e.getValue());
            row.addProperty("TotalUser", total);
            out.add(row);
        }
        return out;
    }

    private static synchronized Object resellerSummary(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String day = Wallet.now().substring(0, 10);
        long total = 0, today = 0;
        for (JsonObject v : resales) {
            if (v.get("ResellerId").getAsInt() != me) continue;
            total += v.get("IncomeDistEnergyCoin").getAsLong();
            if (v.get("Created").getAsString().startsWith(day)) today += v.get("IncomeDistEnergyCoin").getAsLong();
        }
        JsonObject out = new JsonObject();
        out.addProperty("TotalRevenue", total);
        out.addProperty("TodayRevenue", today);
        return out;
    }

    /** Sales of the month where the asker is the reseller (ResellerId) or the course's creator (ProfileId), newest first. */
    private static synchronized List<JsonObject> resaleRows(StandInServer.Request r, String role) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (int n = resales.size() - 1; n >= 0; n--) {
            JsonObject v = resales.get(n);
            if (v.get(role).getAsInt() == me && Wallet.inMonth(v.get("Created").getAsString(), Wallet.intQ(r, "Year"), Wallet.intQ(r, "Month"))) out.add(v);
        }
        return out;
    }

    private static synchronized Object resaleTotal(StandInServer.Request r, String role) throws StandInServer.Failure {
        long coins = 0;
        List<JsonObject> rows = resaleRows(r, role);
        for (JsonObject v : rows) coins += v.get(role.equals("ResellerId") ? "IncomeDistEnergyCoin" : "IncomeEnergyCoin").getAsLong();
        JsonObject out = new JsonObject();
        out.addProperty("Count", rows.size());
        out.addProperty("RevenueEnergyCoin", coins);
        return out;
    }

    /** The asker's trainings set up for reselling (a share, Distribution, above 0), with their sales, by last id. */
    private static synchronized Object resellingGroups(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int lastId = Wallet.intQ(r, "Offset");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> groups = new ArrayList<>(Training.groups.values());
        for (int n = groups.size() - 1; n >= 0 && out.size() < 20; n--) {
            JsonObject g = groups.get(n);
            int id = g.get("Id").getAsInt();
            if (g.get("ProfileId").getAsInt() != me || !g.has("Distribution") || g.get("Distribution").getAsInt() <= 0) continue;
            if (lastId != 0 && id >= lastId) continue;
            int used = 0;
            for (JsonObject v : resales) {
                if (v.get("GroupId").getAsInt() == id) used++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("Id", id);
            row.add("Title", g.get("Title"));
            row.add("ImageUrl", g.get("ImageUrl"));
            row.add("Distribution", g.get("Distribution"));
            row.addProperty("Used", used);
            row.addProperty("ProcessDate", Community.str(g, "Date"));
            out.add(row);
        }
        return out;
    }
}
