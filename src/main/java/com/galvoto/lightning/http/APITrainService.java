/*
 * Declares the HTTP endpoints as Retrofit methods returning RxJava 1 Observables; ApiClient turns
 * the interface into an implementation with Retrofit.create and subscribes, and nothing is sent
 * before that. GET methods carry their arguments as named query parameters. POST methods take a
 * RequestBody that ApiClient builds as application/json from a JSONObject or a string, so the
 * body's keys are set by the caller, not here. Each path starts with "/", so Retrofit resolves it
 * against the root of the base URL's host and drops any path the base URL carries. A raw
 * ResultBean return declares no payload type.
 */
package com.galvoto.lightning.http;

import com.galvoto.lightning.bean.CourseCustomizationBean;
import com.galvoto.lightning.bean.MusicBackgroundBean;
import com.galvoto.lightning.bean.ResUserSortActionBean;
import com.galvoto.lightning.bean.SearchChatBean;
import com.galvoto.lightning.bean.TrainerRecommendBean;
import com.galvoto.lightning.bean.TrainingTalentBean;
import com.galvoto.lightning.model.BodyBean;
import com.galvoto.lightning.model.MessageInfoBean;
import com.galvoto.lightning.model.ReplyDelDetailBean;
import com.galvoto.lightning.model.ReplyDetailBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.TrainerEvaluateProfileBean;
import com.galvoto.lightning.model.TranslateBean;
import com.galvoto.lightning.model.train.ActionCommentsBean;
import com.galvoto.lightning.model.train.ActionVersionBean;
import com.galvoto.lightning.model.train.AllTrainBean;
import com.galvoto.lightning.model.train.CreateActionBean;
import com.galvoto.lightning.model.train.CreateGroupBean;
import com.galvoto.lightning.model.train.EnergyBarResultBean;
import com.galvoto.lightning.model.train.FitnessBean;
import com.galvoto.lightning.model.train.GiftListBean;
import com.galvoto.lightning.model.train.ResUserTrainingActionBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.model.train.ResUserTrainingPlanBean;
import com.galvoto.lightning.model.train.TrainCommentsBean;
import com.galvoto.lightning.model.train.UserLikeAddBean;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The training, comment, personal-trainer and chat endpoints that ApiClient calls and that
 * APIService and mychange/net/ApiService do not declare. Every answer is the ResultBean envelope.
 * Lists are paged by LastId (the last id the screen holds, 0 for the first page) or by Index.
 */
public interface APITrainService {

    //训练组评论
    @GET("/v2/Training/Group/Comment")
    Observable<ResultBean<List<TrainCommentsBean>>> getTrainComments(@Query("LastId") int lastId, @Query("GroupId") int groupId);

    /**
     * The count arrives as a bare Integer payload; the action count and the shared count below
     * follow the same shape.
     */
    @GET("/v2/Training/Group/Comment/Count")
    Observable<ResultBean<Integer>> getTrainCommentCount(@Query("GroupId") int groupId);

    /**
     * Add and Del declare no payload type; the answer's Err and ErrMsg are what ApiClient's
     * request reads.
     */
    @POST("/v2/Training/Group/Comment/Add")
    Observable<ResultBean> addTrainComment(@Body RequestBody json);

    @POST("/v2/Training/Group/Comment/Del")
    Observable<ResultBean> deleteTrainComment(@Body RequestBody json);

    /**
     * Group comments and action comments each have their own Translate path, and both answer with
     * a TranslateBean.
     */
    @POST("/v2/Training/Group/Comment/Translate")
    Observable<ResultBean<TranslateBean>> translateTrainComment(@Body RequestBody json);

    //动作评论
    @GET("/v2/Training/Action/Comment")
    Observable<ResultBean<List<ActionCommentsBean>>> getActionComments(@Query("LastId") int lastId, @Query("ActionId") int actionId);

    /**
     * Same shape as the group comment count, keyed by ActionId instead of GroupId.
     */
    @GET("/v2/Training/Action/Comment/Count")
    Observable<ResultBean<Integer>> getActionCommentCount(@Query("ActionId") int actionId);

    @POST("/v2/Training/Action/Comment/Add")
    Observable<ResultBean> addActionComment(@Body RequestBody json);

    @POST("/v2/Training/Action/Comment/Del")
    Observable<ResultBean> deleteActionComment(@Body RequestBody json);

    @POST("/v2/Training/Action/Comment/Translate")
    Observable<ResultBean<TranslateBean>> translateActionComment(@Body RequestBody json);

    //训练组或动作的评论数
    @GET("/v2/Training/Comment/Count")
    Observable<ResultBean<Integer>> getCommentCount(@Query("Id") int id);

    //动态评论：添加、删除后返回评论总数
    @POST("/Content/Reply/Add")
    Observable<ResultBean<ReplyDetailBean>> addReply(@Body RequestBody json);

    /**
     * Delete answers with a ReplyDelDetailBean, a different payload type from the ReplyDetailBean
     * that Add returns.
     */
    @POST("/Content/Reply/Del")
    Observable<ResultBean<ReplyDelDetailBean>> deleteReply(@Body RequestBody json);

    //训练组的成果动态
    @GET("/v2/Training/Group/Content")
    Observable<ResultBean<List<MessageInfoBean>>> getGroupContents(@Query("GroupId") int groupId, @Query("LastId") int lastId, @Query("Type") int type);

    //训练组
    @GET("/v2/Training/Group/User")
    Observable<ResultBean<List<ResUserTrainingGroupBean>>> getUserTrainingGroups(@Query("LastId") int lastId, @Query("ProfileId") int profileId, @Query("Customize") int customize, @Query("Library") int library);

    /**
     * Takes no LastId: the list is filtered by CollectionId and ProfileId only.
     */
    @GET("/v2/Training/Group/Mine")
    Observable<ResultBean<List<ResUserTrainingGroupBean>>> getMyTrainingGroups(@Query("CollectionId") int collectionId, @Query("ProfileId") int profileId);

    /**
     * POST because the filter travels in the JSON body; the answer has the same group type as the
     * GET lists.
     */
    @POST("/v2/Training/Group/Query")
    Observable<ResultBean<List<ResUserTrainingGroupBean>>> queryTrainingGroups(@Body RequestBody json);

    /**
     * Create answers with a CreateGroupBean rather than the full group.
     */
    @POST("/v2/Training/Group/Create")
    Observable<ResultBean<CreateGroupBean>> createTrainingGroup(@Body RequestBody json);

    /**
     * Library/Add answers with the resulting group list, while Library/Del below returns a bare
     * envelope.
     */
    @POST("/v2/Training/Group/Library/Add")
    Observable<ResultBean<List<ResUserTrainingGroupBean>>> addGroupsToLibrary(@Body RequestBody json);

    @POST("/v2/Training/Group/Library/Del")
    Observable<ResultBean> deleteTrainingGroup(@Body RequestBody json);

    /**
     * Paged by Index rather than LastId, with AllTrainBean items instead of
     * ResUserTrainingGroupBean.
     */
    @GET("/v2/Training/Group/Recommend")
    Observable<ResultBean<List<AllTrainBean>>> getMoreRecommended(@Query("Index") int index);

    /**
     * Fans, Talent and User/Recent take GroupId before LastId, the reverse of the comment lists;
     * Retrofit names each query, so the order matters only to Java callers.
     */
    @GET("/v2/Training/Group/Fans")
    Observable<ResultBean<List<TrainingTalentBean>>> getTrainFans(@Query("GroupId") int groupId, @Query("LastId") int lastId);

    @GET("/v2/Training/Group/Talent")
    Observable<ResultBean<List<TrainingTalentBean>>> getTrainTalents(@Query("GroupId") int groupId, @Query("LastId") int lastId);

    @GET("/v2/Training/Group/User/Recent")
    Observable<ResultBean<List<TrainingTalentBean>>> getTrainUsers(@Query("GroupId") int groupId, @Query("LastId") int lastId);

    /**
     * Like and unlike both answer with a UserLikeAddBean.
     */
    @POST("/v2/Training/Like/Add")
    Observable<ResultBean<UserLikeAddBean>> addLike(@Body RequestBody json);

    @POST("/v2/Training/Like/Del")
    Observable<ResultBean<UserLikeAddBean>> removeLike(@Body RequestBody json);

    /**
     * ApiClient sends {"Id": id} here and to BookMark/Del.
     */
    @POST("/v2/Training/BookMark/Add")
    Observable<ResultBean> addBookmark(@Body RequestBody json);

    @POST("/v2/Training/BookMark/Del")
    Observable<ResultBean> removeBookmark(@Body RequestBody json);

    //动作
    @POST("/Training/Action/Id")
    Observable<ResultBean<List<ResUserTrainingActionBean>>> getTrainingActions(@Body RequestBody json);

    /**
     * This overload and the next share one path; this one sends LastId, Customize and Library,
     * while the next sends CollectionId, Part and Project.
     */
    @GET("/v2/Training/Action/User")
    Observable<ResultBean<List<ResUserTrainingActionBean>>> getUserTrainingActions(@Query("LastId") int lastId, @Query("ProfileId") int profileId, @Query("Customize") int customize, @Query("Library") int library);

    /**
     * Each List<Integer> becomes a repeated query parameter, so partIds [2, 5] gives
     * Part=2&Part=5; an empty list adds none, and a null list is left out.
     */
    @GET("/v2/Training/Action/User")
    Observable<ResultBean<List<ResUserTrainingActionBean>>> getUserTrainingActions(@Query("CollectionId") int collectionId, @Query("ProfileId") int profileId, @Query("Part") List<Integer> partIds, @Query("Project") List<Integer> projectIds);

    /**
     * Answers with one ResUserSortActionBean, not a list; ApiClient hands it a ready JSON string.
     */
    @POST("/v2/Training/Action/Sort")
    Observable<ResultBean<ResUserSortActionBean>> getSortedActions(@Body RequestBody json);

    @POST("/v2/Training/Action/Version")
    Observable<ResultBean<List<ActionVersionBean>>> getActionVersions(@Body RequestBody json);

    /**
     * Create answers with a CreateActionBean, and Modify with a bare envelope.
     */
    @POST("/v2/Training/Action/Create")
    Observable<ResultBean<CreateActionBean>> createAction(@Body RequestBody json);

    @POST("/v2/Training/Action/Modify")
    Observable<ResultBean> updateAction(@Body RequestBody json);

    /**
     * Library/Add answers with the action list, and Library/Del with a bare envelope.
     */
    @POST("/v2/Training/Action/Library/Add")
    Observable<ResultBean<List<ResUserTrainingActionBean>>> addActionsToLibrary(@Body RequestBody json);

    @POST("/v2/Training/Action/Library/Del")
    Observable<ResultBean> deleteTrainingAction(@Body RequestBody json);

    /**
     * ApiClient sends {"Id": id}.
     */
    @POST("/v2/Training/Action/Complete")
    Observable<ResultBean> completeTrainingAction(@Body RequestBody json);

    /**
     * ApiClient's two-argument getTrainingTalents fills ActionId with 0.
     */
    @GET("/v2/Training/Talent")
    Observable<ResultBean<List<TrainingTalentBean>>> getTrainingTalents(@Query("LastId") int lastId, @Query("ActionId") int actionId);

    //计划
    @GET("/v2/Training/Plan/User")
    Observable<ResultBean<List<ResUserTrainingPlanBean>>> getUserTrainingPlans(@Query("LastId") int lastId, @Query("ProfileId") int profileId, @Query("Customize") int customize);

    /**
     * One plan, not a list; the query is named Id, though the Java parameter is planId.
     */
    @GET("/v2/Training/Plan/Id")
    Observable<ResultBean<ResUserTrainingPlanBean>> getTrainingPlan(@Query("Id") int planId);

    @GET("/v2/Training/Plan/Talent")
    Observable<ResultBean<List<TrainingTalentBean>>> getPlanTalents(@Query("PlanId") int planId, @Query("LastId") int lastId);

    /**
     * Create and Modify both answer with the full ResUserTrainingPlanBean.
     */
    @POST("/v2/Training/Plan/Create")
    Observable<ResultBean<ResUserTrainingPlanBean>> createPlan(@Body RequestBody json);

    @POST("/v2/Training/Plan/Modify")
    Observable<ResultBean<ResUserTrainingPlanBean>> updatePlan(@Body RequestBody json);

    /**
     * ApiClient sends {"Id": planId} to Del, Start, Import and Import/Cancel.
     */
    @POST("/v2/Training/Plan/Del")
    Observable<ResultBean> cancelTrainingPlan(@Body RequestBody json);

    @POST("/v2/Training/Plan/Start")
    Observable<ResultBean> startPlan(@Body RequestBody json);

    /**
     * ApiClient sends an empty JSON object {} here; no plan is named in the body.
     */
    @POST("/v2/Training/Plan/Stop")
    Observable<ResultBean> stopPlan(@Body RequestBody json);

    /**
     * Library/Add takes a body built by the caller, while Import below takes only the plan id.
     */
    @POST("/v2/Training/Plan/Library/Add")
    Observable<ResultBean> addPlansToLibrary(@Body RequestBody json);

    @POST("/v2/Training/Plan/Import")
    Observable<ResultBean> importPlan(@Body RequestBody json);

    @POST("/v2/Training/Plan/Import/Cancel")
    Observable<ResultBean> cancelImportPlan(@Body RequestBody json);

    //训练记录
    @GET("/Training/Id")
    Observable<ResultBean<FitnessBean>> getTrainingRecord(@Query("Id") int trainingId);

    //用户的训练关系
    @GET("/v2/Profile/Training/Like")
    Observable<ResultBean<List<TrainingTalentBean>>> getTrainedLikes(@Query("LastId") int lastId, @Query("ProfileId") int profileId);

    /**
     * Like takes LastId then ProfileId, while Liked and the lists after it take ProfileId then
     * LastId.
     */
    @GET("/v2/Profile/Training/Liked")
    Observable<ResultBean<List<TrainingTalentBean>>> getProfileLikes(@Query("ProfileId") int profileId, @Query("LastId") int lastId);

    @GET("/v2/Profile/Training/Recent")
    Observable<ResultBean<List<TrainingTalentBean>>> getRecentTrainingPeople(@Query("ProfileId") int profileId, @Query("LastId") int lastId);

    @GET("/v2/Profile/Training/Rescue")
    Observable<ResultBean<List<TrainingTalentBean>>> getRescueRecords(@Query("ProfileId") int profileId, @Query("LastId") int lastId);

    @GET("/v2/Profile/Training/Fans")
    Observable<ResultBean<List<TrainingTalentBean>>> getTrainingFans(@Query("ProfileId") int profileId, @Query("LastId") int lastId);

    //背景音乐
    @GET("/v2/Training/Music")
    Observable<ResultBean<MusicBackgroundBean>> getBackgroundMusic(@Query("Index") int index);

    //礼物
    @GET("/v2/Gift")
    Observable<ResultBean<List<GiftListBean>>> getGiftList();

    /**
     * ApiClient's giftJson fills GiftId, TrainingGroupId and TargetId; the answer is an
     * EnergyBarResultBean.
     */
    @POST("/v2/Gift/Send")
    Observable<ResultBean<EnergyBarResultBean>> sendGift(@Body RequestBody json);

    //分销码
    @GET("/v2/Reseller/Code")
    Observable<ResultBean<String>> getResellerId();

    //私人教练
    @GET("/v2/PersonalTrainer/Recommend")
    Observable<ResultBean<List<TrainerRecommendBean>>> getRecommendedTrainers(@Query("Index") int index);

    /**
     * Paged by Index like Recommend above, with the same TrainerRecommendBean items.
     */
    @GET("/v2/PersonalTrainer/Mine")
    Observable<ResultBean<List<TrainerRecommendBean>>> getMyTrainers(@Query("Index") int index);

    /**
     * GET and POST share /v2/PersonalTrainer/Evaluation: GET lists a trainer's evaluations by
     * TrainerId and Index, and POST submits one.
     */
    @GET("/v2/PersonalTrainer/Evaluation")
    Observable<ResultBean<List<TrainerEvaluateProfileBean>>> getTrainerEvaluations(@Query("TrainerId") int trainerId, @Query("Index") int index);

    @POST("/v2/PersonalTrainer/Evaluation")
    Observable<ResultBean> submitCoachReview(@Body RequestBody json);

    @POST("/v2/PersonalTrainer/Student/SignUp")
    Observable<ResultBean> applyForStudent(@Body RequestBody json);

    /**
     * ApiClient sends {"TargetId": targetId}.
     */
    @POST("/v2/PersonalTrainer/Relation")
    Observable<ResultBean> updateTrainerRelation(@Body RequestBody json);

    @POST("/v2/PersonalTrainer/Student/Customize")
    Observable<ResultBean> applyCustom(@Body RequestBody json);

    /**
     * Takes no parameters and answers with a single CourseCustomizationBean.
     */
    @GET("/v2/PersonalTrainer/Customize/Course")
    Observable<ResultBean<CourseCustomizationBean>> getCourseCustomization();

    @POST("/v2/PersonalTrainer/Trainer/Customize/Content")
    Observable<ResultBean> submitCustomizedContent(@Body RequestBody json);

    /**
     * ApiClient's remindJson puts StudentId and Id in the body.
     */
    @POST("/v2/PersonalTrainer/Remind")
    Observable<ResultBean> remindTrain(@Body RequestBody json);

    @POST("/v2/PersonalTrainer/PhysicalReport")
    Observable<ResultBean> uploadPhysicalReport(@Body RequestBody json);

    /**
     * Lives under /v2/Body rather than /v2/PersonalTrainer, and answers with a BodyBean list.
     */
    @POST("/v2/Body/Add")
    Observable<ResultBean<List<BodyBean>>> addBody(@Body RequestBody json);

    /**
     * Retrofit leaves a null Keyword out of the URL and URL-encodes any other string.
     */
    @GET("/v2/PersonalTrainer/Student")
    Observable<ResultBean<List<SearchChatBean>>> getMyStudents(@Query("Index") int index, @Query("Keyword") String keyword);

    @GET("/v2/PersonalTrainer/Contact")
    Observable<ResultBean<List<SearchChatBean>>> getMyStudentsAndCoaches(@Query("Index") int index, @Query("Keyword") String keyword);

    //聊天搜索：联系人、聊天记录
    @GET("/v2/Chat/Search")
    Observable<ResultBean<List<SearchChatBean>>> searchChats(@Query("Index") int index, @Query("Keyword") String keyword);

    /**
     * Sends the same Index and Keyword as /v2/Chat/Search, to its Message sub-path.
     */
    @GET("/v2/Chat/Search/Message")
    Observable<ResultBean<List<SearchChatBean>>> searchChatsSecondary(@Query("Index") int index, @Query("Keyword") String keyword);
}
