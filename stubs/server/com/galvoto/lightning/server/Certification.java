/*
 * Server stand-in, certification area: each profile's applications for the real-name
 * certification (/v2/Profile/Auth, bean/CertificationBean), the talent certification (/v2/Talent,
 * /v2/Talent/Cert, bean/AuthApplyBean), the personal trainer certification (/v2/PersonalTrainer,
 * bean/PersonalTrainer) and the super star certification (/v2/SuperStar, bean/SuperStarBean), each
 * with its renewal (".../Renew", kept as the application's Renew until reviewed), written from
 * the app's calls (mychange/net/ApiService, mychange/presenter/CardTypeProvider, ApplyDataLoader,
 * ApplyActionPresenter, PersonalTrainerPresenter, mychange/mvp/bigshot/BigShotPresenter).
 * An application's State: 1 under review, 0 passed, 2 refused (Notes: the reason). The profile
 * carries the outcome for the app (IsCertified, IsTalent, IsPersonalTrainer, IsSuperStar: 0 none,
 * 1 certified, 2 refused, 3 under review); a passed trainer certification makes the profile a
 * trainer of the personal-training area (Coaching.certify). review() stands for the server's
 * reviewer. The trainer or star application is answered as an empty object before there is one.
 * Codes: 1 no session, 2 a required field is empty, 4 no application to renew, 6 conditions of
 * the talent certification not met, 7 the real-name certification must pass first.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Certification {

    /** The kinds of certification and the profile flag of each. */
    public static final String NAME = "IsCertified", TALENT = "IsTalent", TRAINER = "IsPersonalTrainer", STAR = "IsSuperStar";
    /** What the talent certification asks for: posts, replies, recommended posts, fans, trainings used, likes. */
    public static final int LIMIT_CONTENT = 1, LIMIT_REPLY = 0, LIMIT_RECOMMEND = 0, LIMIT_FANS = 0, LIMIT_TRAINING = 0, LIMIT_LIKE = 0;

    /** Applications by "kind profileId". */
    private static final Map<String, JsonObject> applications = new LinkedHashMap<>();
    private static int nextId = 1;

    static void register(StandInServer s) {
        s.on("/v2/Profile/Auth", r -> r.method.equals("POST") ? apply(r, NAME, false) : applications.get(NAME + " " + Accounts.profileId(r)));
        s.on("/v2/Profile/Auth/Renew", r -> apply(r, NAME, true));
        s.on("/v2/Talent", Certification::talent);
        s.on("/v2/Talent/Cert", Certification::talentCert);
        s.on("/v2/PersonalTrainer", r -> r.method.equals("POST") ? apply(r, TRAINER, false) : both(r, TRAINER, "PTCert"));
        s.on("/v2/PersonalTrainer/Renew", r -> apply(r, TRAINER, true));
        s.on("/v2/SuperStar", r -> r.method.equals("POST") ? apply(r, STAR, false) : both(r, STAR, "SSCert"));
        s.on("/v2/SuperStar/Renew", r -> apply(r, STAR, true));
    }

    /** The profile's application of a kind, or null. */
    public static synchronized JsonObject application(String kind, int profileId) {
        return applications.get(kind + " " + profileId);
    }

    /**
     * The reviewer's decision on the profile's pending application of a kind (its renewal when
     * there is one): passed, or refused with the reason.
     */
    public static synchronized void review(String kind, int profileId, boolean passed, String reason) {
        JsonObject a = applications.get(kind + " " + profileId);
        JsonObject pending = a.has("Renew") && !a.get("Renew").isJsonNull() ? a.get("Renew").getAsJsonObject() : a;
        pending.addProperty("State", passed ? 0 : 2);
        pending.addProperty("Notes", passed ? "" : reason);
        if (pending != a && passed) {
            for (Map.Entry<String, JsonElement> e : pending.entrySet()) a.add(e.getKey(), e.getValue());
            a.add("Renew", JsonNull.INSTANCE);
        }
        if (pending == a || passed) Accounts.profileById(profileId).addProperty(kind, passed ? 1 : 2);
        if (passed && kind.equals(TRAINER)) Coaching.certify(profileId);
    }

    /** A new application (or a renewal of one) of a kind, under review. */
    private static synchronized Object apply(StandInServer.Request r, String kind, boolean renew) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        String required = kind.equals(NAME) ? "Identification" : kind.equals(TRAINER) ? "ProQualification" : "IdentifyDescription";
        if (kind.equals(NAME) && Community.str(b, "Name").isEmpty() || Community.str(b, required).isEmpty()) {
            throw new StandInServer.Failure(2, "a required field is empty");
        }
        JsonObject profile = Accounts.profileById(me);
        if (!kind.equals(NAME) && !(profile.has(NAME) && profile.get(NAME).getAsInt() == 1)) {
            throw new StandInServer.Failure(7, "the real-name certification must pass first");
        }
        JsonObject old = applications.get(kind + " " + me);
        if (renew && old == null) throw new StandInServer.Failure(4, "no certification to renew");
        b.remove("Renew");
        b.addProperty("Id", renew ? old.get("Id").getAsInt() : nextId++);
        b.addProperty("State", 1);
        b.addProperty("Notes", "");
        b.addProperty("Date", Wallet.now());
        if (renew) {
            old.add("Renew", b);
        } else {
            applications.put(kind + " " + me, b);
            profile.addProperty(kind, 3);
        }
        return null;
    }

    /** The trainer or star application (key) with the real-name certification, as the app reads them. */
    private static synchronized Object both(StandInServer.Request r, String kind, String key) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject out = new JsonObject();
        JsonObject own = applications.get(kind + " " + me);
        out.add(key, own == null ? new JsonObject() : own);
        out.add("UserCert", applications.get(NAME + " " + me));
        out.addProperty("CheckPhone", Community.str(Accounts.profileById(me), "Phone").isEmpty() ? 0 : 1);
        return out;
    }

    /** The talent conditions: what the profile has and what is asked. */
    private static synchronized JsonObject talent(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject t = new JsonObject();
        int content = 0, reply = 0, like = 0, fans = 0, trainings = 0;
        for (JsonObject p : Community.posts.values()) {
            if (p.get("ProfileId").getAsInt() == me) {
                content++;
                like += p.has("LikeCount") ? p.get("LikeCount").getAsInt() : 0;
            }
        }
        for (JsonObject p : Community.replies.values()) {
            if (p.has("ProfileId") && p.get("ProfileId").getAsInt() == me) reply++;
        }
        for (int id : Accounts.profileIds()) {
            if (People.follows(id, me)) fans++;
        }
        for (JsonObject g : Training.groups.values()) {
            if (g.get("ProfileId").getAsInt() == me) trainings++;
        }
        t.addProperty("LimitContent", LIMIT_CONTENT);
        t.addProperty("LimitReply", LIMIT_REPLY);
        t.addProperty("LimitRecommend", LIMIT_RECOMMEND);
        t.addProperty("LimitFans", LIMIT_FANS);
        t.addProperty("LimitTrainingGroupUsed", LIMIT_TRAINING);
        t.addProperty("LimitLike", LIMIT_LIKE);
        t.addProperty("TotalContent", content);
        t.addProperty("TotalReply", reply);
        t.addProperty("TotalRecommend", 0);
        t.addProperty("TotalFans", fans);
        t.addProperty("TotalTrainingGroupUsed", trainings);
        t.addProperty("TotalLike", like);
        t.addProperty("CheckPhone", Community.str(Accounts.profileById(me), "Phone").isEmpty() ? 0 : 1);
        t.add("Certification", applications.get(NAME + " " + me));
        return t;
    }

    /** Applies for the talent certification when every condition is met. */
    private static synchronized Object talentCert(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject t = talent(r);
        JsonObject name = applications.get(NAME + " " + me);
        if (name == null || name.get("State").getAsInt() != 0) throw new StandInServer.Failure(7, "the real-name certification must pass first");
        for (String k : new String[]{"Content", "Reply", "Recommend", "Fans", "TrainingGroupUsed", "Like"}) {
            if (t.get("Total" + k).getAsInt() < t.get("Limit" + k).getAsInt()) throw new StandInServer.Failure(6, "conditions not met");
        }
        JsonObject a = new JsonObject();
        a.addProperty("Id", nextId++);
        a.addProperty("State", 1);
        a.addProperty("Date", Wallet.now());
        applications.put(TALENT + " " + me, a);
        Accounts.profileById(me).addProperty(TALENT, 3);
        return null;
    }
}
