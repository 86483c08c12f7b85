/*
 * Declares the app's HTTP calls as a Retrofit interface, and each method returns an RxJava
 * Observable that emits the parsed response or an error. Most endpoints wrap their payload in
 * ResultBean, whose type argument is the payload's type. The @Url methods instead take a full
 * address and return a bare bean or list. Writes post an okhttp RequestBody that the caller
 * builds, while reads pass their inputs as query parameters. Many paths are declared twice, once
 * for the first page and once with LastId or curIndex for a later page, and /Version/Ref and /Sync
 * appear several times with different payload types.
 */
package com.galvoto.lightning.http;

import com.galvoto.lightning.activity.step.presenter.UploadStepModel;
import com.galvoto.lightning.model.AdvertisingBean;
import com.galvoto.lightning.model.AutoEnterCompetitionBean;
import com.galvoto.lightning.model.BodyBean;
import com.galvoto.lightning.model.BookMarkBean;
import com.galvoto.lightning.model.CityPartnerBean;
import com.galvoto.lightning.model.CompetitionDetailBean;
import com.galvoto.lightning.model.ContactBean;
import com.galvoto.lightning.model.CreateCompetitionBean;
import com.galvoto.lightning.model.EnterCompetitionBean;
import com.galvoto.lightning.model.FindBannerBean;
import com.galvoto.lightning.model.ForeignWeatherBean;
import com.galvoto.lightning.model.HelpCategoriesBean;
import com.galvoto.lightning.model.HelpContentsBean;
import com.galvoto.lightning.model.HistoryRecordBean;
import com.galvoto.lightning.model.JumpNickNameBean;
import com.galvoto.lightning.model.LastVersionBean;
import com.galvoto.lightning.model.LikesBean;
import com.galvoto.lightning.model.LikesResult;
import com.galvoto.lightning.model.ListBindsBean;
import com.galvoto.lightning.model.LoginBean;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.MyCollectionBean;
import com.galvoto.lightning.model.MyFollowBean;
import com.galvoto.lightning.model.NearPeopleBean;
import com.galvoto.lightning.model.NewCommentBean;
import com.galvoto.lightning.model.NewInfoBean;
import com.galvoto.lightning.model.NewMentionBean;
import com.galvoto.lightning.model.NewNoticeBean;
import com.galvoto.lightning.model.NewPraiseBean;
import com.galvoto.lightning.model.PhotoBean;
import com.galvoto.lightning.model.ProfileSummaryBean;
import com.galvoto.lightning.model.PuplarityBean;
import com.galvoto.lightning.model.RankingBean;
import com.galvoto.lightning.model.ReadBean;
import com.galvoto.lightning.model.ReadInfoBean;
import com.galvoto.lightning.model.RefAchievementBean;
import com.galvoto.lightning.model.RefAchievementTypeBean;
import com.galvoto.lightning.model.RefLevelBean;
import com.galvoto.lightning.model.RefWaterMarkCategoryBean;
import com.galvoto.lightning.model.RefWaterMarkItemBean;
import com.galvoto.lightning.model.ReplyBean;
import com.galvoto.lightning.model.ReplyLikeBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.RoomUserBean;
import com.galvoto.lightning.model.SearchBean;
import com.galvoto.lightning.model.SearchUserInfoBean;
import com.galvoto.lightning.model.SimpleProfileBean;
import com.galvoto.lightning.model.SocialRecommandBean;
import com.galvoto.lightning.model.StepsTotalBean;
import com.galvoto.lightning.model.TopicBean;
import com.galvoto.lightning.model.TrainingBean;
import com.galvoto.lightning.model.TrainingUploadBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.model.UserActionLogBean;
import com.galvoto.lightning.model.VersionBean;
import com.galvoto.lightning.model.WaqiBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Each fixed path begins with a slash, so Retrofit resolves it against the host of the base URL
 * and drops any path the base URL carries: with a base URL ending in /api/, /LastVersion is still
 * sent to the host root. A request is made each time a returned Observable is subscribed, not when
 * the method is called, so subscribing twice sends two requests.
 */
public interface APIService {

    //===========Common===========

    @GET("/LastVersion")
    Observable<ResultBean<LastVersionBean>> getLastVersion(@Query("Language") String language);

    /**
     * Takes no query, so every subscription asks for the same resource; the payload is a list of
     * VersionBean rather than the single entry that /LastVersion returns.
     */
    @GET("/Version")
    Observable<ResultBean<List<VersionBean>>> getVersion();

    /**
     * All the /Version/Ref methods call the same endpoint and differ only in the declared element
     * type. TableName picks the table, so the value passed must name the table whose rows fit
     * RefAchievementBean.
     */
    @GET("/Version/Ref")
    Observable<ResultBean<List<RefAchievementBean>>> getVersionRefAchievement(@Query("TableName") String tableName);

    /**
     * Shares /Version/Ref with its neighbours; a TableName for some other table would still be
     * read as RefAchievementTypeBean rows.
     */
    @GET("/Version/Ref")
    Observable<ResultBean<List<RefAchievementTypeBean>>> getVersionRefAchievementType(@Query("TableName") String tableName);

    /**
     * TableName must name the help-category table.
     */
    @GET("/Version/Ref")
    Observable<ResultBean<List<HelpCategoriesBean>>> getVersionRefhHelpCategories(@Query("TableName") String tableName);

    @GET("/Version/Ref")
    Observable<ResultBean<List<HelpContentsBean>>> getVersionRefHelpContents(@Query("TableName") String name);

    /**
     * Level rows come through the shared /Version/Ref endpoint, so the table named here must be
     * the one whose rows fit RefLevelBean.
     */
    @GET("/Version/Ref")
    Observable<ResultBean<List<RefLevelBean>>> getVersionRefLevel(@Query("TableName") String name);

    /**
     * Watermark categories and watermark items (next method) are two separate tables of the same
     * endpoint, so each call needs its own TableName.
     */
    @GET("/Version/Ref")
    Observable<ResultBean<List<RefWaterMarkCategoryBean>>> getVersionRefWaterMarkCategory(@Query("TableName") String name);

    /**
     * TableName must name the watermark-item table, whose rows are read as RefWaterMarkItemBean.
     */
    @GET("/Version/Ref")
    Observable<ResultBean<List<RefWaterMarkItemBean>>> getVersionRefWaterMarkItem(@Query("TableName") String name);

    /**
     * Sends the caller-built RequestBody unchanged, with whatever media type it was created with;
     * the reply is a raw ResultBean with no declared payload type, so only its envelope can be
     * read.
     */
    @POST("/Profile")
    Observable<ResultBean> updateProfile(@Body RequestBody json);

    /**
     * ProfileId is a String, so a null id drops the query parameter rather than sending an empty
     * value.
     */
    @GET("/Profile/Simple/Id")
    Observable<ResultBean<SimpleProfileBean>> getProfileSimpleId(@Query("ProfileId") String profileId);


    /**
     * Takes no id, unlike getProfileSummaryId below, which returns the same ProfileSummaryBean
     * type for a given ProfileId.
     */
    @GET("/Profile/Summary")
    Observable<ResultBean<ProfileSummaryBean>> getProfileSummary();

    /**
     * Same payload type as getProfileSummary; a null profileId omits the parameter, leaving only
     * the /Id path to tell the two requests apart.
     */
    @GET("/Profile/Summary/Id")
    Observable<ResultBean<ProfileSummaryBean>> getProfileSummaryId(@Query("ProfileId") String profileId);

    /**
     * All three filters are int, so each is always sent, even as 0; RankingType 1, TrainingType 2,
     * SearchFilter 0 becomes ?RankingType=1&TrainingType=2&SearchFilter=0, in declaration order.
     */
    @GET("/Rank")
    Observable<ResultBean<RankingBean>> getRank(@Query("RankingType") int RankingType, @Query("TrainingType") int TrainingType, @Query("SearchFilter") int SearchFilter);

    /**
     * Takes no input; the advertising payload is a single AdvertisingBean, not a list.
     */
    @GET("/AD")
    Observable<ResultBean<AdvertisingBean>> getAD();

    /**
     * Click reports go out as a POST with the caller's body; the raw ResultBean reply carries no
     * typed payload.
     */
    @POST("/Banner/Click")
    Observable<ResultBean> bannerClick(@Body RequestBody json);

    /**
     * Same shape as bannerClick, but posted to /Event/Click.
     */
    @POST("/Event/Click")
    Observable<ResultBean> eventClick(@Body RequestBody json);

    /**
     * Returns the same PuplarityBean type as getRankRecommand below, so both rankings share one
     * model.
     */
    @GET("/Rank/Like")
    Observable<ResultBean<PuplarityBean>> getRankLike();

    /**
     * The path keeps the spelling Recommand, which must match the server path character for
     * character.
     */
    @GET("/Rank/Recommand")
    Observable<ResultBean<PuplarityBean>> getRankRecommand();

    /** 机器审核接口 */
    @GET
    Observable<ArrayList<Object>> getCheckWord(@Url String url);

    /**
     * Sign-out is a GET with no query or body; the raw ResultBean reply has no typed payload.
     */
    @GET("/SignOut")
    Observable<ResultBean> getSignOut();

    //===========Profile===========

    /** 附近的人 /Profile/Near?curIndex= */
    @GET("/Profile/Near")
    Observable<ResultBean<List<NearPeopleBean>>> getProfileNear(@Query("curIndex") int curIndex);

    /** 拉取当前用户的评论、点赞和@新增数 /Profile/Notice/Count */
    @GET("/Profile/Notice/Count")
    Observable<ResultBean<NewPraiseBean>> getProfileNoticeCount();

    /** 通知 /Content/Notice */
    @GET("/Content/Notice")
    Observable<ResultBean<List<MessageInfoBean>>> getProfileNotice();

    /** 通知 /Content/Notice?LastId= */
    @GET("/Content/Notice")
    Observable<ResultBean<List<MessageInfoBean>>> getProfileNotice(@Query("LastId") int LastId);

    /** 用户日志 /Profile/UserLog?LastId=*/
    @GET("/Profile/UserLog")
    Observable<ResultBean<List<UserActionLogBean>>> getUserLog(@Query("LastId") int curIndex);


    /**
     * 新增当前登录用户身体记录 /Body/Add
     */
    @POST("/Body/Add")
    Observable<ResultBean<BodyBean>> getBodyAdd(@Body RequestBody json);

    /**
     * 删除身体记录 /Body/Del
     */
    @POST("/Body/Del")
    Observable<ResultBean> getBodyDel(@Body RequestBody json);

    //===========Sync===========

    /**
     * 同步数据 /Sync
     */

    @GET("/Sync")
    Observable<ResultBean<BodyBean>> getSyncBody(@Query("Type") int Type, @Query("Id") int Id);

    /**
     * Same /Sync path and queries as getSyncBody; the Type value decides what comes back, so only
     * a Type whose payload fits TrainingBean belongs here.
     */
    @GET("/Sync")
    Observable<ResultBean<TrainingBean>> getSyncPlay(@Query("Type") int Type, @Query("Id") int Id);

    /**
     * Steps variant of /Sync: Type must select step totals so the reply parses as StepsTotalBean,
     * and Id is sent even when it is 0.
     */
    @GET("/Sync")
    Observable<ResultBean<StepsTotalBean>> getSyncSteps(@Query("Type") int Type, @Query("Id") int Id);

    //===========Feedback===========

    /**
     * 意见反馈 /Feedback
     */
    @POST("/Feedback")
    Observable<ResultBean> getFeedback(@Body RequestBody json);

    /**
     * 举报 /Feedback/Report
     */
    @POST("/Feedback/Report")
    Observable<ResultBean> getFeedbackReport(@Body RequestBody json);

    //===========Follow===========

    /**
     * 搜索我关注的人 /Follow
     */
    @GET("/Follow")
    Observable<ResultBean<List<MyFollowBean>>> getMyFollowPeople();

    /**
     * 搜索Ta关注的人 /Follow/Id?TargetId=*
     */
    @GET("/Follow/Id")
    Observable<ResultBean<List<MyFollowBean>>> getHisFollowPeople(@Query("TargetId") String TargetId);

    /**
     * 新增关注 /Follow/Add
     */
    @POST("/Follow/Add")
    Observable<ResultBean> getAddFollow(@Body RequestBody json);

    /**
     * 删除关注 /Follow/Del
     */
    @POST("/Follow/Del")
    Observable<ResultBean> getDelFollow(@Body RequestBody json);

    /**
     * 搜索关注我的人的信息
     */
    @GET("/Follow/Me")
    Observable<ResultBean<List<MyFollowBean>>> getFollowMe();


    /**
     * 搜索关注我的人的信息（加载更多）
     */
    @GET("/Follow/Me")
    Observable<ResultBean<List<MyFollowBean>>> getFollowMeMore(@Query("LastId") int LastId);

    /**
     * 搜索关注我的某个人的信息
     */
    @GET("/Follow/Me/Id")
    Observable<ResultBean<List<MyFollowBean>>> getFollowMeId(@Query("TargetId") int TargetId);


    //===========Find===========


    /**
     * 获得标签
     */
    @GET("/Find/Subject")
    Observable<ResultBean<List<TopicBean>>> getFindSubjectAllTopic();


    /**
     * 关注/取消关注标签
     */
    @POST("/Find/AddSubject")
    Observable<ResultBean> getFindSubjectAllTopicAddFollow(@Body RequestBody json);

    /**
     * Counterpart of getFindSubjectAllTopicAddFollow; removing a topic follow uses its own path
     * rather than the add path.
     */
    @POST("/Find/DelSubject")
    Observable<ResultBean> getFindSubjectAllTopicDelFollow(@Body RequestBody json);


    /**
     * 获取精选标签
     */
    @GET("/Find/Subject/Selected")
    Observable<ResultBean<List<TopicBean>>> getFindSubjectAllTopicSelect();

    /**
     * 获取推荐链接
     */
    @GET("/Find/Recommand")
    Observable<ResultBean<List<Map<String, Object>>>> getRecommendUrl();

    /**
     * 获取内容搜索列表
     */
    @GET("/Find/Search/Content")
    Observable<ResultBean<List<SearchBean.ContentBean>>> getFindSearchContent(@Query("curIndex") int curIndex, @Query("keyword") String keyword);

    /**
     * 获取用户搜索列表
     */
    @GET("/Find/Search/User")
    Observable<ResultBean<List<Map<String, Object>>>> findSearchUser(@Query("curIndex") int curIndex, @Query("keyword") String keyword);

    /**
     * 根据关键字获取键值对应的id
     */
    @GET("/Find/Subject/Keyword")
    Observable<ResultBean<TopicBean>> getJumpKeyWord(@Query("Keyword") String Keyword);

    /**
     * 根据昵称获取id
     */
    @GET("/Profile/NickName")
    Observable<ResultBean<JumpNickNameBean>> getJumpNickName(@Query("NickName") String NickName);

    /**
     * 获取标签搜索列表
     */
    @GET("/Find/Search/Subject")
    Observable<ResultBean<List<Map<String, Object>>>> getTopic(@Query("curIndex") int curIndex, @Query("keyword") String keyword);

    //===========Find===========

    /**
     * 首页轮播
     */
    @GET("/Content/Find/Banner")
    Observable<ResultBean<List<FindBannerBean>>> getFindBanner();

    /**
     * 活动列表
     */
    @GET("/Find/Event")
    Observable<ResultBean<List<MessageInfoBean>>> getFindEvent(@Query("curIndex") int curIndex);

    /**
     * 内容列表
     */
    @GET("/Content/Find")
    Observable<ResultBean<List<MessageInfoBean>>> getFindList(@Query("curIndex") int curIndex);

    //===========BookMark===========

    /**
     * 拉取当前登录用户的内容收藏列表 /Content/BookMark?curIndex=
     */
    @GET("/Content/BookMark")
    Observable<ResultBean<List<MyCollectionBean>>> getCollection(@Query("curIndex") int curIndex);

    /**
     * 新增收藏 /Content/BookMark/Add
     */
    @POST("/Content/BookMark/Add")
    Observable<ResultBean<BookMarkBean>> getCollectionAdd(@Body RequestBody json);

    /**
     * 移除收藏 /Content/BookMark/Del
     */
    @POST("/Content/BookMark/Del")
    Observable<ResultBean<BookMarkBean>> getCollectionDel(@Body RequestBody json);

    //===========Read===========

    /**
     * 当前在读 /Content/CircularSaid
     */
    @GET("/Content/CircularSaid")
    Observable<ResultBean<ReadBean>> getContentCircularSaid(@Query("curIndex") int curIndex);

    /**
     * 当前在读 /Content/CircularSaid
     */
    @GET("/Content/CircularSaid")
    Observable<ResultBean<ReadBean>> getContentCircularSaid();

    /**
     * 拉取指定知音Id在读 /Content/CircularSaid/Id?curIndex=*&Id=*
     */
    @GET("/Content/CircularSaid/Id")
    Observable<ResultBean<List<ReadInfoBean>>> getContentCircularSaidId(@Query("curIndex") int curIndex, @Query("Id") String Id);

    /**
     * 拉取城市的内容列表 /Content/City?curIndex=&City=&Recommand=
     */
    @GET("/Content/City")
    Observable<ResultBean<List<MessageInfoBean>>> getContentCityPartner(@Query("curIndex") int curIndex, @Query("City") String City, @Query("Recommand") int Recommand);

    //===========Content===========
    /**
     * 删除内容 /Content/Del
     */
    @POST("/Content/Del")
    Observable<ResultBean> getContentDel(@Body RequestBody json);

    /**
     * 拉取指定内容 /Content/Id?Id=
     */
    @GET("/Content/Id")
    Observable<ResultBean<List<MessageInfoBean>>> getContentInfo(@Query("Id") int Id);

    /**
     * 拉取当前登录用户的内容列表 /Content/Mine
     */
    @GET("/Content/Mine")
    Observable<ResultBean<List<MessageInfoBean>>> getContentMine();

    /**
     * 拉取当前登录用户的内容列表 /Content/Mine?LastId=
     */
    @GET("/Content/Mine")
    Observable<ResultBean<List<MessageInfoBean>>> getContentMine(@Query("LastId") int LastId);

    /**
     * 拉取当前登录用户的历史记录列表 /Content/Mine/History
     */
    @GET("/Content/Mine/History")
    Observable<ResultBean<HistoryRecordBean>> getContentMineHistory();

    /**
     * 拉取指定用户的历史记录 /Content/Mine/History/Id?TargetId=*
     */
    @GET("/Content/Mine/History/Id")
    Observable<ResultBean<HistoryRecordBean>> getContentMineHistoryId(@Query("TargetId") String TargetId);

    /**
     * 拉取指定用户的动态列表 /Content/Mine/Id?TargetId=*
     */
    @GET("/Content/Mine/Id")
    Observable<ResultBean<List<MessageInfoBean>>> getContentMineId(@Query("TargetId") String TargetId);

    /**
     * 拉取指定用户的动态列表 /Content/Mine/Id?LastId=*&TargetId=*
     */
    @GET("/Content/Mine/Id")
    Observable<ResultBean<List<MessageInfoBean>>> getContentMineId(@Query("LastId") int LastId, @Query("TargetId") String TargetId);

    /**
     * 拉取当前登录用户的相册 /Content/Mine/Photo
     */
    @GET("/Content/Mine/Photo")
    Observable<ResultBean<List<PhotoBean>>> getContentMinePhoto();

    /** 拉取当前登录用户的相册 /Content/Mine/Photo?LastId=* */
    @GET("/Content/Mine/Photo")
    Observable<ResultBean<List<PhotoBean>>> getContentMinePhoto(@Query("LastId") int LastId);

    /** 拉取指定用户的个人页相册 /Content/Mine/Photo/Id?TargetId=* */
    @GET("/Content/Mine/Photo/Id")
    Observable<ResultBean<List<PhotoBean>>> getContentMinePhotoId(@Query("TargetId") String TargetId);


    /** 拉取指定用户的个人页相册 /Content/Mine/Photo/Id?LastId=*&TargetId=* */
    @GET("/Content/Mine/Photo/Id")
    Observable<ResultBean<List<PhotoBean>>> getContentMinePhotoId(@Query("LastId") int LastId, @Query("TargetId") String TargetId);

    /**
     * 拉取当前登录用户的推荐列表 /Content/Mine/Recommand
     */
    @GET("/Content/Mine/Recommand")
    Observable<ResultBean<List<MessageInfoBean>>> getMineRecommand();

    /**
     * 拉取当前登录用户的推荐列表 /Content/Mine/Recommand?LastId=
     */
    @GET("/Content/Mine/Recommand")
    Observable<ResultBean<List<MessageInfoBean>>> getMineRecommand(@Query("LastId") int LastId);

    /**
     * 拉取指定用户的推荐列表 /Content/Mine/Recommand/Id?LastId=*&TargetId=*
     */
    @GET("/Content/Mine/Recommand/Id")
    Observable<ResultBean<List<MessageInfoBean>>> getMineRecommandId(@Query("LastId") int LastId, @Query("TargetId") String TargetId);

    /**
     * 拉取指定用户的推荐列表 /Content/Mine/Recommand/Id?TargetId=*
     */
    @GET("/Content/Mine/Recommand/Id")
    Observable<ResultBean<List<MessageInfoBean>>> getMineRecommandId(@Query("TargetId") String TargetId);

    //===========Social===========
    /**
     * 广场入口图标
     */
    @GET("/Content/Social/Banner")
    Observable<ResultBean<List<FindBannerBean>>> getContentSocialBanner();

    /**
     * 拉取关注的人的时间线内容列表 /Content/Social/Follow
     */
    @GET("/Content/Social/Follow")
    Observable<ResultBean<List<MessageInfoBean>>> getSocialFollow();

    /**
     * 拉取关注的人的时间线内容列表 /Content/Social/Follow?LastId=*
     */
    @GET("/Content/Social/Follow")
    Observable<ResultBean<List<MessageInfoBean>>> getSocialFollowMore(@Query("LastId") int LastId);

    /**
     * 拉取最新的社交数据
     */
    @GET("/Content/Social")
    Observable<ResultBean<List<MessageInfoBean>>> getNewSocial();

    /*社交---最新列表拉取更多*/
    @GET("/Content/Social")
    Observable<ResultBean<List<MessageInfoBean>>> getNewSocialMore(@Query("LastId") int LastId);


    /**
     * 重要通知
     */
    @GET("/Content/Social/Notice")
    Observable<ResultBean<List<NewNoticeBean>>> getContentSocialNotice();

    /**
     * 重要通知--加载更多
     */
    @GET("/Content/Social/Notice")
    Observable<ResultBean<List<NewNoticeBean>>> getContentSocialNotice(@Query("LastId") int LastId);

    /**
     * 拉取其他人的时间线推荐内容列表 /Content/Social/Recommand?curIndex=*
     */
    @GET("/Content/Social/Recommand")
    Observable<ResultBean<List<MessageInfoBean>>> getContentSocialRecommand(@Query("curIndex") int curIndex);

    /**
     * 精选 /Profile/Social/RecommandTop10
     */
    @GET("/Profile/Social/RecommandTop10")
    Observable<ResultBean<List<SocialRecommandBean>>> getContentSocialRecommandTop10();

    //===========Profile===========

    /** 获取附近的搭子 /Profile/Location */
    @POST("/Profile/Location")
    Observable<ResultBean<List<CityPartnerBean>>> getCityPartner(@Body RequestBody json);

    /**
     * 拉取标签的时间线内容列表 /Content/Subject?curIndex=*&subjectKey=*
     */
    @GET("/Content/Subject")
    Observable<ResultBean<List<MessageInfoBean>>> getContentSubject(@Query("curIndex") int curIndex, @Query("subjectKey") String subjectKey);

    /**
     * 拉取标签的推荐内容列表 /Content/Subject/Recommand?curIndex=*&subjectKey=*
     */
    @GET("/Content/Subject/Recommand")
    Observable<ResultBean<List<MessageInfoBean>>> getContentSubjectRecommand(@Query("curIndex") int curIndex, @Query("subjectKey") String subjectKey);

    /**
     * 推荐用户 /Profile/Social/Recommand?curIndex=*
     */
    @GET("/Profile/Social/Recommand")
    Observable<ResultBean<List<SocialRecommandBean>>> getProfileSocialRecommand(@Query("curIndex") int curIndex);

    /**
     * 搜索用户 /Profile/Social/Search?curIndex=*&keyword=*
     */
    @GET("/Profile/Social/Search")
    Observable<ResultBean<List<SearchUserInfoBean>>> getProfileSocialSearch(@Query("curIndex") int curIndex, @Query("keyword") String keyword);

    /**
     * 拉取我的-通知-@
     */
    @GET("/Content/User/Alt")
    Observable<ResultBean<List<NewMentionBean>>> getContentUserAlt();

    /**
     * /Content/User/Alt?LastId=*
     */
    @GET("/Content/User/Alt")
    Observable<ResultBean<List<NewMentionBean>>> getContentUserAlt(@Query("LastId") int LastId);

    /**
     * 拉取我的-通知-点赞
     */
    @GET("/Content/User/Like")
    Observable<ResultBean<List<NewInfoBean>>> getContentUserLike();

    /**
     * /Content/User/Like?LastId=*
     */
    @GET("/Content/User/Like")
    Observable<ResultBean<List<NewInfoBean>>> getContentUserLike(@Query("LastId") int LastId);

    /**
     * 拉取我的-通知-评论
     */
    @GET("/Content/User/Reply")
    Observable<ResultBean<List<NewCommentBean>>> getContentUserReply();

    /**
     * /Content/User/Reply?LastId=*
     */
    @GET("/Content/User/Reply")
    Observable<ResultBean<List<NewCommentBean>>> getContentUserReply(@Query("LastId") int LastId);

    //===========Likes===========

    /** 拉取点赞用户列表 /Profile/Like?curIndex=*&ContentId=* */
    @GET("/Profile/Like")
    Observable<ResultBean<List<LikesBean>>> getLikes(@Query("curIndex") int curIndex, @Query("ContentId") int ContentId);


    /**
     * 内容点赞 /Content/Like/Add
     */
    @POST("/Content/Like/Add")
    Observable<ResultBean<LikesResult>> getLikesAdd(@Body RequestBody json);

    /**
     * 取消内容点赞 /Content/Like/Del
     */
    @POST("/Content/Like/Del")
    Observable<ResultBean<LikesResult>> getLikesDel(@Body RequestBody json);

    //===========Map===========

    /**
     * 国外天气
     */
    @GET
    Observable<ForeignWeatherBean> getForeignWearher(@Url String url);

    /**
     * 反编地址
     */
    @GET
    Observable<ArrayList<MapBean>> getMap(@Url String url);

    //===========Reply===========

    /**
     * 拉取评论列表 /Content/Reply?contentId=*
     */
    @GET("/Content/Reply")
    Observable<ResultBean<ReplyBean>> getReply(@Query("contentId") int contentId);


    /** 拉取评论列表 /Content/Reply?LastId=*&contentId=* */
    @GET("/Content/Reply")
    Observable<ResultBean<ReplyBean>> getReply(@Query("LastId") String LastId, @Query("contentId") int contentId);

    /**
     * Looks rooms up by an int Id, which is always sent even when 0, and returns a
     * CreateCompetitionBean list like getMatchRoom and searchRoom.
     */
    @GET("/Match/Room/Invited")
    Observable<ResultBean<List<CreateCompetitionBean>>> getMatchRoomInvited(@Query("Id") int id);

    /**
     * The path is /Match/Room/Result although the method is named getMatchRoomInfo; it returns one
     * CompetitionDetailBean for the room Id.
     */
    @GET("/Match/Room/Result")
    Observable<ResultBean<CompetitionDetailBean>> getMatchRoomInfo(@Query("Id") int id);

    /**
     * Update and Exit both post a caller-built body and reply with a RoomUserBean list, so the
     * caller gets the same list type back from either call.
     */
    @POST("/Match/Room/Update")
    Observable<ResultBean<List<RoomUserBean>>> getMatchRoomUpdate(@Body RequestBody json);

    /**
     * Posts the exit request; the reply has the same RoomUserBean list type as getMatchRoomUpdate.
     */
    @POST("/Match/Room/Exit")
    Observable<ResultBean<List<RoomUserBean>>> getMatchRoomExit(@Body RequestBody json);

    /**
     * Same Id query and list type as getMatchRoomInvited, but on the bare /Match/Room path.
     */
    @GET("/Match/Room")
    Observable<ResultBean<List<CreateCompetitionBean>>> getMatchRoom(@Query("Id") int id);

    //===========Sign===========
    /** 登录 /v2/Signin */
    @POST("/v2/Signin")
    Observable<ResultBean<LoginBean>> login(@Body RequestBody json);

    /** 注册 /v2/Signup */
    @POST("/v2/Signup")
    Observable<ResultBean<LoginBean>> getSignup(@Body RequestBody json);

    /**
     * Unlike sign-in, sign-up and bind, this path has no /v2 prefix, so it is sent to
     * /Signup/Password at the host root.
     */
    @POST("/Signup/Password")
    Observable<ResultBean> getSignupPassword(@Body RequestBody json);

    /**
     * Also unversioned; the raw ResultBean reply has no typed payload.
     */
    @POST("/Signup/Password/Forget")
    Observable<ResultBean> getSignupPasswordForget(@Body RequestBody json);

    /**
     * Binding uses /v2 while unbinding below does not, yet both reply with ListBindsBean.
     */
    @POST("/v2/Signup/Bind")
    Observable<ResultBean<ListBindsBean>> getSignupBind(@Body RequestBody json);

    /**
     * Unversioned unbind, returning the same ListBindsBean type as getSignupBind.
     */
    @POST("/Signup/UnBind")
    Observable<ResultBean<ListBindsBean>> getSignupUnBind(@Body RequestBody json);

    //======================================================

    /** 创建比赛 /Match/Room/Create */
    @POST("/Match/Room/Create")
    Observable<ResultBean<CreateCompetitionBean>> createCompetition(@Body RequestBody json);

    /** 刷新房间 /Match/Room/Refresh*/
    @POST("/Match/Room/Refresh")
    Observable<ResultBean<List<CreateCompetitionBean>>> refreshRoom(@Body RequestBody json);
    /**
     * Combines an int Id, always sent, with a String Keyword that Retrofit leaves out when null;
     * Id 3 and Keyword run give /Match/Room/Search?Id=3&Keyword=run.
     */
    @GET("/Match/Room/Search")
    Observable<ResultBean<List<CreateCompetitionBean>>> searchRoom(@Query("Id") int id,@Query("Keyword") String Keyword);

    /** 进入比赛 /Match/Room/Enter*/
    @POST("/Match/Room/Enter")
    Observable<ResultBean<EnterCompetitionBean>> enterCompetition(@Body RequestBody json);

    /** 上传步数 /Training/UploadSteps*/
    @POST("/Training/UploadSteps")
    Observable<ResultBean<List<UploadStepModel>>> uploadSteps(@Body RequestBody json);

    /** 创建并进入房间 /Match/Room/Enter/Auto*/
    @POST("/Match/Room/Enter/Auto")
    Observable<ResultBean<AutoEnterCompetitionBean>> autoCompetition(@Body RequestBody json);

    /** 删除活动 /Training/Remove*/
    @POST("/Training/Remove")
    Observable<ResultBean<List<Map<String,Object>>>> deletePlayDetails(@Body RequestBody json);

    /** 上传活动 /Training*/
    @POST("/Training")
    Observable<ResultBean<TrainingUploadBean>> uploadPlayDetails(@Body RequestBody json);

    /**
     * Adds a reply to content from a caller-built body; only a raw ResultBean comes back, with no
     * typed reply object.
     */
    @POST("/Content/Reply/Add")
    Observable<ResultBean> replyAdd(@Body RequestBody json);

    /**
     * Deletes a reply the same way, again with no typed payload in the response.
     */
    @POST("/Content/Reply/Del")
    Observable<ResultBean> replyDel(@Body RequestBody json);

    /**
     * Reply likes return ReplyLikeBean, while content likes (getLikesAdd) return LikesResult, so
     * the two results are not interchangeable.
     */
    @POST("/Content/Reply/Like/Add")
    Observable<ResultBean<ReplyLikeBean>> replyLikeAdd(@Body RequestBody json);

    /**
     * Removes a reply like; the result has the same ReplyLikeBean type as replyLikeAdd.
     */
    @POST("/Content/Reply/Like/Del")
    Observable<ResultBean<ReplyLikeBean>> replyLikeDel(@Body RequestBody json);

    /**
     * Content translation and reply translation use two paths but share the TranslateBean payload.
     */
    @POST("/Translate/Content")
    Observable<ResultBean<TranslateBean>> getTranslateContent(@Body RequestBody json);

    /**
     * Reply counterpart of getTranslateContent; the caller's body picks the reply to translate.
     */
    @POST("/Translate/Reply")
    Observable<ResultBean<TranslateBean>> getTranslateReply(@Body RequestBody json);

    /**
     * A POST rather than a GET, so the input travels in the caller's body; the reply is a
     * ContactBean list.
     */
    @POST("/Profile/Member/Check")
    Observable<ResultBean<List<ContactBean>>> getProfileMemberCheck(@Body RequestBody json);

    /**
     * The payload is a plain String inside ResultBean rather than a bean.
     */
    @POST("/Post")
    Observable<ResultBean<String>> publishDynamicData(@Body RequestBody json);

    @GET
    Observable<WaqiBean> getWaqi(@Url String url);

    /**
     * Unlike the paged /Find/Search/Content and /Find/Search/User calls, sends only a keyword and
     * gets one SearchBean back; a null keyword omits the query.
     */
    @GET("/Find/Search")
    Observable<ResultBean<SearchBean>> getFindSearch(@Query("keyword") String keyword);




}
