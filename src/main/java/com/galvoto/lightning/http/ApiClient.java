/*
 * Runs the screens' HTTP calls through one shared Retrofit client and reports each answer through
 * a callback. getInstance builds the singleton once: an OkHttpClient with the two cookie
 * interceptors and 10-second timeouts, and a Retrofit with Gson and the RxJava 1 call adapter,
 * from which the APIService and APITrainService proxies come. Every public method only picks a
 * service method, builds its JSON body with body() or one of the small JSON builders where needed,
 * and passes the resulting Observable to the private request. That method shows the loading
 * indicator, subscribes and dispatches the ResultBean. ApiListener callers go through an adapter
 * over the same request.
 */
package com.galvoto.lightning.http;

import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;
import com.galvoto.lightning.mychange.net.NetApi;
import com.galvoto.lightning.utils.ErrorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The training, comment, profile and personal-trainer calls of the screens, run the way
 * RetrofitHelper runs its calls: in the background with the answer on the main thread, with the
 * BaseActivity loading indicator around the call when isLoading is set. Every code other than 1
 * reaches the callback and then ErrorUtils; code 1 (session expired) starts ReLoginRequst and,
 * once that succeeds, sends the same call again. A failure without an answer only ends the
 * loading indicator. The calls go to APIService, mychange/net/ApiService or APITrainService,
 * whichever declares the endpoint, all on the server of JsonObjectRequestWithSession.
 */
public class ApiClient {

    /**
     * Set once by getInstance and shared afterwards, so every call uses the same OkHttpClient, its
     * connection pool and the two interceptors.
     */
    private static ApiClient instance;
    /**
     * Retrofit proxy for APIService, used here for the profile, follow, feedback, translate, like,
     * content, reply list, play-detail and city-partner endpoints.
     */
    private final APIService apiService;
    /**
     * Retrofit proxy for APITrainService; NetApi.getService(), the third service used here, is
     * fetched on each call rather than built from this Retrofit.
     */
    private final APITrainService trainService;

    private ApiClient() {
        // Both interceptors are network interceptors and run in the order added: on the way out
        // AddCookiesInterceptor sets the Cookie header after ReceivedCookiesInterceptor has passed
        // the request on, and on the way back ReceivedCookiesInterceptor sees the response last.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new ReceivedCookiesInterceptor(MyApp.getAppContext()))
                .addNetworkInterceptor(new AddCookiesInterceptor(MyApp.getAppContext()))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // The base URL comes from JsonObjectRequestWithSession.serverAddress. Gson turns each JSON
        // answer into the declared ResultBean type, and the RxJava adapter lets service methods
        // return rx.Observable, which does nothing until subscribed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(JsonObjectRequestWithSession.serverAddress)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        // Retrofit.create builds an implementation of each interface whose methods become HTTP
        // calls on this client.
        apiService = retrofit.create(APIService.class);
        trainService = retrofit.create(APITrainService.class);
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void getSimpleProfile(boolean isLoading, String profileId, ApiCallback callback) {
        // profileId is passed as a String, the type apiService.getProfileSimpleId takes.
        request(isLoading, apiService.getProfileSimpleId(profileId), callback);
    }

    public void getProfileSummary(boolean isLoading, String profileId, ApiCallback callback) {
        request(isLoading, apiService.getProfileSummaryId(profileId), callback);
    }

    public void getProfileSummary(boolean isLoading, ApiCallback callback) {
        // Without a profileId this overload calls apiService.getProfileSummary, which takes no id;
        // the overload above asks by id.
        request(isLoading, apiService.getProfileSummary(), callback);
    }

    public void updateProfile(boolean isLoading, JSONObject json, ApiCallback callback) {
        // updateProfile and updateBodyInfo below post to the same apiService.updateProfile
        // endpoint; only the JSON the caller builds differs.
        request(isLoading, apiService.updateProfile(body(json)), callback);
    }

    public void updateBodyInfo(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, apiService.updateProfile(body(json)), callback);
    }

    public void follow(boolean isLoading, JSONObject json, ApiCallback callback) {
        // Follow and unfollow use separate endpoints, getAddFollow and getDelFollow, each with a
        // body built by the caller.
        request(isLoading, apiService.getAddFollow(body(json)), callback);
    }

    public void unfollow(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, apiService.getDelFollow(body(json)), callback);
    }

    public void report(boolean isLoading, JSONObject json, ApiCallback callback) {
        // report and reportContent post to the same getFeedbackReport endpoint.
        request(isLoading, apiService.getFeedbackReport(body(json)), callback);
    }

    public void reportContent(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, apiService.getFeedbackReport(body(json)), callback);
    }

    public void translate(boolean isLoading, JSONObject json, ApiCallback callback) {
        // translate and translateContent both use getTranslateContent; replies have their own
        // endpoint in translateReply.
        request(isLoading, apiService.getTranslateContent(body(json)), callback);
    }

    public void translateContent(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, apiService.getTranslateContent(body(json)), callback);
    }

    public void translateReply(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, apiService.getTranslateReply(body(json)), callback);
    }

    public void like(boolean isLoading, JSONObject json, ApiCallback callback) {
        // like and cancelLike go to apiService's like endpoints, which are separate from the
        // training likes of addLike and removeLike.
        request(isLoading, apiService.getLikesAdd(body(json)), callback);
    }

    public void cancelLike(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, apiService.getLikesDel(body(json)), callback);
    }

    public void deleteContent(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, apiService.getContentDel(body(json)), callback);
    }

    public void getReplies(boolean isLoading, int contentId, ApiCallback callback) {
        // The first page asks by contentId alone; getMoreReplies adds the lastId, as a String, to
        // fetch the page after it.
        request(isLoading, apiService.getReply(contentId), callback);
    }

    public void getMoreReplies(boolean isLoading, String lastId, int contentId, ApiCallback callback) {
        request(isLoading, apiService.getReply(lastId, contentId), callback);
    }

    public void postReply(boolean isLoading, JSONObject json, ApiCallback callback) {
        // postReply and addReply send to the same Content/Reply/Add endpoint of APITrainService,
        // whose answer carries a ReplyDetailBean.
        request(isLoading, trainService.addReply(body(json)), callback);
    }

    public void addReply(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addReply(body(json)), callback);
    }

    public void deleteReply(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.deleteReply(body(json)), callback);
    }

    public void uploadTrainingRecord(boolean isLoading, JSONObject json, ApiCallback callback) {
        // Uploads through apiService.uploadPlayDetails with the record JSON the caller built.
        request(isLoading, apiService.uploadPlayDetails(body(json)), callback);
    }

    public void deleteTrainingRecord(boolean isLoading, int trainingId, ApiCallback callback) {
        // Builds {"Id": trainingId} with idJson, so the caller passes only the number.
        request(isLoading, apiService.deletePlayDetails(body(idJson("Id", trainingId))), callback);
    }

    public void getTrainingRecord(boolean isLoading, int trainingId, ApiCallback callback) {
        // getTrainingRecord and getTraining are the same GET /Training/Id call with a FitnessBean
        // payload.
        request(isLoading, trainService.getTrainingRecord(trainingId), callback);
    }

    public void getTraining(boolean isLoading, int trainingId, ApiCallback callback) {
        request(isLoading, trainService.getTrainingRecord(trainingId), callback);
    }

    public void getTrainComments(boolean isLoading, int lastId, int groupId, ApiCallback callback) {
        request(isLoading, trainService.getTrainComments(lastId, groupId), callback);
    }

    public void getTrainCommentCount(boolean isLoading, int groupId, ApiCallback callback) {
        request(isLoading, trainService.getTrainCommentCount(groupId), callback);
    }

    public void addTrainComment(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addTrainComment(body(json)), callback);
    }

    public void deleteTrainComment(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.deleteTrainComment(body(json)), callback);
    }

    public void translateComment(boolean isLoading, JSONObject json, ApiCallback callback) {
        // translateComment goes to the group comment translate path; action comments use
        // translateActionComment.
        request(isLoading, trainService.translateTrainComment(body(json)), callback);
    }

    public void getActionComments(boolean isLoading, int lastId, int actionId, ApiCallback callback) {
        request(isLoading, trainService.getActionComments(lastId, actionId), callback);
    }

    public void getActionCommentCount(boolean isLoading, int actionId, ApiCallback callback) {
        request(isLoading, trainService.getActionCommentCount(actionId), callback);
    }

    public void addActionComment(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addActionComment(body(json)), callback);
    }

    public void deleteActionComment(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.deleteActionComment(body(json)), callback);
    }

    public void translateActionComment(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.translateActionComment(body(json)), callback);
    }

    public void getCommentCount(boolean isLoading, int id, ApiCallback callback) {
        request(isLoading, trainService.getCommentCount(id), callback);
    }

    public void getTrainingGroups(boolean isLoading, JSONObject json, ApiCallback callback) {
        // getTrainingGroups, getTrainingGroupsByIds and requestTrainingGroups all post the body to
        // NetApi.getService().requestGroupDetail, not to the trainService built here.
        request(isLoading, NetApi.getService().requestGroupDetail(body(json)), callback);
    }

    public void getTrainingGroupsByIds(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, NetApi.getService().requestGroupDetail(body(json)), callback);
    }

    public void requestTrainingGroups(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, NetApi.getService().requestGroupDetail(body(json)), callback);
    }

    public void getTrainingGroups(boolean isLoading, int lastId, int profileId, ApiCallback callback) {
        // Fills Customize and Library with 0; the five-argument overload below lets the caller set
        // both.
        request(isLoading, trainService.getUserTrainingGroups(lastId, profileId, 0, 0), callback);
    }

    public void getTrainingGroups(boolean isLoading, int lastId, int profileId, int customize, int library, ApiCallback callback) {
        request(isLoading, trainService.getUserTrainingGroups(lastId, profileId, customize, library), callback);
    }

    public void getMyTrainingGroups(boolean isLoading, int collectionId, int profileId, ApiCallback callback) {
        // Not paged by LastId: the list is filtered by collectionId and profileId only.
        request(isLoading, trainService.getMyTrainingGroups(collectionId, profileId), callback);
    }

    public void queryTrainingGroups(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.queryTrainingGroups(body(json)), callback);
    }

    public void createTrainingGroup(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.createTrainingGroup(body(json)), callback);
    }

    public void updateTrainingGroup(boolean isLoading, JSONObject json, ApiCallback callback) {
        // Modifying a group also goes through NetApi, to its changeTrain endpoint.
        request(isLoading, NetApi.getService().changeTrain(body(json)), callback);
    }

    public void deleteTrainingGroup(boolean isLoading, JSONObject json, ApiCallback callback) {
        // Posts to Group/Library/Del, which answers with a bare envelope.
        request(isLoading, trainService.deleteTrainingGroup(body(json)), callback);
    }

    public void addGroupsToLibrary(boolean isLoading, JSONObject json, ApiCallback callback) {
        // addGroupLibrary and addTrainLibrary below post the caller's body to the same
        // Group/Library/Add endpoint as this method.
        request(isLoading, trainService.addGroupsToLibrary(body(json)), callback);
    }

    public void addGroupLibrary(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addGroupsToLibrary(body(json)), callback);
    }

    public void addTrainLibrary(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addGroupsToLibrary(body(json)), callback);
    }

    public void addToActionLibrary(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addGroupsToLibrary(body(json)), callback);
    }

    public void getMoreRecommended(boolean isLoading, int index, ApiCallback callback) {
        // Paged by index rather than lastId, and answers with AllTrainBean items.
        request(isLoading, trainService.getMoreRecommended(index), callback);
    }

    public void getTrainFans(boolean isLoading, int groupId, int lastId, ApiCallback callback) {
        // The fans, talents and recent users of a group take groupId then lastId, in the same
        // order as their service methods.
        request(isLoading, trainService.getTrainFans(groupId, lastId), callback);
    }

    public void getTrainTalents(boolean isLoading, int groupId, int lastId, ApiCallback callback) {
        request(isLoading, trainService.getTrainTalents(groupId, lastId), callback);
    }

    public void getTrainUsers(boolean isLoading, int groupId, int lastId, ApiCallback callback) {
        request(isLoading, trainService.getTrainUsers(groupId, lastId), callback);
    }

    public void addLike(boolean isLoading, JSONObject json, ApiCallback callback) {
        // Training likes; add and remove both answer with a UserLikeAddBean.
        request(isLoading, trainService.addLike(body(json)), callback);
    }

    public void removeLike(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.removeLike(body(json)), callback);
    }

    public void addBookmark(boolean isLoading, int id, ApiCallback callback) {
        // Bookmark add and remove each send {"Id": id} built by idJson.
        request(isLoading, trainService.addBookmark(body(idJson("Id", id))), callback);
    }

    public void removeBookmark(boolean isLoading, int id, ApiCallback callback) {
        request(isLoading, trainService.removeBookmark(body(idJson("Id", id))), callback);
    }

    public void getTrainingActions(boolean isLoading, JSONObject json, ApiCallback callback) {
        // getTrainingActions, getActionDetails, getActionsByIds and requestTrainingActions all
        // post the body to /Training/Action/Id.
        request(isLoading, trainService.getTrainingActions(body(json)), callback);
    }

    public void getActionDetails(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.getTrainingActions(body(json)), callback);
    }

    public void getActionsByIds(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.getTrainingActions(body(json)), callback);
    }

    public void requestTrainingActions(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.getTrainingActions(body(json)), callback);
    }

    public void getUserTrainingActions(boolean isLoading, int lastId, int profileId, int customize, int library, ApiCallback callback) {
        // The int overload filters by Customize and Library and pages by lastId; the List overload
        // below filters by collection, part and project.
        request(isLoading, trainService.getUserTrainingActions(lastId, profileId, customize, library), callback);
    }

    public void getUserTrainingActions(boolean isLoading, int collectionId, int profileId, List<Integer> partIds, List<Integer> projectIds, ApiCallback callback) {
        // Each list becomes repeated Part or Project query parameters, so partIds [2, 5] gives
        // Part=2&Part=5.
        request(isLoading, trainService.getUserTrainingActions(collectionId, profileId, partIds, projectIds), callback);
    }

    public void getCustomizedActions(boolean isLoading, int lastId, int profileId, int customize, int library, ApiCallback callback) {
        // getCustomizedActions is the same call as the int overload of getUserTrainingActions.
        request(isLoading, trainService.getUserTrainingActions(lastId, profileId, customize, library), callback);
    }

    public void loadSortedActions(boolean isLoading, String json, ApiCallback callback) {
        // Takes a ready JSON string, so body(String) wraps it without a JSONObject round trip.
        request(isLoading, trainService.getSortedActions(body(json)), callback);
    }

    public void getActionVersions(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.getActionVersions(body(json)), callback);
    }

    public void createAction(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.createAction(body(json)), callback);
    }

    public void updateAction(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.updateAction(body(json)), callback);
    }

    public void addActionsToLibrary(boolean isLoading, JSONObject json, ApiCallback callback) {
        // addActionsToLibrary, addTrainingActions and importActions post to the same
        // Action/Library/Add endpoint, which answers with the action list.
        request(isLoading, trainService.addActionsToLibrary(body(json)), callback);
    }

    public void addTrainingActions(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addActionsToLibrary(body(json)), callback);
    }

    public void importActions(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addActionsToLibrary(body(json)), callback);
    }

    public void deleteTrainingAction(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.deleteTrainingAction(body(json)), callback);
    }

    public void completeTrainingAction(boolean isLoading, int id, ApiCallback callback) {
        // Sends {"Id": id} to Action/Complete.
        request(isLoading, trainService.completeTrainingAction(body(idJson("Id", id))), callback);
    }

    public void getTrainingTalents(boolean isLoading, int lastId, ApiCallback callback) {
        // Passes 0 as the ActionId query; the overload below takes the action id from the caller.
        request(isLoading, trainService.getTrainingTalents(lastId, 0), callback);
    }

    public void getTrainingTalents(boolean isLoading, int lastId, int actionId, ApiCallback callback) {
        request(isLoading, trainService.getTrainingTalents(lastId, actionId), callback);
    }

    public void getUserTrainingPlans(boolean isLoading, int profileId, int lastId, ApiCallback callback) {
        // Takes profileId before lastId, the reverse of the four-int overload below, and passes
        // lastId first to the service; Customize is 0.
        request(isLoading, trainService.getUserTrainingPlans(lastId, profileId, 0), callback);
    }

    public void getUserTrainingPlans(boolean isLoading, int lastId, int profileId, int customize, ApiCallback callback) {
        request(isLoading, trainService.getUserTrainingPlans(lastId, profileId, customize), callback);
    }

    public void getTrainingPlans(boolean isLoading, int profileId, int lastId, ApiCallback callback) {
        // getTrainingPlans is the same call as the three-argument getUserTrainingPlans.
        request(isLoading, trainService.getUserTrainingPlans(lastId, profileId, 0), callback);
    }

    public void getTrainingPlan(boolean isLoading, int planId, ApiCallback callback) {
        // getTrainingPlan and getPlanDetail fetch one plan by id.
        request(isLoading, trainService.getTrainingPlan(planId), callback);
    }

    public void getPlanDetail(boolean isLoading, int planId, ApiCallback callback) {
        request(isLoading, trainService.getTrainingPlan(planId), callback);
    }

    public void getPlanTalents(boolean isLoading, int planId, int lastId, ApiCallback callback) {
        request(isLoading, trainService.getPlanTalents(planId, lastId), callback);
    }

    public void createPlan(boolean isLoading, JSONObject json, ApiCallback callback) {
        // Create and update both answer with the full plan.
        request(isLoading, trainService.createPlan(body(json)), callback);
    }

    public void updatePlan(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.updatePlan(body(json)), callback);
    }

    public void cancelTrainingPlan(boolean isLoading, int planId, ApiCallback callback) {
        // Cancel and start each send {"Id": planId}.
        request(isLoading, trainService.cancelTrainingPlan(body(idJson("Id", planId))), callback);
    }

    public void startPlan(boolean isLoading, int planId, ApiCallback callback) {
        request(isLoading, trainService.startPlan(body(idJson("Id", planId))), callback);
    }

    public void stopPlan(boolean isLoading, ApiCallback callback) {
        // Stopping sends an empty JSON object {}, so no plan id is in the body.
        request(isLoading, trainService.stopPlan(body(new JSONObject())), callback);
    }

    public void addUserPlan(boolean isLoading, JSONObject json, ApiCallback callback) {
        // addUserPlan, addPlanLibrary, addPlansToLibrary and importCustomizedPlan all post to
        // Plan/Library/Add; importCustomizedPlan takes its body as a string.
        request(isLoading, trainService.addPlansToLibrary(body(json)), callback);
    }

    public void addPlanLibrary(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addPlansToLibrary(body(json)), callback);
    }

    public void addPlansToLibrary(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.addPlansToLibrary(body(json)), callback);
    }

    public void importCustomizedPlan(boolean isLoading, String json, ApiCallback callback) {
        request(isLoading, trainService.addPlansToLibrary(body(json)), callback);
    }

    public void importPlanRemote(boolean isLoading, int planId, ApiCallback callback) {
        // The remote import and its cancel send {"Id": planId} to Plan/Import and
        // Plan/Import/Cancel.
        request(isLoading, trainService.importPlan(body(idJson("Id", planId))), callback);
    }

    public void cancelImportRemote(boolean isLoading, int planId, ApiCallback callback) {
        request(isLoading, trainService.cancelImportPlan(body(idJson("Id", planId))), callback);
    }

    public void getTrainedLikes(boolean isLoading, int lastId, int profileId, ApiCallback callback) {
        // getTrainedLikes takes lastId first; the other profile lists take profileId first, each
        // matching its service method.
        request(isLoading, trainService.getTrainedLikes(lastId, profileId), callback);
    }

    public void getProfileLikes(boolean isLoading, int profileId, int lastId, ApiCallback callback) {
        request(isLoading, trainService.getProfileLikes(profileId, lastId), callback);
    }

    public void getRecentTrainingPeople(boolean isLoading, int profileId, int lastId, ApiCallback callback) {
        request(isLoading, trainService.getRecentTrainingPeople(profileId, lastId), callback);
    }

    public void getRescueRecords(boolean isLoading, int profileId, int lastId, ApiCallback callback) {
        request(isLoading, trainService.getRescueRecords(profileId, lastId), callback);
    }

    public void getTrainingFans(boolean isLoading, int profileId, int lastId, ApiCallback callback) {
        request(isLoading, trainService.getTrainingFans(profileId, lastId), callback);
    }

    public void getBackgroundMusic(boolean isLoading, int index, ApiCallback callback) {
        // index selects the music page and is sent as the Index query.
        request(isLoading, trainService.getBackgroundMusic(index), callback);
    }

    public void getGiftList(boolean isLoading, ApiCallback callback) {
        request(isLoading, trainService.getGiftList(), callback);
    }

    public void sendGift(boolean isLoading, ResUserTrainingGroupBean group, int giftId, ApiCallback callback) {
        // giftJson reads the group while the arguments are evaluated, before loading starts, so a
        // null group throws NullPointerException on the caller's thread and no indicator is shown.
        request(isLoading, trainService.sendGift(body(giftJson(group, giftId))), callback);
    }

    public void getResellerId(boolean isLoading, ApiCallback callback) {
        // The reseller code arrives as a String payload.
        request(isLoading, trainService.getResellerId(), callback);
    }

    public void getRecommendedTrainers(boolean isLoading, int index, ApiCallback callback) {
        request(isLoading, trainService.getRecommendedTrainers(index), callback);
    }

    public void getMyTrainers(boolean isLoading, int index, ApiCallback callback) {
        request(isLoading, trainService.getMyTrainers(index), callback);
    }

    public void getTrainerEvaluations(boolean isLoading, int trainerId, int index, ApiCallback callback) {
        // Evaluations are paged by index for the given trainerId.
        request(isLoading, trainService.getTrainerEvaluations(trainerId, index), callback);
    }

    public void submitCoachReview(boolean isLoading, String json, ApiCallback callback) {
        // Posts a ready JSON string to the POST side of /v2/PersonalTrainer/Evaluation.
        request(isLoading, trainService.submitCoachReview(body(json)), callback);
    }

    public void applyForStudent(boolean isLoading, JSONObject json, ApiCallback callback) {
        // applyForStudent and applyTrainer post to the same Student/SignUp endpoint.
        request(isLoading, trainService.applyForStudent(body(json)), callback);
    }

    public void applyTrainer(boolean isLoading, JSONObject json, ApiCallback callback) {
        request(isLoading, trainService.applyForStudent(body(json)), callback);
    }

    public void updateTrainerRelation(boolean isLoading, int targetId, ApiCallback callback) {
        // The body key is TargetId, not Id: {"TargetId": targetId}.
        request(isLoading, trainService.updateTrainerRelation(body(idJson("TargetId", targetId))), callback);
    }

    public void applyCustom(boolean isLoading, String json, ApiCallback callback) {
        request(isLoading, trainService.applyCustom(body(json)), callback);
    }

    public void getCourseCustomization(boolean isLoading, ApiCallback callback) {
        request(isLoading, trainService.getCourseCustomization(), callback);
    }

    public void sendCustomizedContent(boolean isLoading, String json, ApiCallback callback) {
        // sendCustomizedContent, submitCustomContent and submitCustomizedContent all post the
        // string body to Trainer/Customize/Content.
        request(isLoading, trainService.submitCustomizedContent(body(json)), callback);
    }

    public void submitCustomContent(boolean isLoading, String json, ApiCallback callback) {
        request(isLoading, trainService.submitCustomizedContent(body(json)), callback);
    }

    public void submitCustomizedContent(boolean isLoading, String json, ApiCallback callback) {
        request(isLoading, trainService.submitCustomizedContent(body(json)), callback);
    }

    public void remindTrain(boolean isLoading, int studentId, int remindId, ApiCallback callback) {
        // remindJson builds {"StudentId": studentId, "Id": remindId}.
        request(isLoading, trainService.remindTrain(body(remindJson(studentId, remindId))), callback);
    }

    public void uploadPhysicalReport(boolean isLoading, String json, ApiCallback callback) {
        request(isLoading, trainService.uploadPhysicalReport(body(json)), callback);
    }

    public void addBody(boolean isLoading, String json, ApiCallback callback) {
        // Body measurements go to /v2/Body/Add and come back as a BodyBean list.
        request(isLoading, trainService.addBody(body(json)), callback);
    }

    public void getMyStudents(boolean isLoading, int index, String keyword, ApiCallback callback) {
        // Retrofit leaves a null keyword out of the URL; index pages the result.
        request(isLoading, trainService.getMyStudents(index, keyword), callback);
    }

    public void getMyStudentsAndCoaches(boolean isLoading, int index, String keyword, ApiCallback callback) {
        request(isLoading, trainService.getMyStudentsAndCoaches(index, keyword), callback);
    }

    public void searchChats(boolean isLoading, int index, String keyword, ApiCallback callback) {
        // Both chat searches take index and keyword; the secondary one calls
        // /v2/Chat/Search/Message.
        request(isLoading, trainService.searchChats(index, keyword), callback);
    }

    public void searchChatsSecondary(boolean isLoading, int index, String keyword, ApiCallback callback) {
        request(isLoading, trainService.searchChatsSecondary(index, keyword), callback);
    }

    //城市合伙人
    public void request(boolean isLoading, JSONObject json, ApiListener listener) {
        // This public request takes a JSONObject. Java picks the private Observable overload
        // inside because getCityPartner returns an Observable, so the answer reaches the listener
        // through the ApiCallback adapter.
        request(isLoading, apiService.getCityPartner(body(json)), listener);
    }

    //城市动态，recommand 为 1 时取推荐
    public void requestMessages(boolean isLoading, int curIndex, String city, int recommand, int type, ApiListener listener) {
        // curIndex, city and recommand are forwarded to getContentCityPartner in that order.
        request(isLoading, apiService.getContentCityPartner(curIndex, city, recommand), listener);
    }

    //训练组的成果动态
    public void getGroupMessages(boolean isLoading, int groupId, int lastId, int type, ApiListener listener) {
        // getGroupMessages and getTrainResults call the same Group/Content endpoint with groupId,
        // lastId and type.
        request(isLoading, trainService.getGroupContents(groupId, lastId, type), listener);
    }

    public void getTrainResults(boolean isLoading, int groupId, int lastId, int type, ApiListener listener) {
        request(isLoading, trainService.getGroupContents(groupId, lastId, type), listener);
    }

    //轨迹地图，与 RetrofitHelper.getMap 相同
    public void getMapData(boolean isLoading, String nodes, final MapDataListener listener) {
        // Hands the call to RetrofitHelper.getMap, so loading and threading follow that helper
        // rather than request here; the listener receives the map list as delivered.
        RetrofitHelper.getInstance().getMap(isLoading, nodes, new RetrofitHelper.OnMapCompletedListener() {
            @Override
            public void onComplete(ArrayList<MapBean> mapList) {
                listener.onMapDataLoaded(mapList);
            }
        });
    }

    private static RequestBody body(JSONObject json) {
        // toString gives compact JSON text; a null json throws NullPointerException here, before
        // any request starts.
        return body(json.toString());
    }

    private static RequestBody body(String json) {
        // With no charset in the media type, OkHttp's create(MediaType, String) encodes the text
        // as UTF-8 and adds charset=utf-8 to the header.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    private static JSONObject idJson(String key, int id) {
        JSONObject json = new JSONObject();
        try {
            // put(String, int) throws only for a null key; every caller passes a literal key, so
            // this class never reaches the catch.
            json.put(key, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    //礼物送给训练组的作者
    private static JSONObject giftJson(ResUserTrainingGroupBean group, int giftId) {
        JSONObject json = new JSONObject();
        try {
            json.put("GiftId", giftId);
            json.put("TrainingGroupId", group.getId());
            json.put("TargetId", group.getProfileId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static JSONObject remindJson(int studentId, int remindId) {
        JSONObject json = new JSONObject();
        try {
            json.put("StudentId", studentId);
            json.put("Id", remindId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void loading(boolean isLoading) {
        // BaseActivity.instant is a static activity reference; when it is null the indicator is
        // skipped, but the request still runs.
        if (BaseActivity.instant != null) {
            BaseActivity.instant.loading(isLoading);
        }
    }

    private void endLoading(boolean isLoading) {
        // endLoading takes the same isLoading flag as loading, so each pair is matched by the flag
        // the caller passed.
        if (BaseActivity.instant != null) {
            BaseActivity.instant.endLoading(isLoading);
        }
    }

    /**
     * The tag handed to the callback is 0: these calls carry no request tag.
     */
    private void request(final boolean isLoading, final Observable<? extends ResultBean> observable, final ApiCallback callback) {
        // Runs before subscribe, so the indicator is up before the request goes out.
        loading(isLoading);
        // subscribeOn(io) keeps the HTTP call off the main thread; observeOn(mainThread) delivers
        // onNext, onCompleted and onError, and so the callback, on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {
                        // Retrofit's body Observable emits one onNext and then onCompleted, so the
                        // indicator ends after the callback, or the start of a re-login, has run.
                        endLoading(isLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An HTTP error status also lands here as an HttpException, because the
                        // Observable carries only the body; the callback hears nothing of it.
                        endLoading(isLoading);
                    }

                    @Override
                    public void onNext(ResultBean response) {
                        int code = response.getErr();
                        if (code != 1) {
                            // The callback runs before ErrorUtils.getResponseErr, so the screen
                            // handles the result first.
                            callback.onComplete(response, code, response.getErrMsg(), 0);
                            ErrorUtils.getResponseErr(code);
                        } else {
                            // Trace for code 1: ReLoginRequst logs in again, its listener gets err
                            // 0, and request subscribes to the same observable once more.
                            // Meanwhile onCompleted has ended the first indicator, and the second
                            // request shows it again.
                            ReLoginRequst.getInstant().login(isLoading, new RetrofitHelper.OnCompletedListener() {
                                @Override
                                public void onComplete(ResultBean result, int err, String msg) {
                                    // Only err 0 resends; with any other err, neither the callback
                                    // nor ErrorUtils is called for this request.
                                    if (err == 0) {
                                        // Retrofit Observables are cold: subscribing again sends a
                                        // fresh HTTP call with the same request, and a second code
                                        // 1 answer starts another re-login.
                                        request(isLoading, observable, callback);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void request(boolean isLoading, Observable<? extends ResultBean> observable, final ApiListener listener) {
        // Adapter: the tag (0) is dropped, and result, code and msg go to the listener.
        request(isLoading, observable, new ApiCallback() {
            @Override
            public void onComplete(ResultBean result, int code, String msg, int tag) {
                listener.onComplete(result, code, msg);
            }
        });
    }

    /**
     * code is the server's Err (never 1, which starts a re-login instead), msg its ErrMsg.
     */
    public interface ApiCallback {
        void onComplete(ResultBean result, int code, String msg, int tag);
    }

    /**
     * Callback and ResultCallback add no methods, so an instance of either is accepted wherever
     * ApiCallback is.
     */
    public interface Callback extends ApiCallback {
    }

    public interface ResultCallback extends ApiCallback {
    }

    public interface ApiListener {
        /**
         * The ApiCallback contract without the tag; request wraps it in an ApiCallback.
         */
        void onComplete(ResultBean result, int code, String msg);
    }

    public interface MapDataListener {
        /**
         * Receives the list that RetrofitHelper's OnMapCompletedListener delivered, unchanged.
         */
        void onMapDataLoaded(ArrayList<MapBean> mapList);
    }
}
