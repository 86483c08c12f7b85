/*
 * Server stand-in, community area: posts (dynamics), the feeds, likes, replies
 * and their likes, bookmarks, topics and the notices about them, written from the app's calls
 * (http/APIService "/Post", "/Content/...", "/Find/Subject...", "/Find/Search...", "/Find/Recommand", "/Profile/Like",
 * "/Content/Social/Banner", "/Content/Find/Banner", "/Banner/Click", "/Profile/Notice/Count",
 * "/Rank/Like", "/Rank/Recommand": users ranked by the likes their posts got and by their
 * recommended posts). A post's pictures are uploaded to the files of the sport
 * area (Sport).
 * Posts answer in model/MessageInfoBean's keys, as the signed-in viewer sees them (LikeId and
 * BookMarkId are the viewer's own). Lists by LastId give the 10 rows after that id, newest first;
 * lists by curIndex give the rows from that position on.
 * The selected page's and the find page's banners and the find page's events are the editors'
 * content (the lists socialBanners, findBanners and events); a post is recommended when its
 * Recommand is set (the editors' choice).
 * The find page's content (/Content/Find) is the recommended posts. A run-said article opens as
 * content (/Content/Id) by its Id when no post has that Id. /Profile/Location keeps the
 * viewer's place and city (CityCode) in its profile; the city feeds go by that city.
 * A training's result posts (/v2/Training/Group/Content) are the posts whose TrainingId is the Id
 * of a record (Sport) of its GroupId.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Community {

    /** Posts by id, oldest first. */
    public static final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    /** Likes of posts: like id to {ContentId, ProfileId}. */
    private static final Map<Integer, int[]> likes = new LinkedHashMap<>();
    /** Replies by id. */
    public static final Map<Integer, JsonObject> replies = new LinkedHashMap<>();
    /** Likes of replies: "replyId profileId". */
    private static final List<String> replyLikes = new ArrayList<>();
    /** Bookmarks: bookmark id to {ContentId, ProfileId}. */
    private static final Map<Integer, int[]> bookmarks = new LinkedHashMap<>();
    /** Topics by keyword. */
    public static final Map<String, JsonObject> topics = new LinkedHashMap<>();
    /** Follows of topics: follow id (UserSubjectId) to {topic id, ProfileId}. */
    private static final Map<Integer, int[]> topicFollows = new LinkedHashMap<>();
    /** Notices: {Kind (Like, Reply, Alt), To, and the row shown}. */
    private static final List<JsonObject> notices = new ArrayList<>();
    /** Ids of the newest notice of each kind that each profile has read: "kind profileId". */
    private static final Map<String, Integer> read = new LinkedHashMap<>();
    /** System notices (model/NewNoticeBean keys), newest last; the server sends none of its own. */
    public static final List<JsonObject> systemNotices = new ArrayList<>();
    /** Official notices to everyone (posts in model/MessageInfoBean keys), newest last; none of the server's own. */
    public static final List<JsonObject> contentNotices = new ArrayList<>();
    /** Run-said series ({Id, Title, ImageUrl}), in the order shown; the editors' content, none of the server's own. */
    public static final List<JsonObject> circulars = new ArrayList<>();
    /** Run-said articles (model/ReadInfoBean keys plus CircularId, the series), in the order shown. */
    public static final List<JsonObject> articles = new ArrayList<>();
    /** Banners of the community's selected page (model/FindBannerBean keys); the editors' content, none of the server's own. */
    public static final List<JsonObject> socialBanners = new ArrayList<>();
    /** Banners of the find page (model/FindBannerBean keys); the editors' content, none of the server's own. */
    public static final List<JsonObject> findBanners = new ArrayList<>();
    /** Events of the find page (model/MessageInfoBean keys: Title, ImageUrl, AdUrl, StartDate, EndDate, ReadCount); the editors' content. */
    public static final List<JsonObject> events = new ArrayList<>();
    /** Recommended topics of the find page ({Keyword, RecommendUrl: its picture}), in the order shown; the editors' content. */
    public static final List<JsonObject> recommendedTopics = new ArrayList<>();
    private static int nextId = 1;
    /** Text keys of a post (model/MessageInfoBean), "" until given. */
    private static final String[] TEXTS = {"StartDate", "EndDate", "Title", "Body", "BodySimple", "ImageUrl",
            "MultiImageUrl", "MultiVideoUrl", "ContentUrl", "CityCode", "CityName", "AdUrl", "TrainingAction", "Comment",
            "Photo", "Nodes", "SnapShoot", "PostDate", "Achievements", "IsSatellite"};

    /** Registers this area and the people area (People), which stands on it. */
    static void register(StandInServer s) {
        People.register(s);
        s.on("/Post", Community::post);
        s.on("/Content/Social", r -> byLastId(r, feed(r, 0)));
        s.on("/Content/Social/Follow", r -> byLastId(r, feed(r, 1)));
        s.on("/Content/Social/Recommand", r -> byIndex(r, feed(r, 2), 20));
        s.on("/Content/Id", Community::content);
        s.on("/Content/Mine", r -> byLastId(r, mine(r, Accounts.profileId(r), false)));
        s.on("/Content/Mine/Id", r -> byLastId(r, mine(r, Integer.parseInt(r.query.get("TargetId")), false)));
        s.on("/Content/Mine/Photo", r -> byLastId(r, mine(r, Accounts.profileId(r), true)));
        s.on("/Content/Mine/Photo/Id", r -> byLastId(r, mine(r, Integer.parseInt(r.query.get("TargetId")), true)));
        s.on("/Content/Mine/Recommand", r -> byLastId(r, recommended(r, Accounts.profileId(r))));
        s.on("/Content/Mine/Recommand/Id", r -> byLastId(r, recommended(r, Integer.parseInt(r.query.get("TargetId")))));
        s.on("/v2/Training/Group/Content", r -> byLastId(r, results(r)));
        s.on("/Find/Search/Content", Community::searchContent);
        s.on("/Find/Search", Community::search);
        s.on("/Find/Search/Subject", r -> byIndex(r, topicsOf(r), 10));
        s.on("/Content/Del", Community::delete);
        s.on("/Content/Like/Add", Community::like);
        s.on("/Content/Like/Del", Community::unlike);
        s.on("/Profile/Like", Community::likers);
        s.on("/Content/Reply", Community::replyList);
        s.on("/Content/Reply/Add", Community::reply);
        s.on("/Content/Reply/Del", Community::deleteReply);
        s.on("/Content/Reply/Like/Add", r -> likeReply(r, true));
        s.on("/Content/Reply/Like/Del", r -> likeReply(r, false));
        s.on("/Content/BookMark", Community::bookmarkList);
        s.on("/Content/BookMark/Add", Community::bookmark);
        s.on("/Content/BookMark/Del", Community::deleteBookmark);
        s.on("/Content/User/Like", r -> noticeList(r, "Like"));
        s.on("/Content/User/Reply", r -> noticeList(r, "Reply"));
        s.on("/Content/User/Alt", r -> noticeList(r, "Alt"));
        s.on("/Content/Social/Notice", r -> {
            Accounts.profileId(r);
            List<JsonObject> rows = new ArrayList<>(systemNotices);
            java.util.Collections.reverse(rows);
            return byLastId(r, rows);
        });
        s.on("/Content/Notice", r -> {
            Accounts.profileId(r);
            List<JsonObject> rows = new ArrayList<>(contentNotices);
            java.util.Collections.reverse(rows);
            return byLastId(r, rows);
        });
        s.on("/Profile/Notice/Count", Community::noticeCount);
        s.on("/Content/CircularSaid", Community::circularList);
        s.on("/Content/CircularSaid/Id", r -> {
            Accounts.profileId(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : articles) {
                if (str(a, "CircularId").equals(r.query.getOrDefault("Id", ""))) rows.add(a);
            }
            return byIndex(r, rows, 10);
        });
        s.on("/Find/Subject", r -> topicList(r, false));
        s.on("/Find/Subject/Selected", r -> topicList(r, true));
        s.on("/Find/AddSubject", r -> followTopic(r, true));
        s.on("/Find/DelSubject", r -> followTopic(r, false));
        s.on("/Find/Subject/Keyword", Community::topicOf);
        s.on("/Content/Subject", r -> byIndex(r, subjectPosts(r), 10));
        s.on("/Content/Social/Banner", r -> bannerList(r, socialBanners));
        s.on("/Content/Find/Banner", r -> bannerList(r, findBanners));
        s.on("/Banner/Click", r -> {
            List<JsonObject> banners = new ArrayList<>(socialBanners);
            banners.addAll(findBanners);
            return click(r, banners, "ContentId");
        });
        s.on("/Profile/Social/RecommandTop10", Community::recommandTop10);
        s.on("/Rank/Like", r -> rank(r, true));
        s.on("/Rank/Recommand", r -> rank(r, false));
        s.on("/Profile/Location", Community::cityPeople);
        s.on("/Content/City", Community::cityPosts);
        s.on("/Content/Find", r -> byIndex(r, feed(r, 2), 10));
        s.on("/Find/Event", r -> {
            Accounts.profileId(r);
            return byIndex(r, events, 10);
        });
        s.on("/Event/Click", r -> click(r, events, "Id"));
        s.on("/Find/Recommand", r -> {
            Accounts.profileId(r);
            return new ArrayList<>(recommendedTopics);
        });
        s.on("/Content/Subject/Recommand", r -> {
            List<JsonObject> hot = subjectPosts(r);
            hot.sort((a, b) -> b.get("LikeCount").getAsInt() - a.get("LikeCount").getAsInt());
            return byIndex(r, hot, 10);
        });
    }

    /** A new post (bean/NewDynamicBean or NewDynamicPlayBean); answers its id as text. */
    private static synchronized Object post(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject me = Accounts.profile(r);
        JsonObject b = r.json();
        JsonObject p = new JsonObject();
        int id = nextId++;
        for (String key : TEXTS) {
            p.addProperty(key, "");
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!e.getValue().isJsonArray() && !e.getValue().isJsonNull()) p.add(e.getKey(), e.getValue());
        }
        p.addProperty("Id", id);
        p.addProperty("Type", b.has("RunTime") ? 1 : 0);
        p.addProperty("Date", now());
        p.addProperty("ProfileId", me.get("Id").getAsInt());
        p.addProperty("Body", str(b, "Comment"));
        p.addProperty("ImageUrl", str(b, "Photo"));
        String multi = str(b, "MultiPhoto");
        p.addProperty("MultiImageUrl", multi.equals("[]") ? "" : multi);
        p.addProperty("CityName", str(b, "CityName"));
        p.addProperty("CityCode", str(b, "CityCode"));
        p.addProperty("Recommand", 0);
        p.add("Subjects", array(b, "Subjects"));
        posts.put(id, p);
        for (JsonElement key : array(b, "Subjects")) {
            topic(key.getAsString());
        }
        for (JsonElement name : array(b, "Users")) {
            Integer to = People.byNickName(name.getAsString());
            if (to != null) notice("Alt", to, me, p, null);
        }
        return String.valueOf(id);
    }

    /** The post as the viewer sees it. */
    static JsonObject view(JsonObject p, int viewer) {
        JsonObject v = p.deepCopy();
        v.remove("Subjects");
        int id = p.get("Id").getAsInt();
        JsonObject author = Accounts.profileById(p.get("ProfileId").getAsInt());
        v.addProperty("NickName", str(author, "NickName"));
        v.addProperty("PhotoUrl", str(author, "PhotoUrl"));
        int count = 0;
        int likeId = 0;
        for (Map.Entry<Integer, int[]> e : likes.entrySet()) {
            if (e.getValue()[0] != id) continue;
            count++;
            if (e.getValue()[1] == viewer) likeId = e.getKey();
        }
        v.addProperty("LikeCount", count);
        v.addProperty("LikeId", likeId);
        int replyCount = 0;
        for (JsonObject reply : replies.values()) {
            if (reply.get("ContentId").getAsInt() == id) replyCount++;
        }
        v.addProperty("ReplyCount", replyCount);
        int bookmark = 0;
        for (Map.Entry<Integer, int[]> e : bookmarks.entrySet()) {
            if (e.getValue()[0] == id && e.getValue()[1] == viewer) bookmark = e.getKey();
        }
        v.addProperty("BookMarkId", bookmark);
        return v;
    }

    /** 0 every post, 1 the posts of those the viewer follows, 2 the recommended posts; newest first. */
    private static synchronized List<JsonObject> feed(StandInServer.Request r, int kind) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            int author = p.get("ProfileId").getAsInt();
            if (kind == 1 && !People.follows(me, author)) continue;
            if (kind == 2 && p.get("Recommand").getAsInt() == 0) continue;
            out.add(0, view(p, me));
        }
        return out;
    }

    private static synchronized List<JsonObject> mine(StandInServer.Request r, int author, boolean photos) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if (p.get("ProfileId").getAsInt() != author) continue;
            if (photos && str(p, "ImageUrl").isEmpty() && str(p, "MultiImageUrl").isEmpty()) continue;
            out.add(0, view(p, me));
        }
        return out;
    }

    /** The author's posts that the editors recommended, newest first. */
    private static synchronized List<JsonObject> recommended(StandInServer.Request r, int author) throws StandInServer.Failure {
        List<JsonObject> out = mine(r, author, false);
        out.removeIf(p -> p.get("Recommand").getAsInt() == 0);
        return out;
    }

    /** The posts made after a training of the GroupId (their TrainingId is one of its records' Id), newest first. */
    private static synchronized List<JsonObject> results(StandInServer.Request r) throws StandInServer.Failure {
        List<String> records = Sport.trainingRecords(r.query.get("GroupId"));
        List<JsonObject> out = feed(r, 0);
        out.removeIf(p -> !records.contains(str(p, "TrainingId")));
        return out;
    }

    /** Posts whose text holds the keyword (model/SearchBean.ContentBean), newest first, 10 from curIndex. */
    private static synchronized Object searchContent(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        String keyword = r.query.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) throw new StandInServer.Failure(2, "empty keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            if (!str(p, "Body").contains(keyword)) continue;
            JsonObject row = new JsonObject();
            row.add("Id", p.get("Id"));
            row.addProperty("Title", str(p, "Title"));
            row.addProperty("Body", str(p, "Body"));
            row.addProperty("ImageUrl", str(p, "ImageUrl"));
            row.addProperty("ContentUrl", str(p, "ContentUrl"));
            out.add(0, row);
        }
        return byIndex(r, out, 10);
    }

    /** The find tab's search (model/SearchBean): the first 3 posts, topics and users matching the keyword; none for an empty one. */
    private static synchronized Object search(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject out = new JsonObject();
        if (r.query.getOrDefault("keyword", "").trim().isEmpty()) {
            Accounts.profileId(r);
            return out;
        }
        List<?> content = (List<?>) searchContent(r);
        List<JsonObject> subject = topicsOf(r);
        List<JsonObject> user = People.users(r, r.query.get("keyword").trim());
        out.add("content", StandInServer.GSON.toJsonTree(content.subList(0, Math.min(3, content.size()))));
        out.add("subject", StandInServer.GSON.toJsonTree(subject.subList(0, Math.min(3, subject.size()))));
        out.add("user", StandInServer.GSON.toJsonTree(user.subList(0, Math.min(3, user.size()))));
        return out;
    }

    /** Topics whose keyword holds the keyword (model/TopicBean keys). */
    private static synchronized List<JsonObject> topicsOf(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String keyword = r.query.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) throw new StandInServer.Failure(2, "empty keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : topics.values()) {
            if (str(t, "Keyword").contains(keyword)) out.add(topicRow(t, me));
        }
        return out;
    }

    private static synchronized List<JsonObject> subjectPosts(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String key = r.query.getOrDefault("subjectKey", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            for (JsonElement s : p.getAsJsonArray("Subjects")) {
                if (s.getAsString().equals(key)) out.add(0, view(p, me));
            }
        }
        return out;
    }

    /** The 10 rows after the row whose Id is LastId (the first 10 without it). */
    static List<JsonObject> byLastId(StandInServer.Request r, List<JsonObject> rows) {
        return byLastId(r, rows, "Id");
    }

    /** The 10 rows after the row whose key is LastId (the first 10 without it). */
    static List<JsonObject> byLastId(StandInServer.Request r, List<JsonObject> rows, String key) {
        int start = 0;
        String last = r.query.get("LastId");
        if (last != null) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).get(key).getAsString().equals(last)) start = i + 1;
            }
        }
        return new ArrayList<>(rows.subList(Math.min(start, rows.size()), Math.min(start + 10, rows.size())));
    }

    /** The rows from position curIndex on, size at most. */
    static <T> List<T> byIndex(StandInServer.Request r, List<T> rows, int size) {
        int start = Math.min(Integer.parseInt(r.query.getOrDefault("curIndex", "0")), rows.size());
        return new ArrayList<>(rows.subList(start, Math.min(start + size, rows.size())));
    }

    private static synchronized Object content(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject p = posts.get(Integer.parseInt(r.query.getOrDefault("Id", "0")));
        if (p == null) p = article(Integer.parseInt(r.query.getOrDefault("Id", "0")));
        if (p == null) throw new StandInServer.Failure(4, "no such content");
        List<JsonObject> out = new ArrayList<>();
        out.add(view(p, me));
        return out;
    }

    /** The run-said article of the Id as a post of no one (model/MessageInfoBean keys) whose body is the text, not the summary, or null. */
    private static JsonObject article(int id) {
        for (JsonObject a : articles) {
            if (!str(a, "Id").equals(String.valueOf(id))) continue;
            JsonObject p = new JsonObject();
            for (String key : TEXTS) {
                p.addProperty(key, "");
            }
            p.addProperty("Date", now());
            p.addProperty("Type", 0);
            p.addProperty("ProfileId", 0);
            p.addProperty("Recommand", 0);
            for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
            p.addProperty("BodySimple", "");
            return p;
        }
        return null;
    }

    private static synchronized Object delete(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject p = posts.get(r.json().get("Id").getAsInt());
        if (p == null || p.get("ProfileId").getAsInt() != me) throw new StandInServer.Failure(4, "not your content");
        posts.remove(p.get("Id").getAsInt());
        return null;
    }

    /** {Id: content id}: the viewer likes the post; answers model/LikesResult. */
    private static synchronized Object like(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject me = Accounts.profile(r);
        int meId = me.get("Id").getAsInt();
        JsonObject p = posts.get(r.json().get("Id").getAsInt());
        if (p == null) throw new StandInServer.Failure(4, "no such content");
        int contentId = p.get("Id").getAsInt();
        if (view(p, meId).get("LikeId").getAsInt() == 0) {
            int id = nextId++;
            likes.put(id, new int[]{contentId, meId});
            notice("Like", p.get("ProfileId").getAsInt(), me, p, null);
        }
        return likesResult(contentId, meId);
    }

    /** {Id: like id, ContentId}: the viewer's like is taken back. */
    private static synchronized Object unlike(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        int[] like = likes.get(b.get("Id").getAsInt());
        if (like == null || like[1] != me) throw new StandInServer.Failure(4, "no such like");
        likes.remove(b.get("Id").getAsInt());
        return likesResult(like[0], me);
    }

    private static JsonObject likesResult(int contentId, int me) {
        JsonObject v = view(posts.get(contentId), me);
        JsonObject out = new JsonObject();
        out.addProperty("Like", v.get("LikeId").getAsInt());
        out.addProperty("Total", v.get("LikeCount").getAsInt());
        return out;
    }

    /** Who liked the post (model/LikesBean), newest first, from curIndex. */
    private static synchronized Object likers(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        int contentId = Integer.parseInt(r.query.getOrDefault("ContentId", "0"));
        List<JsonObject> out = new ArrayList<>();
        for (int[] like : likes.values()) {
            if (like[0] != contentId) continue;
            JsonObject p = Accounts.profileById(like[1]);
            JsonObject row = new JsonObject();
            row.addProperty("Id", like[1]);
            row.addProperty("NickName", str(p, "NickName"));
            row.addProperty("Comment", str(p, "Comment"));
            row.addProperty("PhotoUrl", str(p, "PhotoUrl"));
            out.add(0, row);
        }
        return byIndex(r, out, 10);
    }

    /** Replies of a post (model/ReplyBean), oldest first, 10 after LastId. */
    private static synchronized Object replyList(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int contentId = Integer.parseInt(r.query.getOrDefault("contentId", "0"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject reply : replies.values()) {
            if (reply.get("ContentId").getAsInt() != contentId) continue;
            JsonObject row = reply.deepCopy();
            int id = reply.get("Id").getAsInt();
            int count = 0;
            String likeId = "";
            for (String like : replyLikes) {
                if (!like.startsWith(id + " ")) continue;
                count++;
                if (like.equals(id + " " + me)) likeId = String.valueOf(id);
            }
            row.addProperty("LikeCount", count);
            row.addProperty("LikeId", likeId);
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.add("reply", StandInServer.GSON.toJsonTree(byLastId(r, rows)));
        return out;
    }

    /** {ReplyId (0 for the post itself), ContentId, Comment, Users}. */
    private static synchronized Object reply(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject me = Accounts.profile(r);
        JsonObject b = r.json();
        JsonObject p = posts.get(b.get("ContentId").getAsInt());
        if (p == null) throw new StandInServer.Failure(4, "no such content");
        if (str(b, "Comment").trim().isEmpty()) throw new StandInServer.Failure(2, "empty comment");
        JsonObject row = new JsonObject();
        int id = nextId++;
        row.addProperty("Id", id);
        row.addProperty("ContentId", p.get("Id").getAsInt());
        row.addProperty("ContentProfileId", p.get("ProfileId").getAsInt());
        row.addProperty("ContentType", p.get("Type").getAsInt());
        row.addProperty("ContentComment", str(p, "Body"));
        row.addProperty("ContentImageUrl", str(p, "ImageUrl"));
        row.addProperty("ProfileId", me.get("Id").getAsInt());
        row.addProperty("NickName", str(me, "NickName"));
        row.addProperty("PhotoUrl", str(me, "PhotoUrl"));
        row.addProperty("Comment", str(b, "Comment"));
        row.addProperty("Date", now());
        row.addProperty("ProcessDate", now());
        int to = p.get("ProfileId").getAsInt();
        JsonObject target = b.has("ReplyId") ? replies.get(b.get("ReplyId").getAsInt()) : null;
        if (target != null) {
            row.addProperty("ReplyId", target.get("Id").getAsInt());
            row.addProperty("ReplyProfileId", target.get("ProfileId").getAsInt());
            row.addProperty("ReplyNickName", str(target, "NickName"));
            row.addProperty("ReplyComment", str(target, "Comment"));
            row.addProperty("ReplyProcessDate", str(target, "Date"));
            to = target.get("ProfileId").getAsInt();
        }
        replies.put(id, row);
        notice("Reply", to, me, p, row);
        for (JsonElement name : array(b, "Users")) {
            Integer alt = People.byNickName(name.getAsString());
            if (alt != null) notice("Alt", alt, me, p, row);
        }
        return null;
    }

    private static synchronized Object deleteReply(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject reply = replies.get(r.json().get("Id").getAsInt());
        if (reply == null || (reply.get("ProfileId").getAsInt() != me && reply.get("ContentProfileId").getAsInt() != me)) {
            throw new StandInServer.Failure(4, "not your reply");
        }
        replies.remove(reply.get("Id").getAsInt());
        return null;
    }

    /** {Id: reply id}: answers model/ReplyLikeBean (Like: 1 when the viewer likes it, Count). */
    private static synchronized Object likeReply(StandInServer.Request r, boolean add) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int id = r.json().get("Id").getAsInt();
        if (!replies.containsKey(id)) throw new StandInServer.Failure(4, "no such reply");
        replyLikes.remove(id + " " + me);
        if (add) replyLikes.add(id + " " + me);
        int count = 0;
        for (String like : replyLikes) {
            if (like.startsWith(id + " ")) count++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("Like", add ? 1 : 0);
        out.addProperty("Count", count);
        return out;
    }

    /** The viewer's bookmarks (model/MyCollectionBean, with no Title for a post without one), newest first, 20 from curIndex. */
    private static synchronized Object bookmarkList(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : bookmarks.entrySet()) {
            JsonObject p = posts.get(e.getValue()[0]);
            if (e.getValue()[1] != me || p == null) continue;
            JsonObject v = view(p, me);
            JsonObject row = new JsonObject();
            row.addProperty("Id", String.valueOf(e.getKey()));
            row.addProperty("ContentId", String.valueOf(p.get("Id").getAsInt()));
            row.addProperty("ContentProfileId", String.valueOf(p.get("ProfileId").getAsInt()));
            row.addProperty("ProfileId", String.valueOf(p.get("ProfileId").getAsInt()));
            row.addProperty("Body", str(v, "Body"));
            row.addProperty("BodySimple", "");
            if (!str(v, "Title").isEmpty()) row.addProperty("Title", str(v, "Title"));
            row.addProperty("ImageUrl", str(v, "ImageUrl"));
            row.addProperty("NickName", str(v, "NickName"));
            row.addProperty("PhotoUrl", str(v, "PhotoUrl"));
            row.addProperty("Date", now());
            row.addProperty("ContentProcessType", "0");
            if (v.get("Type").getAsInt() != 0) row.addProperty("TrainingType", String.valueOf(v.get("Type").getAsInt()));
            out.add(0, row);
        }
        return byIndex(r, out, 20);
    }

    /** {Id: content id}: answers model/BookMarkBean with the new bookmark's id. */
    private static synchronized Object bookmark(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject p = posts.get(r.json().get("Id").getAsInt());
        if (p == null) throw new StandInServer.Failure(4, "no such content");
        int id = view(p, me).get("BookMarkId").getAsInt();
        if (id == 0) {
            id = nextId++;
            bookmarks.put(id, new int[]{p.get("Id").getAsInt(), me});
        }
        JsonObject out = new JsonObject();
        out.addProperty("bookmark", id);
        return out;
    }

    /** {Id: bookmark id}. */
    private static synchronized Object deleteBookmark(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int id = r.json().get("Id").getAsInt();
        int[] mark = bookmarks.get(id);
        if (mark == null || mark[1] != me) throw new StandInServer.Failure(4, "no such bookmark");
        bookmarks.remove(id);
        JsonObject out = new JsonObject();
        out.addProperty("bookmark", 0);
        return out;
    }

    /** The run-said series (model/ReadBean: total, circular with each series' article Count), 10 from curIndex. */
    private static synchronized Object circularList(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : circulars) {
            JsonObject row = c.deepCopy();
            int count = 0;
            for (JsonObject a : articles) {
                if (str(a, "CircularId").equals(str(c, "Id"))) count++;
            }
            row.addProperty("Count", count);
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", rows.size());
        out.add("circular", StandInServer.GSON.toJsonTree(byIndex(r, rows, 10)));
        return out;
    }

    /** A notice to a profile about a post (and a reply), from someone else, numbered by LinkId; a Reply notice has the reply's Id, which the app answers; an Alt notice the post's Id and the mentioning reply as Reply* (model/NewMentionBean). */
    private static void notice(String kind, int to, JsonObject from, JsonObject post, JsonObject reply) {
        if (to == from.get("Id").getAsInt()) return;
        JsonObject n = new JsonObject();
        int link = nextId++;
        n.addProperty("Id", kind.equals("Reply") ? reply.get("Id").getAsInt() : kind.equals("Alt") ? post.get("Id").getAsInt() : link);
        n.addProperty("ProfileId", from.get("Id").getAsInt());
        n.addProperty("NickName", str(from, "NickName"));
        n.addProperty("PhotoUrl", str(from, "PhotoUrl"));
        n.addProperty("Date", now());
        n.addProperty("ContentId", post.get("Id").getAsInt());
        n.addProperty("LinkId", link);
        n.addProperty("ContentProfileId", post.get("ProfileId").getAsInt());
        n.addProperty("ContentType", post.get("Type").getAsInt());
        if (post.get("Type").getAsInt() != 0) n.addProperty("TrainingType", post.get("Type").getAsInt());
        n.addProperty("ContentComment", str(post, "Body"));
        n.addProperty("Body", str(post, "Body"));
        n.addProperty("ContentImageUrl", str(post, "ImageUrl"));
        n.addProperty("ImageUrl", str(post, "ImageUrl"));
        n.addProperty("Comment", reply == null ? "" : str(reply, "Comment"));
        if (reply != null && reply.has("ReplyId")) {
            n.addProperty("ReplyId", reply.get("ReplyId").getAsInt());
            n.addProperty("ReplyComment", str(reply, "ReplyComment"));
            n.addProperty("ReplyNickName", str(reply, "ReplyNickName"));
            n.addProperty("ReplyProfileId", reply.get("ReplyProfileId").getAsInt());
        }
        if (kind.equals("Alt") && reply != null) {
            n.addProperty("ReplyId", reply.get("Id").getAsInt());
            n.addProperty("ReplyComment", str(reply, "Comment"));
            n.addProperty("ReplyNickName", str(reply, "NickName"));
            n.addProperty("ReplyPhotoUrl", str(reply, "PhotoUrl"));
            n.addProperty("ReplyProfileId", reply.get("ProfileId").getAsInt());
            n.addProperty("ReplyDate", str(reply, "Date"));
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("Kind", kind);
        entry.addProperty("To", to);
        entry.add("Row", n);
        notices.add(entry);
    }

    /** The notices of one kind to the viewer, newest first, 10 after LastId (a LinkId for Alt); they count as read. */
    private static synchronized Object noticeList(StandInServer.Request r, String kind) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : notices) {
            if (n.get("Kind").getAsString().equals(kind) && n.get("To").getAsInt() == me) rows.add(0, n.getAsJsonObject("Row"));
        }
        for (JsonObject row : rows) {
            if (!posts.containsKey(row.get("ContentId").getAsInt()) && !row.has("ContentProcessDate")) row.addProperty("ContentProcessDate", now());
        }
        if (!rows.isEmpty()) read.put(kind + " " + me, rows.get(0).get("LinkId").getAsInt());
        return byLastId(r, rows, kind.equals("Alt") ? "LinkId" : "Id");
    }

    /** New (unread) notices of the viewer (model/NewPraiseBean); NewFan comes from the follows. */
    private static synchronized Object noticeCount(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject out = new JsonObject();
        String[][] kinds = {{"Like", "NewLike"}, {"Reply", "NewReply"}, {"Alt", "NewAlt"}};
        for (String[] kind : kinds) {
            int seen = read.getOrDefault(kind[0] + " " + me, 0);
            int count = 0;
            for (JsonObject n : notices) {
                if (n.get("Kind").getAsString().equals(kind[0]) && n.get("To").getAsInt() == me
                        && n.getAsJsonObject("Row").get("LinkId").getAsInt() > seen) count++;
            }
            out.addProperty(kind[1], count);
        }
        out.addProperty("NewFan", People.newFans(me));
        out.addProperty("NewSystem", 0);
        return out;
    }

    /** The topic of a keyword, made on first use. */
    static JsonObject topic(String keyword) {
        JsonObject t = topics.get(keyword);
        if (t == null) {
            t = new JsonObject();
            t.addProperty("Id", nextId++);
            t.addProperty("Keyword", keyword);
            t.addProperty("IconUrl", "");
            t.addProperty("BannerUrl", "");
            t.addProperty("Description", "");
            t.addProperty("Sort", topics.size());
            topics.put(keyword, t);
        }
        return t;
    }

    /** Every topic, or only those the viewer follows (model/TopicBean, with UserSubjectId and TotalCount). */
    private static synchronized Object topicList(StandInServer.Request r, boolean followed) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : topics.values()) {
            JsonObject row = topicRow(t, me);
            if (followed && row.get("UserSubjectId").getAsInt() == 0) continue;
            out.add(row);
        }
        return out;
    }

    private static JsonObject topicRow(JsonObject t, int me) {
        JsonObject row = t.deepCopy();
        int mine = 0;
        for (Map.Entry<Integer, int[]> e : topicFollows.entrySet()) {
            if (e.getValue()[0] == t.get("Id").getAsInt() && e.getValue()[1] == me) mine = e.getKey();
        }
        row.addProperty("UserSubjectId", mine);
        int count = 0;
        for (JsonObject p : posts.values()) {
            for (JsonElement s : p.getAsJsonArray("Subjects")) {
                if (s.getAsString().equals(t.get("Keyword").getAsString())) count++;
            }
        }
        row.addProperty("TotalCount", count);
        return row;
    }

    /** The topic of a Keyword (model/TopicBean). */
    private static synchronized Object topicOf(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject t = topics.get(r.query.getOrDefault("Keyword", ""));
        if (t == null) throw new StandInServer.Failure(4, "no such topic");
        return topicRow(t, me);
    }

    /** Follow {SubjectId} or stop following {UserSubjectId}. */
    private static synchronized Object followTopic(StandInServer.Request r, boolean add) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonObject b = r.json();
        if (add) {
            int topic = b.get("SubjectId").getAsInt();
            for (int[] f : topicFollows.values()) {
                if (f[0] == topic && f[1] == me) return null;
            }
            topicFollows.put(nextId++, new int[]{topic, me});
        } else {
            int[] f = topicFollows.get(b.get("UserSubjectId").getAsInt());
            if (f == null || f[1] != me) throw new StandInServer.Failure(4, "no such follow");
            topicFollows.remove(b.get("UserSubjectId").getAsInt());
        }
        return null;
    }

    /** The banners of a page (the selected page's or the find page's) shown today (none before StartDate or after EndDate), by Sort. */
    private static synchronized Object bannerList(StandInServer.Request r, List<JsonObject> banners) throws StandInServer.Failure {
        Accounts.profileId(r);
        String today = now().substring(0, 10);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : banners) {
            String start = str(b, "StartDate");
            String end = str(b, "EndDate");
            if (!start.isEmpty() && start.substring(0, 10).compareTo(today) > 0) continue;
            if (!end.isEmpty() && end.substring(0, 10).compareTo(today) < 0) continue;
            out.add(b);
        }
        out.sort((a, b) -> a.get("Sort").getAsInt() - b.get("Sort").getAsInt());
        return out;
    }

    /** {Id}: a banner (by its ContentId) or an event (by its Id) was opened; its ReadCount grows. */
    private static synchronized Object click(StandInServer.Request r, List<JsonObject> rows, String key) throws StandInServer.Failure {
        Accounts.profileId(r);
        String id = r.json().get("Id").getAsString();
        for (JsonObject row : rows) {
            if (!str(row, key).equals(id)) continue;
            row.addProperty("ReadCount", row.has("ReadCount") ? row.get("ReadCount").getAsInt() + 1 : 1);
            return null;
        }
        throw new StandInServer.Failure(4, "no such item");
    }

    /**
     * The ten users with the most posts the editors recommended (model/SocialRecommandBean), most
     * first, each with the pictures of those posts in Content.
     */
    private static synchronized Object recommandTop10(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (int id : Accounts.profileIds()) {
            JsonArray content = new JsonArray();
            for (JsonObject p : posts.values()) {
                if (p.get("ProfileId").getAsInt() != id || p.get("Recommand").getAsInt() == 0) continue;
                JsonObject c = new JsonObject();
                c.add("Id", p.get("Id"));
                c.add("ImageUrl", p.get("ImageUrl"));
                content.add(c);
            }
            if (content.size() == 0) continue;
            JsonObject row = People.user(id, me);
            row.add("Content", content);
            out.add(row);
        }
        out.sort((a, b) -> b.getAsJsonArray("Content").size() - a.getAsJsonArray("Content").size());
        return new ArrayList<>(out.subList(0, Math.min(10, out.size())));
    }

    /**
     * Users ranked by the likes their posts got, or (likes false) by their posts the editors
     * recommended (model/PuplarityBean): up to 100 rows most first, the viewer's rank from 0 (-1
     * when it has none) and its score.
     */
    private static synchronized Object rank(StandInServer.Request r, boolean likes) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        Map<Integer, Integer> scores = new LinkedHashMap<>();
        for (JsonObject p : posts.values()) {
            int score = likes ? view(p, me).get("LikeCount").getAsInt() : Math.min(1, p.get("Recommand").getAsInt());
            if (score > 0) scores.merge(p.get("ProfileId").getAsInt(), score, Integer::sum);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : scores.entrySet()) {
            JsonObject p = Accounts.profileById(e.getKey());
            JsonObject row = People.user(e.getKey(), me);
            row.addProperty("Sex", str(p, "Sex"));
            row.addProperty("SexType", p.has("SexType") ? p.get("SexType").getAsInt() : 2);
            row.addProperty("Level", p.has("Level") ? p.get("Level").getAsInt() : 1);
            row.addProperty("Score", e.getValue());
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("Score").getAsInt() - a.get("Score").getAsInt());
        int rank = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("Id").getAsInt() == me) rank = i;
        }
        JsonObject out = new JsonObject();
        out.add("list", StandInServer.GSON.toJsonTree(rows.subList(0, Math.min(100, rows.size()))));
        out.addProperty("rank", rank);
        out.addProperty("score", scores.getOrDefault(me, 0));
        return out;
    }

    /**
     * {Lati, Long, City}: the viewer's place and city are kept in its profile; answers the other
     * users of that city (model/CityPartnerBean), nearest first.
     */
    private static synchronized Object cityPeople(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject me = Accounts.profile(r);
        JsonObject b = r.json();
        String city = str(b, "City");
        if (city.isEmpty()) throw new StandInServer.Failure(2, "no city");
        double lat = b.get("Lati").getAsDouble();
        double lng = b.get("Long").getAsDouble();
        me.addProperty("Latitude", lat);
        me.addProperty("Longitude", lng);
        me.addProperty("CityCode", city);
        List<JsonObject> out = new ArrayList<>();
        for (int id : Accounts.profileIds()) {
            JsonObject p = Accounts.profileById(id);
            if (id == me.get("Id").getAsInt() || !str(p, "CityCode").equals(city) || !p.has("Latitude")) continue;
            JsonObject row = People.user(id, me.get("Id").getAsInt());
            row.add("Latitude", p.get("Latitude"));
            row.add("Longitude", p.get("Longitude"));
            for (String flag : new String[]{"IsCertified", "IsTalent", "IsPersonalTrainer", "IsSuperStar"}) {
                row.addProperty(flag, p.has(flag) ? p.get(flag).getAsInt() : 0);
            }
            out.add(row);
        }
        out.sort((x, y) -> Double.compare(Math.hypot(x.get("Latitude").getAsDouble() - lat, x.get("Longitude").getAsDouble() - lng),
                Math.hypot(y.get("Latitude").getAsDouble() - lat, y.get("Longitude").getAsDouble() - lng)));
        return out;
    }

    /** Posts of the users of a City (their profile's CityCode), only the recommended ones with Recommand 1; newest first, 10 from curIndex. */
    private static synchronized Object cityPosts(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String city = r.query.getOrDefault("City", "");
        boolean recommended = r.query.getOrDefault("Recommand", "0").equals("1");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts.values()) {
            JsonObject author = Accounts.profileById(p.get("ProfileId").getAsInt());
            if (city.isEmpty() || !str(author, "CityCode").equals(city)) continue;
            if (recommended && p.get("Recommand").getAsInt() == 0) continue;
            out.add(0, view(p, me));
        }
        return byIndex(r, out, 10);
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || !v.isJsonArray() ? new JsonArray() : v.getAsJsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static String now() {
        return StandInServer.date(System.currentTimeMillis());
    }
}
