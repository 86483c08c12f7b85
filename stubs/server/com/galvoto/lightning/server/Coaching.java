/*
 * Server stand-in, personal training area: trainers and their students, evaluations of trainers,
 * students' applications for customized trainings and plans (customizes) and their states, the
 * trainer's price and content, deposit and balance payments (unpaid unless a test marked the
 * customize paid with markPaid, which no call of the app reaches; each mark pays one step),
 * reminders, the students' side questionnaires (physical reports,
 * "/v2/PersonalTrainer/PhysicalReport", the latest of each profile kept), and the find tab's all
 * coaches ("/v2/PersonalTrainer/Sort", bean/CoachResultBean; its categories
 * "/v2/PersonalTrainer/Sort/Category" are the training area's), written from the app's
 * calls (http/APITrainService "/v2/PersonalTrainer/...",
 * mychange/net/ApiService "/v2/PersonalTrainer/Student|Trainer/Customize...|Sort...",
 * mychange/pay/PaymentFlow, the activity/personaltraining screens and activity/find/FindAllCoachActivity).
 * A profile is a trainer when its IsPersonalTrainer is set (certification, or certify() below).
 * Relations: State 1 a student of the trainer, 2 given up. Customizes: State 0 waits for the
 * trainer's price, 1 for the deposit, 2 for the trainer's content, 3 for the balance, 4 expired,
 * 5 done. The content and the balance are due by the customize's Expire (a week after the step
 * before); past it the customize expires, and either side may then take the deposit back once
 * (Retrieve: FailType 2). A reminder of the other side holds for a day (Reminded: until when).
 * Lists are paged by offset (Index or Offset), 20 at a time; all coaches 10 at a time from the
 * body's Index, as the find tab's other sorted lists (ManualIndex: no hand-picked coaches, 0).
 * Codes: 1 no session, 2 a required field is empty, 4 no such trainer or customize, 5 not allowed
 * in this state or relation, 6 not paid.
 * Ids in bodies come under their name or, where the app hides its key, under the empty key.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Coaching {

    static final List<JsonObject> relations = new ArrayList<>();
    static final Map<Integer, JsonObject> customizes = new LinkedHashMap<>();
    static final List<JsonObject> evaluations = new ArrayList<>();
    static final List<JsonObject> reminders = new ArrayList<>();
    /** Customize ids that the store reports paid, one payment (deposit or balance) each. */
    private static final List<Integer> paidCustomizes = new ArrayList<>();
    /** The latest physical report (bean/PhysicalReportBean keys plus Date) of each profile. */
    static final Map<Integer, JsonObject> physicalReports = new LinkedHashMap<>();
    private static int nextId = 1;

    static void register(StandInServer s) {
        s.on("/v2/PersonalTrainer/Recommend", Coaching::recommend);
        s.on("/v2/PersonalTrainer/Mine", Coaching::myTrainers);
        s.on("/v2/PersonalTrainer/Student", r -> contacts(r, true, false));
        s.on("/v2/PersonalTrainer/Contact", r -> contacts(r, true, true));
        s.on("/v2/PersonalTrainer/Evaluation", Coaching::evaluation);
        s.on("/v2/PersonalTrainer/Student/SignUp", Coaching::signUp);
        s.on("/v2/PersonalTrainer/Relation", Coaching::endRelation);
        s.on("/v2/PersonalTrainer/Student/Customize", Coaching::studentCustomize);
        s.on("/v2/PersonalTrainer/Trainer/Customize", r -> customizeList(r, true));
        s.on("/v2/PersonalTrainer/Trainer/Customize/Price", Coaching::price);
        s.on("/v2/PersonalTrainer/Trainer/Customize/Content", Coaching::content);
        s.on("/v2/PersonalTrainer/Student/Customize/Deposit", r -> pay(r, 1, 2));
        s.on("/v2/PersonalTrainer/Student/Customize/Balance", r -> pay(r, 3, 5));
        s.on("/v2/PersonalTrainer/Customize/Course", Coaching::course);
        s.on("/v2/PersonalTrainer/Customize/PostNotice", Coaching::remindCoach);
        s.on("/v2/PersonalTrainer/Remind", Coaching::remindStudent);
        s.on("/v2/PersonalTrainer/PhysicalReport", Coaching::physicalReport);
        s.on("/v2/PersonalTrainer/Sort", Coaching::sort);
        s.on("/v2/PersonalTrainer/Sort/Category", r -> Training.categories);
        s.on("/v2/PersonalTrainer/Student/Customize/Retrieve", r -> retrieve(r, "StudentId"));
        s.on("/v2/PersonalTrainer/Trainer/Customize/Retrieve", r -> retrieve(r, "TrainerId"));
    }

    /** Makes the profile a certified personal trainer (certification is another area's). */
    public static synchronized void certify(int profileId) {
        JsonObject p = Accounts.profileById(profileId);
        p.addProperty("IsPersonalTrainer", 1);
        p.addProperty("IsCertified", 1);
    }

    public static synchronized JsonObject customize(int id) {
        return customizes.get(id);
    }

    public static synchronized JsonObject physicalReport(int profileId) {
        return physicalReports.get(profileId);
    }

    /** Whether the student is (still) a student of the trainer. */
    public static synchronized boolean isStudent(int trainer, int student) {
        return relation(trainer, student) != null;
    }

    public static synchronized List<JsonObject> evaluationsOf(int trainer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : evaluations) {
            if (e.get("TrainerId").getAsInt() == trainer) out.add(e);
        }
        return out;
    }

    public static synchronized List<JsonObject> remindersTo(int profileId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : reminders) {
            if (e.get("To").getAsInt() == profileId) out.add(e);
        }
        return out;
    }

    private static JsonObject relation(int trainer, int student) {
        for (JsonObject rel : relations) {
            if (rel.get("TrainerId").getAsInt() == trainer && rel.get("StudentId").getAsInt() == student
                    && rel.get("State").getAsInt() == 1) return rel;
        }
        return null;
    }

    private static boolean isTrainer(JsonObject p) {
        return p != null && p.has("IsPersonalTrainer") && p.get("IsPersonalTrainer").getAsInt() > 0;
    }

    /** The value under the name or, where the app hides the key, under the empty key; 0 when none. */
    private static int id(JsonObject b, String name) {
        JsonElement v = b.has(name) ? b.get(name) : b.get("");
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    static <T> List<T> page(StandInServer.Request r, String key, List<T> rows) {
        int start = Math.min(Integer.parseInt(r.query.getOrDefault(key, "0")), rows.size());
        return new ArrayList<>(rows.subList(start, Math.min(start + 20, rows.size())));
    }

    /** A user as the lists show them: Id/ProfileId, names, photo, marks, score, follow state. */
    static JsonObject person(int id, int viewer) {
        JsonObject p = Accounts.profileById(id);
        JsonObject row = People.user(id, viewer);
        row.addProperty("ProfileId", id);
        row.add("DisplayId", p.get("DisplayId"));
        for (String mark : new String[]{"IsPersonalTrainer", "IsCertified", "IsTalent", "IsSuperStar"}) {
            row.addProperty(mark, p.has(mark) ? p.get(mark).getAsInt() : 0);
        }
        row.addProperty("Score", score(id));
        return row;
    }

    /** The trainer's mean total score over the evaluations, 0 with none. */
    private static double score(int trainer) {
        double sum = 0;
        int n = 0;
        for (JsonObject e : evaluations) {
            if (e.get("TrainerId").getAsInt() != trainer) continue;
            sum += e.get("TotalScore").getAsDouble();
            n++;
        }
        return n == 0 ? 0 : sum / n;
    }

    /** Trainers other than the viewer, newest first (bean/TrainerRecommendBean). */
    private static synchronized Object recommend(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (int id : Accounts.profileIds()) {
            if (id != me && isTrainer(Accounts.profileById(id))) out.add(0, person(id, me));
        }
        return page(r, "Index", out);
    }

    /**
     * The find tab's all coaches (bean/CoachResultBean): trainers and super stars other than the
     * viewer, with a public training in the category (Filters.CategoryId; the screen's field filter
     * sends no ProjectIds or Identifies); Sort 1 (most popular) the most students first, others newest first.
     */
    private static synchronized Object sort(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        JsonObject f = b.has("Filters") ? b.getAsJsonObject("Filters") : new JsonObject();
        int index = b.has("Index") ? b.get("Index").getAsInt() : 0;
        Map<Integer, Integer> students = new LinkedHashMap<>();
        for (JsonObject rel : relations) {
            if (rel.get("State").getAsInt() == 1) students.merge(rel.get("TrainerId").getAsInt(), 1, Integer::sum);
        }
        List<JsonObject> found = new ArrayList<>();
        for (int id : Accounts.profileIds()) {
            JsonObject p = Accounts.profileById(id);
            boolean trainer = mark(p, Certification.TRAINER), star = mark(p, Certification.STAR);
            if (id == me || !trainer && !star) continue;
            JsonObject pt = trainer ? Certification.application(Certification.TRAINER, id) : null;
            JsonObject ss = star ? Certification.application(Certification.STAR, id) : null;
            String areas = pt == null ? "" : Community.str(pt, "AreasOfExpertise");
            if (f.has("CategoryId") && Training.groups.values().stream().noneMatch(g -> g.get("ProfileId").getAsInt() == id
                    && g.get("IsShow").getAsInt() == 1 && g.get("CategoryId").getAsInt() == f.get("CategoryId").getAsInt())) continue;
            JsonObject row = person(id, me);
            row.addProperty("BackgroundUrl", Community.str(p, "BackgroundUrl"));
            row.addProperty("AreaOfExperties", areas);
            row.addProperty("IdentityType", ss != null && ss.has("IdentityType") ? ss.get("IdentityType").getAsInt() : 0);
            found.add(0, row);
        }
        if (b.has("Sort") && b.get("Sort").getAsInt() == 1) found.sort(Comparator.comparingInt(c -> -students.getOrDefault(c.get("Id").getAsInt(), 0)));
        return Training.page(found, index);
    }

    private static boolean mark(JsonObject p, String key) {
        return p.has(key) && p.get(key).getAsInt() == 1;
    }

    /** The viewer's trainers, newest relation first, with its dates and whether they evaluated it. */
    private static synchronized Object myTrainers(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rel : relations) {
            if (rel.get("StudentId").getAsInt() != me || rel.get("State").getAsInt() != 1) continue;
            JsonObject row = person(rel.get("TrainerId").getAsInt(), me);
            row.add("Id", rel.get("Id"));
            for (String key : new String[]{"State", "Created", "Expire", "IsEvaluate"}) row.add(key, rel.get(key));
            out.add(0, row);
        }
        return page(r, "Index", out);
    }

    /** The viewer's students (and, for contacts, trainers) whose nickname holds the keyword (bean/SearchChatBean). */
    private static synchronized Object contacts(StandInServer.Request r, boolean students, boolean trainers) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String keyword = r.query.getOrDefault("Keyword", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rel : relations) {
            if (rel.get("State").getAsInt() != 1) continue;
            int other;
            if (students && rel.get("TrainerId").getAsInt() == me) other = rel.get("StudentId").getAsInt();
            else if (trainers && rel.get("StudentId").getAsInt() == me) other = rel.get("TrainerId").getAsInt();
            else continue;
            JsonObject row = person(other, me);
            if (!Community.str(row, "NickName").contains(keyword)) continue;
            row.addProperty("StudentId", rel.get("StudentId").getAsInt());
            row.add("Created", rel.get("Created"));
            out.add(0, row);
        }
        return page(r, "Index", out);
    }

    /** GET: the trainer's evaluations, newest first; POST: the viewer, a student, evaluates the trainer. */
    private static synchronized Object evaluation(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        if (r.method.equals("GET")) {
            int trainer = Integer.parseInt(r.query.getOrDefault("TrainerId", "0"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : evaluationsOf(trainer)) {
                JsonObject row = person(e.get("ProfileId").getAsInt(), me);
                for (Map.Entry<String, JsonElement> f : e.entrySet()) {
                    if (!f.getKey().equals("Id") && !f.getKey().equals("ProfileId")) row.add(f.getKey(), f.getValue());
                }
                row.addProperty("Id", e.get("ProfileId").getAsInt());
                out.add(0, row);
            }
            return page(r, "Index", out);
        }
        JsonObject b = r.json();
        int trainer = id(b, "TrainerId");
        JsonObject rel = relation(trainer, me);
        if (rel == null) throw new StandInServer.Failure(5, "only a student may evaluate the trainer");
        if (rel.get("IsEvaluate").getAsInt() == 1) throw new StandInServer.Failure(5, "already evaluated");
        JsonObject e = new JsonObject();
        e.addProperty("Id", nextId++);
        e.addProperty("ProfileId", me);
        e.addProperty("TrainerId", trainer);
        for (String key : new String[]{"MannerScore", "RationalityScore", "SpecialityScore", "FeedbackScore", "TotalScore"}) {
            e.addProperty(key, b.has(key) ? b.get(key).getAsString() : "0");
        }
        e.addProperty("State", b.has("State") ? b.get("State").getAsInt() : 0);
        e.addProperty("Tags", Community.str(b, "Tags"));
        e.addProperty("Created", Community.now());
        evaluations.add(e);
        rel.addProperty("IsEvaluate", 1);
        Accounts.profileById(trainer).addProperty("TrainerScore", score(trainer));
        return null;
    }

    /** The viewer signs up as a student of the trainer; a year's relation. */
    private static synchronized Object signUp(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int trainer = id(r.json(), "TargetId");
        if (trainer == me || !isTrainer(Accounts.profileById(trainer))) throw new StandInServer.Failure(4, "no such trainer");
        if (relation(trainer, me) != null) throw new StandInServer.Failure(5, "already a student");
        JsonObject rel = new JsonObject();
        rel.addProperty("Id", nextId++);
        rel.addProperty("TrainerId", trainer);
        rel.addProperty("StudentId", me);
        rel.addProperty("State", 1);
        rel.addProperty("IsEvaluate", 0);
        rel.addProperty("Created", Community.now());
        rel.addProperty("Expire", Community.now().replaceFirst("^\\d{4}", String.valueOf(Integer.parseInt(Community.now().substring(0, 4)) + 1)));
        relations.add(rel);
        return null;
    }

    /** Ends the relation between the viewer and the target, whichever is the trainer. */
    private static synchronized Object endRelation(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int other = id(r.json(), "TargetId");
        JsonObject rel = relation(other, me) != null ? relation(other, me) : relation(me, other);
        if (rel == null) throw new StandInServer.Failure(5, "no relation");
        rel.addProperty("State", 2);
        return null;
    }

    /** GET: the viewer's applications; POST: the viewer, a student of the trainer, applies for a customize. */
    private static synchronized Object studentCustomize(StandInServer.Request r) throws StandInServer.Failure {
        if (r.method.equals("GET")) return customizeList(r, false);
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        int trainer = id(b, "TrainerId");
        if (Community.str(b, "Body").trim().isEmpty()) throw new StandInServer.Failure(2, "empty application");
        if (!isTrainer(Accounts.profileById(trainer))) throw new StandInServer.Failure(4, "no such trainer");
        if (relation(trainer, me) == null) throw new StandInServer.Failure(5, "not a student of the trainer");
        JsonObject c = new JsonObject();
        c.addProperty("Id", nextId++);
        c.addProperty("ProfileId", me);
        c.addProperty("StudentId", me);
        c.addProperty("TrainerId", trainer);
        c.addProperty("Body", Community.str(b, "Body"));
        c.addProperty("Type", b.has("Type") ? b.get("Type").getAsInt() : 0);
        c.addProperty("State", 0);
        c.addProperty("FailType", 0);
        c.addProperty("Created", Community.now());
        c.addProperty("Updated", Community.now());
        customizes.put(c.get("Id").getAsInt(), c);
        return null;
    }

    /** A customize as the lists show it, with the other side's names and its training or plan. */
    private static JsonObject view(JsonObject c, boolean asTrainer, int viewer) {
        JsonObject v = c.deepCopy();
        JsonObject other = person(c.get(asTrainer ? "StudentId" : "TrainerId").getAsInt(), viewer);
        for (String key : new String[]{"NickName", "PhotoUrl", "DisplayId", "IsPersonalTrainer", "IsCertified", "IsTalent", "IsSuperStar"}) {
            v.add(key, other.get(key));
        }
        if (c.has("GroupId") && Training.group(c.get("GroupId").getAsInt()) != null) v.add("Group", Training.group(c.get("GroupId").getAsInt()));
        if (c.has("PlanId") && Training.plans.containsKey(c.get("PlanId").getAsInt())) v.add("Plan", Training.plans.get(c.get("PlanId").getAsInt()));
        return v;
    }

    /** The viewer's customizes as trainer or student in the state, newest first, whose other side's nickname holds the keyword. */
    private static synchronized Object customizeList(StandInServer.Request r, boolean asTrainer) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        expire();
        int state = Integer.parseInt(r.query.getOrDefault("State", "0"));
        String keyword = r.query.getOrDefault("Keyword", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : customizes.values()) {
            if (c.get(asTrainer ? "TrainerId" : "StudentId").getAsInt() != me || c.get("State").getAsInt() != state) continue;
            JsonObject v = view(c, asTrainer, me);
            if (Community.str(v, "NickName").contains(keyword) || Community.str(v, "Body").contains(keyword)) out.add(0, v);
        }
        return page(r, "Offset", out);
    }

    /** The trainer's own customize in the state, or a failure. */
    private static JsonObject own(int id, String side, int me, int state) throws StandInServer.Failure {
        JsonObject c = customizes.get(id);
        if (c == null || c.get(side).getAsInt() != me) throw new StandInServer.Failure(4, "no such customize");
        if (c.get("State").getAsInt() != state) throw new StandInServer.Failure(5, "not in this state");
        return c;
    }

    /** The trainer answers an application with the cost (a fifth of it as deposit) and a description. */
    private static synchronized Object price(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        JsonObject c = own(id(b, "Id"), "TrainerId", me, 0);
        int cost = b.has("Cost") ? b.get("Cost").getAsInt() : 0;
        if (cost <= 0) throw new StandInServer.Failure(2, "no cost");
        c.addProperty("Cost", cost);
        c.addProperty("Deposit", cost / 5);
        c.addProperty("Description", Community.str(b, "Description"));
        c.addProperty("State", 1);
        c.addProperty("Updated", Community.now());
        return c;
    }

    /** The trainer hands in the customized training (Type 0) or plan (Type 1) of an application. */
    private static synchronized Object content(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        JsonObject c = own(id(b, "Id"), "TrainerId", me, 2);
        c.addProperty(c.get("Type").getAsInt() == 1 ? "PlanId" : "GroupId", id(b, "ContentId"));
        c.addProperty("State", 3);
        c.addProperty("Expire", inDays(7));
        c.addProperty("Updated", Community.now());
        return null;
    }

    /** The student's payment confirmed by the store: each customize moves from one state to the next. */
    private static synchronized Object pay(StandInServer.Request r, int from, int to) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonArray ids = r.json().has("ids") ? r.json().getAsJsonArray("ids") : new JsonArray();
        if (ids.size() == 0) throw new StandInServer.Failure(2, "nothing to pay");
        expire();
        List<JsonObject> paid = new ArrayList<>();
        for (JsonElement id : ids) paid.add(own(id.getAsInt(), "StudentId", me, from));
        for (JsonElement id : ids) if (!paidCustomizes.contains(id.getAsInt())) throw new StandInServer.Failure(6, "not paid");
        for (JsonElement id : ids) paidCustomizes.remove((Integer) id.getAsInt());
        for (JsonObject c : paid) {
            c.addProperty("State", to);
            c.addProperty("Updated", Community.now());
            if (to == 2) c.addProperty("Expire", inDays(7));
        }
        return null;
    }

    /** For tests only: the store reports one payment of the customize. */
    public static synchronized void markPaid(int customizeId) {
        paidCustomizes.add(customizeId);
    }

    /** The time the given days from now, as the app's dates are written. */
    static String inDays(int days) {
        return StandInServer.date(System.currentTimeMillis() + days * 86400000L);
    }

    /** Customizes whose content or balance is past due expire. */
    private static void expire() {
        String now = Community.now();
        for (JsonObject c : customizes.values()) {
            int state = c.get("State").getAsInt();
            if ((state == 2 || state == 3) && c.has("Expire") && c.get("Expire").getAsString().compareTo(now) < 0) {
                c.addProperty("State", 4);
                c.addProperty("Updated", now);
            }
        }
    }

    /** A side of an expired customize takes the deposit back, once. */
    private static synchronized Object retrieve(StandInServer.Request r, String side) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        expire();
        JsonObject c = own(id(r.json(), "Id"), side, me, 4);
        if (c.get("FailType").getAsInt() == 2) throw new StandInServer.Failure(5, "the deposit was taken back");
        c.addProperty("FailType", 2);
        c.addProperty("Updated", Community.now());
        return null;
    }

    /** The trainer's counts of customized plans, trainings and actions, and students (bean/CourseCustomizationBean). */
    private static synchronized Object course(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int plans = 0;
        int groups = 0;
        for (JsonObject c : customizes.values()) {
            if (c.get("TrainerId").getAsInt() != me || c.get("State").getAsInt() < 3 || c.get("State").getAsInt() == 4) continue;
            if (c.has("PlanId")) plans++;
            if (c.has("GroupId")) groups++;
        }
        int actions = 0;
        for (JsonObject a : Training.actions.values()) {
            if (a.get("ProfileId").getAsInt() == me && a.has("IsCustomize") && a.get("IsCustomize").getAsInt() > 0) actions++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("CustomizePlanCount", plans);
        out.addProperty("CustomizeGroupCount", groups);
        out.addProperty("CustomizeActionCount", actions);
        JsonArray students = new JsonArray();
        for (JsonObject rel : relations) {
            if (rel.get("TrainerId").getAsInt() != me || rel.get("State").getAsInt() != 1) continue;
            JsonObject s = person(rel.get("StudentId").getAsInt(), me);
            s.add("State", rel.get("State"));
            s.add("Created", rel.get("Created"));
            students.add(s);
        }
        out.add("Students", students);
        return out;
    }

    private static JsonObject remind(int from, int to, int customizeId) {
        JsonObject n = new JsonObject();
        n.addProperty("Id", nextId++);
        n.addProperty("From", from);
        n.addProperty("To", to);
        n.addProperty("CustomizeId", customizeId);
        n.addProperty("Created", Community.now());
        reminders.add(n);
        return n;
    }

    /**
     * One side reminds the other of each customize in ids that waits for the other side (the
     * trainer: states 0 and 2; the student: 1 and 3); a day passes before the next reminder
     * (bean/ResNoti: RemainTime, until when; Ids).
     */
    private static synchronized Object remindCoach(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonArray ids = r.json().has("ids") ? r.json().getAsJsonArray("ids") : new JsonArray();
        if (ids.size() == 0) throw new StandInServer.Failure(2, "nothing to remind");
        String until = inDays(1);
        List<JsonObject> due = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject c = customizes.get(id.getAsInt());
            boolean student = c != null && c.get("StudentId").getAsInt() == me;
            if (c == null || (!student && c.get("TrainerId").getAsInt() != me)) throw new StandInServer.Failure(4, "no such customize");
            int state = c.get("State").getAsInt();
            if (student ? state != 0 && state != 2 : state != 1 && state != 3) throw new StandInServer.Failure(5, "nothing waits for the other side");
            if (c.has("Reminded") && c.get("Reminded").getAsString().compareTo(Community.now()) > 0) throw new StandInServer.Failure(5, "already reminded");
            due.add(c);
        }
        for (JsonObject c : due) {
            c.addProperty("Reminded", until);
            boolean student = c.get("StudentId").getAsInt() == me;
            remind(me, c.get(student ? "TrainerId" : "StudentId").getAsInt(), c.get("Id").getAsInt());
        }
        JsonObject out = new JsonObject();
        out.addProperty("RemainTime", until);
        out.add("Ids", ids);
        return out;
    }

    /** The trainer reminds a student to train (or to pay the customize Id, when given). */
    /** The profile's side questionnaire: its arm and thigh, goals, diet, training frequency and body pictures. */
    private static synchronized Object physicalReport(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        for (String k : new String[]{"RecentProject", "DietPreference", "FitnessFrequency"}) {
            if (Community.str(b, k).isEmpty()) throw new StandInServer.Failure(2, "a required field is empty: " + k);
        }
        b.addProperty("Date", Wallet.now());
        physicalReports.put(me, b);
        return null;
    }

    private static synchronized Object remindStudent(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        int student = id(b, "StudentId");
        if (relation(me, student) == null) throw new StandInServer.Failure(5, "not a student of the trainer");
        remind(me, student, b.has("Id") ? b.get("Id").getAsInt() : 0);
        return null;
    }
}
