/*
 * Server stand-in, training library area: trainings (groups of actions), actions, plans, their
 * likes, bookmarks and comments, each profile's library, the sort/filter list of the find tab
 * (and, through it, the training list's query and the recommended trainings by category),
 * training talents and background music, written from the app's calls (http/APITrainService,
 * http/ApiClient, mychange/net/ApiService "/Training/Group/..." (its owner's changes to a training,
 * e.g. the price and resale share of mychange/ui/distribution, by "/Training/Group/Modify") and the
 * activity/train and activity/find screens). State is in memory; everything a list shows was
 * created through these calls (or through add* below by a test, for categories and music that the
 * app only reads). Owners edit their actions and plans by ".../Modify"; a training's or an
 * action's comment's translation answers its own text, as the translation area (Translate) does.
 * Codes: 1 no session, 2 a required field is empty, 4 no such training/action/plan.
 * Ids in bodies come as "Id", "Ids" or, where the app hides its key, as the body's only value.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Training {

    /** Muscle ids of the body picture (utils/BodyPartsHelper), 1..20. */
    public static final int MUSCLE_COUNT = 20;

    static final Map<Integer, JsonObject> groups = new LinkedHashMap<>();
    static final Map<Integer, JsonObject> actions = new LinkedHashMap<>();
    static final Map<Integer, JsonObject> plans = new LinkedHashMap<>();
    static final List<JsonObject> comments = new ArrayList<>();
    static final List<JsonObject> categories = new ArrayList<>();
    static final List<JsonObject> music = new ArrayList<>();
    /** The sound of each piece of music, by its Id. */
    static final Map<Integer, byte[]> musicFiles = new LinkedHashMap<>();
    /** "profileId groupId" of likes, bookmarks and library entries; completions of actions. */
    static final Set<String> likes = new HashSet<>();
    static final Set<String> bookmarks = new HashSet<>();
    static final Set<String> groupLibrary = new HashSet<>();
    static final Set<String> actionLibrary = new HashSet<>();
    static final List<int[]> completions = new ArrayList<>();
    private static int nextId = 1;

    static void register(StandInServer s) {
        s.on("/Training/Group/Sort/Category", r -> categories);
        s.on("/v2/Training/Group/Sort", Training::sortGroups);
        s.on("/v2/Training/Group/Query", Training::queryGroups);
        s.on("/v2/Training/Group/Recommend", Training::recommended);
        s.on("/Training/Group/Id", Training::groupsById);
        s.on("/v2/Training/Group/Create", Training::createGroup);
        s.on("/Training/Group/Modify", Training::modifyGroup);
        s.on("/v2/Training/Group/User", r -> userItems(r, groups, groupLibrary, intQ(r, "Library") == 1));
        s.on("/v2/Training/Group/Mine", Training::myGroups);
        s.on("/v2/Training/Group/Library/Add", r -> library(r, groupLibrary, groups, true));
        s.on("/v2/Training/Group/Library/Del", r -> library(r, groupLibrary, groups, false));
        s.on("/v2/Training/Like/Add", r -> like(r, true));
        s.on("/v2/Training/Like/Del", r -> like(r, false));
        s.on("/v2/Training/BookMark/Add", r -> bookmark(r, true));
        s.on("/v2/Training/BookMark/Del", r -> bookmark(r, false));
        s.on("/v2/Training/Group/Comment", r -> comments(r, comments, "GroupId"));
        s.on("/v2/Training/Group/Comment/Count", r -> countComments(comments, "GroupId", intQ(r, "GroupId")));
        s.on("/v2/Training/Comment/Count", r -> countComments(comments, "GroupId", intQ(r, "Id")));
        s.on("/v2/Training/Group/Comment/Add", r -> addComment(r, comments, "GroupId", groups, "no such training"));
        s.on("/v2/Training/Group/Comment/Del", r -> deleteComment(r, comments));
        s.on("/v2/Training/Group/Comment/Translate", r -> translateComment(r, comments));
        s.on("/v2/Training/Action/Create", Training::createAction);
        s.on("/Training/Action/Id", r -> byIds(r, actions));
        s.on("/v2/Training/Action/User", r -> userItems(r, actions, actionLibrary, intQ(r, "Library") == 1 || intQ(r, "CollectionId") > 0));
        s.on("/v2/Training/Action/Library/Add", r -> library(r, actionLibrary, actions, true));
        s.on("/v2/Training/Action/Library/Del", r -> library(r, actionLibrary, actions, false));
        s.on("/v2/Training/Action/Complete", Training::completeAction);
        s.on("/v2/Training/Talent", Training::talents);
        s.on("/v2/Training/Music", Training::music);
        s.onPrefix("/music/", Training::musicFile);
        s.on("/v2/Training/Plan/Create", Training::createPlan);
        s.on("/v2/Training/Plan/Id", Training::plan);
        s.on("/v2/Training/Plan/User", r -> userItems(r, plans, new HashSet<String>(), false));
        s.on("/v2/Training/Plan/Del", Training::deletePlan);
        s.on("/v2/Training/Plan/Start", r -> startPlan(r, true));
        s.on("/v2/Training/Plan/Stop", r -> startPlan(r, false));
        s.on("/v2/Training/Plan/Library/Add", r -> library(r, planLibrary, plans, true));
        s.on("/v2/Training/Plan/Import", r -> library(r, planLibrary, plans, true));
        s.on("/v2/Training/Plan/Import/Cancel", r -> library(r, planLibrary, plans, false));
        s.on("/v2/Training/Group/Fans", r -> people(r, holders(groupLibrary, intQ(r, "GroupId"))));
        s.on("/v2/Training/Group/User/Recent", r -> people(r, holders(likes, intQ(r, "GroupId"))));
        s.on("/v2/Training/Group/Talent", r -> people(r, doers(intQ(r, "GroupId"))));
        s.on("/v2/Training/Action/Comment", r -> comments(r, actionComments, "ActionId"));
        s.on("/v2/Training/Action/Comment/Count", r -> countComments(actionComments, "ActionId", intQ(r, "ActionId")));
        s.on("/v2/Training/Action/Comment/Add", r -> addComment(r, actionComments, "ActionId", actions, "no such action"));
        s.on("/v2/Training/Action/Comment/Del", r -> deleteComment(r, actionComments));
        s.on("/v2/Training/Action/Comment/Translate", r -> translateComment(r, actionComments));
        s.on("/v2/Training/Action/Modify", r -> modify(r, actions, actionLibrary));
        s.on("/v2/Training/Plan/Modify", r -> modify(r, plans, new HashSet<String>()));
        s.on("/v2/Training/Action/Sort", Training::sortActions);
        s.on("/v2/Training/Action/Version", Training::actionVersions);
        s.on("/v2/Profile/Training/Like", r -> people(r, likersOf(profileQ(r))));
        s.on("/v2/Profile/Training/Liked", r -> people(r, likedBy(profileQ(r))));
        s.on("/v2/Profile/Training/Fans", r -> people(r, fansOf(profileQ(r))));
        s.on("/Find/Search/Group", r -> search(r, groups));
        s.on("/Find/Search/Action", r -> search(r, actions));
        s.on("/Find/Search/Plan", r -> search(r, plans));
    }

    static final Set<String> planLibrary = new HashSet<>();
    static final List<JsonObject> actionComments = new ArrayList<>();
    /** The plan each profile is doing now. */
    static final Map<Integer, Integer> activePlans = new LinkedHashMap<>();

    /** A training category of the find tab's sort list (the app only reads them). */
    public static synchronized void addCategory(int id, String title) {
        JsonObject c = new JsonObject();
        c.addProperty("Id", id);
        c.addProperty("Title", title);
        categories.add(c);
    }

    /** A piece of background music and its sound, null for one whose file the server lacks (the app only reads them). */
    public static synchronized int addMusic(String title, String artist, int playTime, byte[] sound) {
        JsonObject m = new JsonObject();
        m.addProperty("Id", nextId++);
        m.addProperty("Title", title);
        m.addProperty("Artist", artist);
        m.addProperty("PlayTime", playTime);
        m.addProperty("Url", "music/" + m.get("Id").getAsInt() + ".mp3");
        m.addProperty("CoverUrl", "");
        music.add(m);
        musicFiles.put(m.get("Id").getAsInt(), sound);
        return m.get("Id").getAsInt();
    }

    public static synchronized JsonObject group(int id) {
        return groups.get(id);
    }

    public static synchronized JsonObject action(int id) {
        return actions.get(id);
    }

    public static synchronized JsonObject plan(int id) {
        return plans.get(id);
    }

    public static synchronized int musicCount() {
        return music.size();
    }

    public static synchronized int actionCount() {
        return actions.size();
    }

    public static synchronized int groupCount() {
        return groups.size();
    }

    public static synchronized int commentCount(int groupId) {
        return countComments(comments, "GroupId", groupId);
    }

    public static synchronized boolean inLibrary(int profileId, int groupId) {
        return groupLibrary.contains(profileId + " " + groupId);
    }

    /** Copies the owner's name and photo and the asker's like/bookmark/library state in. */
    private static JsonObject view(JsonObject item, int asker, Set<String> library) {
        JsonObject v = item.deepCopy();
        JsonObject owner = Accounts.profileById(item.get("ProfileId").getAsInt());
        if (owner != null) {
            v.add("NickName", owner.get("NickName"));
            v.add("PhotoUrl", owner.get("PhotoUrl"));
        }
        // text columns the item was made without read as empty, as a database row gives them
        for (String text : new String[]{"ImageUrl", "VideoUrl", "VideoImageUrl", "AudioUrl", "AudioTitle", "Description", "PhotoUrl", "NickName"}) {
            if (!v.has(text) || v.get(text).isJsonNull()) v.addProperty(text, "");
        }
        int id = item.get("Id").getAsInt();
        String key = asker + " " + id;
        v.addProperty("LikeId", likes.contains(key) ? id : 0);
        v.addProperty("BookMarkId", bookmarks.contains(key) ? id : 0);
        v.addProperty("CollectionId", library.contains(key) ? id : 0);
        v.addProperty("ReplyCount", countComments(comments, "GroupId", id));
        v.addProperty("ReplayCount", countComments(comments, "GroupId", id));
        return v;
    }

    private static Object sortGroups(StandInServer.Request r) throws StandInServer.Failure {
        return sortGroups(Accounts.profileId(r), r.json());
    }

    /** The sort list's page that the body asks, as the asker sees it. */
    private static synchronized JsonObject sortGroups(int asker, JsonObject b) {
        JsonObject f = b.has("Filters") ? b.getAsJsonObject("Filters") : new JsonObject();
        int sort = b.has("Sort") ? b.get("Sort").getAsInt() : 0;
        int index = b.has("Index") ? b.get("Index").getAsInt() : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : groups.values()) {
            if (g.get("IsShow").getAsInt() != 1) continue;
            if (f.has("CategoryId") && g.get("CategoryId").getAsInt() != f.get("CategoryId").getAsInt()) continue;
            if (f.has("Level") && g.get("Level").getAsInt() != f.get("Level").getAsInt()) continue;
            if (!within(f, "PartIds", g, "PartId") || !within(f, "ProjectIds", g, "ProjectId")
                    || !within(f, "TargetIds", g, "TargetId")) continue;
            found.add(view(g, asker, groupLibrary));
        }
        // 0 newest, 1 most used, 3 most liked, 4 most commented, 5 highest price (EnergyBar, none is 0); others (recommended) newest too
        Comparator<JsonObject> order = Comparator.comparingInt(g -> -g.get("Id").getAsInt());
        if (sort == 1) order = Comparator.comparingInt(g -> -g.get("Used").getAsInt());
        if (sort == 3) order = Comparator.comparingInt(g -> -g.get("LikeCount").getAsInt());
        if (sort == 4) order = Comparator.comparingInt(g -> -g.get("ReplyCount").getAsInt());
        if (sort == 5) order = Comparator.comparingLong(g -> g.has("EnergyBar") ? -g.get("EnergyBar").getAsLong() : 0);
        found.sort(order);
        return page(found, index);
    }

    /** A sorted list's page (TrainResultBean's form): 10 rows from index, the next index, no hand-picked rows (ManualIndex 0). */
    static JsonObject page(List<JsonObject> found, int index) {
        JsonObject page = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = index; i < found.size() && i < index + 10; i++) list.add(found.get(i));
        page.add("Result", list);
        page.addProperty("Index", index + list.size());
        page.addProperty("ManualIndex", 0);
        return page;
    }

    private static boolean within(JsonObject filters, String key, JsonObject g, String field) {
        if (!filters.has(key)) return true;
        for (JsonElement e : filters.getAsJsonArray(key)) {
            if (e.getAsInt() == g.get(field).getAsInt()) return true;
        }
        return false;
    }

    /**
     * The training list (activity/train/TotalTrainActivity): the sort list with the same Sort, Index and
     * Filters, whose one TargetId, PartId and ProjectId stand for lists of one; answers the trainings alone.
     */
    private static synchronized Object queryGroups(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject b = r.json();
        JsonObject f = b.has("Filters") ? b.getAsJsonObject("Filters") : new JsonObject();
        for (String key : new String[]{"TargetId", "PartId", "ProjectId"}) {
            if (!f.has(key)) continue;
            JsonArray one = new JsonArray();
            one.add(f.remove(key));
            f.add(key + "s", one);
        }
        return sortGroups(Accounts.profileId(r), b).getAsJsonArray("Result");
    }

    /**
     * Recommended trainings by category (model/train/AllTrainBean): each category that has shown trainings,
     * with the first page of them in the sort list's recommended order (Sort 2), 10 categories a page from Index.
     */
    private static synchronized Object recommended(StandInServer.Request r) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : categories) {
            JsonObject body = new JsonObject();
            body.addProperty("Sort", 2);
            body.add("Filters", new JsonObject());
            body.getAsJsonObject("Filters").add("CategoryId", c.get("Id"));
            JsonArray trainings = sortGroups(asker, body).getAsJsonArray("Result");
            if (trainings.size() == 0) continue;
            JsonObject row = c.deepCopy();
            row.add("Groups", trainings);
            rows.add(row);
        }
        int index = intQ(r, "Index");
        return rows.subList(Math.min(index, rows.size()), Math.min(index + 10, rows.size()));
    }

    /** The ids a body names: "Ids", "Id", or the only value under a hidden key. */
    private static List<Integer> ids(JsonObject b) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = b.has("Ids") ? b.get("Ids") : b.has("Id") ? b.get("Id")
                : b.size() == 1 ? b.entrySet().iterator().next().getValue() : null;
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        } else {
            out.add(e.getAsInt());
        }
        return out;
    }

    private static synchronized Object groupsById(StandInServer.Request r) throws StandInServer.Failure {
        return byIds(r, groups);
    }

    private static synchronized Object byIds(StandInServer.Request r, Map<Integer, JsonObject> items) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids(r.json())) {
            JsonObject item = items.get(id);
            if (item == null) throw new StandInServer.Failure(4, "no such item: " + id);
            out.add(view(item, asker, items == groups ? groupLibrary : actionLibrary));
        }
        return out;
    }

    /** The owner's training (mychange/bean/ResUserTrainingGroupBean) with the keys sent; answers it. */
    private static synchronized Object modifyGroup(StandInServer.Request r) throws StandInServer.Failure {
        int owner = Accounts.profileId(r);
        return view(edited(r.json(), owner, groups), owner, groupLibrary);
    }

    /** The owner's item (by the body's Id) with the fields sent, but for those the server keeps. */
    private static JsonObject edited(JsonObject b, int owner, Map<Integer, JsonObject> items) throws StandInServer.Failure {
        JsonObject item = b.has("Id") ? items.get(b.get("Id").getAsInt()) : null;
        if (item == null || item.get("ProfileId").getAsInt() != owner) throw new StandInServer.Failure(4, "no such item of yours");
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getValue().isJsonNull() && !java.util.Arrays.asList("Id", "ProfileId", "Used", "LikeCount", "Version", "Date", "IsBlocked").contains(e.getKey())) item.add(e.getKey(), e.getValue());
        }
        return item;
    }

    private static synchronized Object createGroup(StandInServer.Request r) throws StandInServer.Failure {
        int owner = Accounts.profileId(r);
        JsonObject b = r.json();
        if (str(b, "Title").trim().isEmpty()) throw new StandInServer.Failure(2, "title is required");
        JsonObject g = b.deepCopy();
        g.addProperty("Id", nextId++);
        g.addProperty("ProfileId", owner);
        for (String key : new String[]{"IsShow", "Level", "CategoryId", "PartId", "ProjectId", "TargetId", "TrainingTime"}) {
            if (!g.has(key) || g.get(key).isJsonNull()) g.addProperty(key, key.equals("IsShow") ? 1 : 0);
        }
        g.addProperty("Version", 1);
        g.addProperty("Used", 0);
        g.addProperty("LikeCount", 0);
        g.addProperty("Date", now());
        groups.put(g.get("Id").getAsInt(), g);
        JsonObject created = new JsonObject();
        created.add("Group", view(g, owner, groupLibrary));
        created.add("Achievement", new JsonArray());
        return created;
    }

    /**
     * A profile's own items (trainings, actions, plans; others see only the shown ones), or with fromLibrary the ones in
     * its library, newest first, before LastId, 10 a page; each as the asker sees it against the library.
     */
    private static synchronized Object userItems(StandInServer.Request r, Map<Integer, JsonObject> items, Set<String> library, boolean fromLibrary)
            throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        int profileId = intQ(r, "ProfileId") == 0 ? asker : intQ(r, "ProfileId");
        int lastId = intQ(r, "LastId");
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(items.values());
        for (int i = all.size() - 1; i >= 0 && out.size() < 10; i--) {
            JsonObject item = all.get(i);
            int id = item.get("Id").getAsInt();
            if (lastId > 0 && id >= lastId) continue;
            boolean in = fromLibrary ? library.contains(profileId + " " + id)
                    : item.get("ProfileId").getAsInt() == profileId && (profileId == asker || item.get("IsShow").getAsInt() == 1);
            if (in) out.add(view(item, asker, library));
        }
        return out;
    }

    /** The trainings in a profile's library. */
    private static synchronized Object myGroups(StandInServer.Request r) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        int profileId = intQ(r, "ProfileId") == 0 ? asker : intQ(r, "ProfileId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : groups.values()) {
            if (groupLibrary.contains(profileId + " " + g.get("Id").getAsInt())) out.add(view(g, asker, groupLibrary));
        }
        return out;
    }

    private static synchronized Object library(StandInServer.Request r, Set<String> library, Map<Integer, JsonObject> items, boolean add) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids(r.json())) {
            JsonObject item = items.get(id);
            if (item == null) throw new StandInServer.Failure(4, "no such item: " + id);
            if (add) {
                if (library.add(asker + " " + id) && item.has("Used")) item.addProperty("Used", item.get("Used").getAsInt() + 1);
                out.add(view(item, asker, library));
            } else {
                library.remove(asker + " " + id);
            }
        }
        return add ? out : null;
    }

    private static synchronized Object like(StandInServer.Request r, boolean add) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        List<Integer> ids = ids(r.json());
        JsonObject g = ids.isEmpty() ? null : groups.get(ids.get(0));
        if (g == null) throw new StandInServer.Failure(4, "no such training");
        int id = ids.get(0);
        boolean changed = add ? likes.add(asker + " " + id) : likes.remove(asker + " " + id);
        if (changed) g.addProperty("LikeCount", g.get("LikeCount").getAsInt() + (add ? 1 : -1));
        JsonObject answer = new JsonObject();
        answer.addProperty("Like", add ? id : 0);
        return answer;
    }

    private static synchronized Object bookmark(StandInServer.Request r, boolean add) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        List<Integer> ids = ids(r.json());
        if (ids.isEmpty() || (!groups.containsKey(ids.get(0)) && !plans.containsKey(ids.get(0)))) {
            throw new StandInServer.Failure(4, "no such training");
        }
        if (add) bookmarks.add(asker + " " + ids.get(0));
        else bookmarks.remove(asker + " " + ids.get(0));
        return null;
    }

    private static int countComments(List<JsonObject> list, String key, int id) {
        int n = 0;
        for (JsonObject c : list) if (c.get(key).getAsInt() == id) n++;
        return n;
    }

    /**
     * A training's (key GroupId) or an action's (key ActionId) comments, newest first, before LastId, 10 a page.
     * No comments answer no list: the comment screens take a list's last id as the next page's start.
     */
    private static synchronized Object comments(StandInServer.Request r, List<JsonObject> list, String key) throws StandInServer.Failure {
        Accounts.profileId(r);
        int id = intQ(r, key);
        int lastId = intQ(r, "LastId");
        List<JsonObject> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && out.size() < 10; i--) {
            JsonObject c = list.get(i);
            if (c.get(key).getAsInt() == id && (lastId == 0 || c.get("Id").getAsInt() < lastId)) out.add(c);
        }
        return out.isEmpty() ? null : out;
    }

    /** A comment on one of the commented (a training or an action, by key), or a reply to one of the list's comments; it keeps the names it mentions (Users). */
    private static synchronized Object addComment(StandInServer.Request r, List<JsonObject> list, String key, Map<Integer, JsonObject> commented,
                                                  String missing) throws StandInServer.Failure {
        JsonObject me = Accounts.profile(r);
        JsonObject b = r.json();
        int id = b.has(key) ? b.get(key).getAsInt() : 0;
        if (!commented.containsKey(id)) throw new StandInServer.Failure(4, missing);
        if (str(b, "Comment").trim().isEmpty()) throw new StandInServer.Failure(2, "comment is empty");
        JsonObject c = new JsonObject();
        c.addProperty("Id", nextId++);
        c.addProperty(key, id);
        c.addProperty("Comment", str(b, "Comment"));
        c.addProperty("ReplyId", b.has("ReplyId") ? b.get("ReplyId").getAsInt() : 0);
        c.addProperty("ProfileId", me.get("Id").getAsInt());
        c.add("NickName", me.get("NickName"));
        c.add("PhotoUrl", me.get("PhotoUrl"));
        c.addProperty("Date", now());
        if (b.has("Users")) c.add("Users", b.get("Users"));
        for (JsonObject other : list) {
            if (other.get("Id").getAsInt() == c.get("ReplyId").getAsInt()) {
                c.add("ReplyComment", other.get("Comment"));
                c.add("ReplyNickName", other.get("NickName"));
                c.add("ReplyProfileId", other.get("ProfileId"));
            }
        }
        list.add(c);
        return c;
    }

    private static synchronized Object deleteComment(StandInServer.Request r, List<JsonObject> list) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        List<Integer> ids = ids(r.json());
        for (JsonObject c : list) {
            if (!ids.isEmpty() && c.get("Id").getAsInt() == ids.get(0)) {
                if (c.get("ProfileId").getAsInt() != asker) throw new StandInServer.Failure(4, "not your comment");
                list.remove(c);
                return null;
            }
        }
        throw new StandInServer.Failure(4, "no such comment");
    }

    /**
     * A comment's translation (model/TranslateBean: Comment, ReplyComment), by TargetId; as in the
     * translation area (Translate), each text is answered as its own translation.
     */
    private static synchronized Object translateComment(StandInServer.Request r, List<JsonObject> list) throws StandInServer.Failure {
        Accounts.profileId(r);
        JsonObject b = r.json();
        for (JsonObject c : list) {
            if (b.has("TargetId") && c.get("Id").getAsInt() == b.get("TargetId").getAsInt()) return Translate.reply(c);
        }
        throw new StandInServer.Failure(4, "no such comment");
    }

    /** The owner's action or plan (model/train/CreateBodyBean, CreatePlanBean keys) with the fields sent, a version on; answers it. */
    private static synchronized Object modify(StandInServer.Request r, Map<Integer, JsonObject> items, Set<String> library) throws StandInServer.Failure {
        int owner = Accounts.profileId(r);
        if (str(r.json(), "Title").trim().isEmpty()) throw new StandInServer.Failure(2, "title is required");
        JsonObject item = edited(r.json(), owner, items);
        item.addProperty("Version", item.get("Version").getAsInt() + 1);
        return view(item, owner, library);
    }

    private static synchronized Object createAction(StandInServer.Request r) throws StandInServer.Failure {
        int owner = Accounts.profileId(r);
        JsonObject b = r.json();
        if (str(b, "Title").trim().isEmpty()) throw new StandInServer.Failure(2, "title is required");
        JsonObject a = b.deepCopy();
        a.addProperty("Id", nextId++);
        a.addProperty("ProfileId", owner);
        if (!a.has("IsShow")) a.addProperty("IsShow", 1);
        a.addProperty("Version", 1);
        a.addProperty("Used", 0);
        a.addProperty("Date", now());
        actions.put(a.get("Id").getAsInt(), a);
        JsonObject created = new JsonObject();
        created.add("Action", view(a, owner, actionLibrary));
        created.add("Achievement", new JsonArray());
        return created;
    }

    private static synchronized Object completeAction(StandInServer.Request r) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        List<Integer> ids = ids(r.json());
        if (ids.isEmpty() || !actions.containsKey(ids.get(0))) throw new StandInServer.Failure(4, "no such action");
        completions.add(new int[]{asker, ids.get(0)});
        return null;
    }

    /**
     * Training talents: the profiles that completed actions (of one action when ActionId is
     * given), most completions first; LastId pages past that profile.
     */
    private static synchronized Object talents(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        int actionId = intQ(r, "ActionId");
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int[] c : completions) {
            if (actionId == 0 || c[1] == actionId) counts.merge(c[0], 1, Integer::sum);
        }
        List<Integer> order = new ArrayList<>(counts.keySet());
        order.sort((x, y) -> counts.get(y) - counts.get(x));
        int from = intQ(r, "LastId") == 0 ? 0 : order.indexOf(intQ(r, "LastId")) + 1;
        List<JsonObject> out = new ArrayList<>();
        for (int i = from; i < order.size() && out.size() < 10; i++) {
            JsonObject p = Accounts.profileById(order.get(i)).deepCopy();
            p.addProperty("ProfileId", order.get(i));
            out.add(p);
        }
        return out;
    }

    /** Background music, 10 a page from Index. */
    private static synchronized Object music(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        int index = intQ(r, "Index");
        JsonArray page = new JsonArray();
        for (int i = index; i < music.size() && i < index + 10; i++) page.add(music.get(i));
        JsonObject answer = new JsonObject();
        answer.add("Music", page);
        answer.addProperty("Total", music.size());
        return answer;
    }

    /** The sound of the piece of music whose Url is this address. */
    private static synchronized Object musicFile(StandInServer.Request r) throws StandInServer.Failure {
        for (JsonObject m : music) {
            if (r.path.equals("/" + m.get("Url").getAsString()) && musicFiles.get(m.get("Id").getAsInt()) != null) return new StandInServer.Raw(musicFiles.get(m.get("Id").getAsInt()), "audio/mpeg");
        }
        throw new StandInServer.Failure(404, "no such music");
    }

    private static synchronized Object createPlan(StandInServer.Request r) throws StandInServer.Failure {
        int owner = Accounts.profileId(r);
        JsonObject b = r.json();
        if (str(b, "Title").trim().isEmpty()) throw new StandInServer.Failure(2, "title is required");
        JsonObject p = b.deepCopy();
        p.addProperty("Id", nextId++);
        p.addProperty("ProfileId", owner);
        if (!p.has("IsShow")) p.addProperty("IsShow", 1);
        p.addProperty("Version", 1);
        p.addProperty("Date", now());
        plans.put(p.get("Id").getAsInt(), p);
        return view(p, owner, new HashSet<String>());
    }

    private static synchronized Object plan(StandInServer.Request r) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        JsonObject p = plans.get(intQ(r, "Id"));
        if (p == null) throw new StandInServer.Failure(4, "no such plan");
        return view(p, asker, new HashSet<String>());
    }

    private static synchronized Object deletePlan(StandInServer.Request r) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        List<Integer> ids = ids(r.json());
        JsonObject p = ids.isEmpty() ? null : plans.get(ids.get(0));
        if (p == null || p.get("ProfileId").getAsInt() != asker) throw new StandInServer.Failure(4, "no such plan");
        plans.remove(ids.get(0));
        activePlans.values().remove(ids.get(0));
        return null;
    }

    /** Starts the plan as the asker's current one (one at a time), or stops the current one. */
    private static synchronized Object startPlan(StandInServer.Request r, boolean start) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        if (!start) {
            activePlans.remove(asker);
            return null;
        }
        List<Integer> ids = ids(r.json());
        if (ids.isEmpty() || !plans.containsKey(ids.get(0))) throw new StandInServer.Failure(4, "no such plan");
        activePlans.put(asker, ids.get(0));
        return null;
    }

    public static synchronized Integer activePlan(int profileId) {
        return activePlans.get(profileId);
    }

    private static int profileQ(StandInServer.Request r) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        return intQ(r, "ProfileId") == 0 ? asker : intQ(r, "ProfileId");
    }

    /** The profiles whose "profileId itemId" entry of the set names the item. */
    private static Set<Integer> holders(Set<String> entries, int itemId) {
        Set<Integer> out = new HashSet<>();
        for (String e : entries) {
            String[] k = e.split(" ");
            if (Integer.parseInt(k[1]) == itemId) out.add(Integer.parseInt(k[0]));
        }
        return out;
    }

    /** The profiles that completed actions of the training. */
    private static Set<Integer> doers(int groupId) {
        Set<Integer> out = new HashSet<>();
        JsonObject g = groups.get(groupId);
        String items = g == null ? "" : str(g, "Items");
        for (int[] c : completions) {
            if (items.contains("\"ActionId\":" + c[1] + ",") || items.contains("\"ActionId\":" + c[1] + "}")) out.add(c[0]);
        }
        return out;
    }

    private static Set<Integer> likersOf(int profileId) {
        Set<Integer> out = new HashSet<>();
        for (JsonObject g : groups.values()) {
            if (g.get("ProfileId").getAsInt() == profileId) out.addAll(holders(likes, g.get("Id").getAsInt()));
        }
        return out;
    }

    private static Set<Integer> likedBy(int profileId) {
        Set<Integer> out = new HashSet<>();
        for (String e : likes) {
            String[] k = e.split(" ");
            JsonObject g = groups.get(Integer.parseInt(k[1]));
            if (Integer.parseInt(k[0]) == profileId && g != null) out.add(g.get("ProfileId").getAsInt());
        }
        return out;
    }

    private static Set<Integer> fansOf(int profileId) {
        Set<Integer> out = new HashSet<>();
        for (JsonObject g : groups.values()) {
            if (g.get("ProfileId").getAsInt() == profileId) out.addAll(holders(groupLibrary, g.get("Id").getAsInt()));
        }
        return out;
    }

    /** The profiles as people rows (TrainingTalentBean), newest profile first, 10 before LastId. */
    private static synchronized Object people(StandInServer.Request r, Set<Integer> ids) throws StandInServer.Failure {
        Accounts.profileId(r);
        int lastId = intQ(r, "LastId");
        List<Integer> order = new ArrayList<>(ids);
        order.sort((x, y) -> y - x);
        List<JsonObject> out = new ArrayList<>();
        for (int id : order) {
            if ((lastId > 0 && id >= lastId) || out.size() == 10) continue;
            JsonObject p = Accounts.profileById(id).deepCopy();
            p.addProperty("ProfileId", id);
            out.add(p);
        }
        return out;
    }

    /** Public actions, filtered by part and project, newest first (Sort 1: most completed, Sort 4: most commented), 10 a page from Index. */
    private static synchronized Object sortActions(StandInServer.Request r) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        JsonObject b = r.json();
        JsonObject f = b.has("Filters") ? b.getAsJsonObject("Filters") : new JsonObject();
        int index = b.has("Index") ? b.get("Index").getAsInt() : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : actions.values()) {
            if (a.get("IsShow").getAsInt() != 1) continue;
            for (String key : new String[]{"PartId", "ProjectId"}) if (!a.has(key)) a.addProperty(key, 0);
            if (!within(f, "PartIds", a, "PartId") || !within(f, "ProjectIds", a, "ProjectId")) continue;
            found.add(view(a, asker, actionLibrary));
        }
        Map<Integer, Integer> done = new LinkedHashMap<>();
        for (int[] c : completions) done.merge(c[1], 1, Integer::sum);
        Comparator<JsonObject> order = Comparator.comparingInt(a -> -a.get("Id").getAsInt());
        if (b.has("Sort") && b.get("Sort").getAsInt() == 1) order = Comparator.comparingInt(a -> -done.getOrDefault(a.get("Id").getAsInt(), 0));
        if (b.has("Sort") && b.get("Sort").getAsInt() == 4) order = Comparator.comparingInt(a -> -countComments(actionComments, "ActionId", a.get("Id").getAsInt()));
        found.sort(order);
        return page(found, index);
    }

    /** The current version of each named action. */
    private static synchronized Object actionVersions(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids(r.json())) {
            JsonObject a = actions.get(id);
            if (a == null) throw new StandInServer.Failure(4, "no such action: " + id);
            JsonObject v = new JsonObject();
            v.addProperty("Id", id);
            v.add("Version", a.get("Version"));
            out.add(v);
        }
        return out;
    }

    /** The public items whose title holds the keyword (any case), newest first, 10 from curIndex. */
    private static synchronized Object search(StandInServer.Request r, Map<Integer, JsonObject> items) throws StandInServer.Failure {
        int asker = Accounts.profileId(r);
        String keyword = r.query.getOrDefault("keyword", "").trim().toLowerCase();
        int from = intQ(r, "curIndex");
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(items.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject item = all.get(i);
            if (!keyword.isEmpty() && item.get("IsShow").getAsInt() == 1 && str(item, "Title").toLowerCase().contains(keyword)) {
                found.add(view(item, asker, new HashSet<String>()));
            }
        }
        return found.subList(Math.min(from, found.size()), Math.min(from + 10, found.size()));
    }

    private static int intQ(StandInServer.Request r, String key) {
        String v = r.query.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String now() {
        return StandInServer.date(System.currentTimeMillis());
    }
}
