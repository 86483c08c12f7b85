/*
 * Sends the app's REST requests through one Retrofit service. That service sits on an OkHttpClient
 * with cookie interceptors and 10-second timeouts. Each public method turns its arguments into
 * path or query values or a JSON RequestBody, picks an APIService endpoint, and hands the
 * resulting Observable to a private subscribe helper. The helpers run the call on the RxJava IO
 * scheduler and deliver the result on the Android main thread. When isLoading is set, they also
 * show and hide the loading indicator of BaseActivity.instant. Most helpers check the ResultBean
 * err code: err 1 starts a login through ReLoginRequst and then subscribes again, and other codes
 * go through ErrorUtils before reaching the caller's listener. Endpoints that return plain types
 * (map data, word lists, weather) skip the err check and pass the parsed body straight to one of
 * the listener interfaces declared at the end of the class.
 */
package com.galvoto.lightning.http;

import android.util.Log;

import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.model.ForeignWeatherBean;
import com.galvoto.lightning.model.MapBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.WaqiBean;
import com.galvoto.lightning.utils.ErrorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * Every request made through one instance shares the same OkHttpClient, so its connection pool,
 * timeouts and interceptors apply to all of them. The instance from getInstance is the one shared
 * across the app's screens.
 */
public class RetrofitHelper {

    /**
     * Log tag for the onNext traces written by the list helpers and the plain-data helpers.
     */
    private static final String TAG = "RetrofitHelper";
    /**
     * Retrofit proxy for APIService, assigned once in the constructor. Every public request method
     * reads it to build the Observable it then subscribes to.
     */
    private APIService mGrilApiService;
    /**
     * Shared instance, created lazily by getInstance and returned on every later call.
     */
    private static RetrofitHelper mRetrofitHelper;
    /**
     * Built once in the constructor and handed to Retrofit, so the cookie interceptors and the
     * 10-second connect, read and write limits cover every endpoint, including the absolute
     * weather URLs.
     */
    private  OkHttpClient client;

    /**
     * Builds the OkHttpClient first because Retrofit.Builder.client needs a finished client. Both
     * interceptors get the application context from MyApp rather than an Activity, so they do not
     * hold on to a screen. retryOnConnectionFailure lets OkHttp retry silently on a new route
     * after a connection failure before the error reaches onError.
     */
    public RetrofitHelper() {

        // TLS uses the platform's default certificate and hostname verification
        client = new OkHttpClient.Builder().addNetworkInterceptor(new ReceivedCookiesInterceptor(MyApp.getAppContext())).addNetworkInterceptor(new AddCookiesInterceptor(MyApp.getAppContext())).connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // The base URL comes from JsonObjectRequestWithSession.serverAddress; Retrofit rejects a
        // base URL whose path does not end in "/". Gson turns response JSON into ResultBean and
        // the other model classes. The RxJava adapter lets APIService methods return
        // rx.Observable; each subscription to such an Observable sends the HTTP call again, which
        // the re-login retries rely on.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(JsonObjectRequestWithSession.serverAddress)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        // Creates a dynamic proxy that implements APIService; each method call on it yields a
        // fresh, not yet executed Observable.
        mGrilApiService = retrofit.create(APIService.class);
    }

    /**
     * Creates the shared instance on the first call and returns the stored reference afterwards.
     * The constructor builds a new OkHttpClient and Retrofit, so each creation has its own
     * connection pool.
     */
    public static RetrofitHelper getInstance() {
        if (mRetrofitHelper == null) {
            synchronized (RetrofitHelper.class) {
                mRetrofitHelper = new RetrofitHelper();
            }
        }
        return mRetrofitHelper;
    }

    /**
     * Forwards to whichever BaseActivity is stored in BaseActivity.instant. With none set, the
     * request still runs, only without an indicator. The isLoading flag is passed through
     * unchanged, so the Activity decides what false means.
     */
    private void loading(boolean isLoading){
        if (BaseActivity.instant!=null){
            BaseActivity.instant.loading(isLoading);
        }
    }


    /**
     * Counterpart of loading, called from onCompleted or onError of the subscribe helpers so that
     * the indicator is dismissed once the stream ends. A stream ends with exactly one of these two
     * callbacks.
     */
    private void endLoading(boolean isLoading){
        if (BaseActivity.instant!=null){
            BaseActivity.instant.endLoading(isLoading);
        }
    }

    /**
     * Login with indicator control. The body is the JSONObject's text with an explicit UTF-8
     * content type. It goes through getLoginRequest, which has no re-login branch, because this
     * call is itself the login.
     */
    public void getLogion( boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        // JSONObject.toString() gives compact JSON with no extra whitespace, and that string is
        // sent unchanged as the POST body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Observable observer = mGrilApiService.login(body);
        getLoginRequest( isLoading,observer, listener);
    }

    /**
     * Same login request without touching the loading indicator; it uses the getLoginRequest
     * overload that reports only when ErrorUtils returns false.
     */
    public void getLogion( JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Observable observer = mGrilApiService.login(body);
        getLoginRequest( observer, listener);
    }

    /**
     * No arguments; the listener receives the whole ResultBean together with its err code and
     * message, through the indicator-aware getRequest.
     */
    public void getAD( boolean isLoading,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getAD();
        getRequest( isLoading,observer, listener);
    }

    /**
     * The list helper logs the result and hands over ResultBean with a list payload; err 1
     * triggers a login and a repeated request.
     */
    public void getVersion( boolean isLoading,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getVersion();
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Sends str to the check endpoint. The response is a bare JSON array parsed as
     * ArrayList<Object>, so there is no err code to check; the list goes straight to the word
     * listener.
     */
    public void getCheckWord(boolean isLoading, String str,OnWordCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable<ArrayList<Object>> observer = mGrilApiService.getCheckWord(str);
        getRequestData( isLoading,observer, listener);
    }

    /**
     * This method and the six that follow share one pattern: the version string is passed to the
     * matching endpoint, and the reply goes through getListRequest with the indicator. Only the
     * endpoint differs: level, achievement, achievement type, help contents, help categories,
     * watermark item and watermark category.
     */
    public void getVersionRefLevel(boolean isLoading, String version,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getVersionRefLevel(version);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Reference data for achievements at the given version, delivered as a list ResultBean.
     */
    public void getVersionRefAchievement(boolean isLoading, String version,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getVersionRefAchievement(version);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Reference data for achievement types at the given version, delivered as a list ResultBean.
     */
    public void getVersionRefAchievementType(boolean isLoading, String version,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getVersionRefAchievementType(version);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Help contents for the given version; err 1 leads to a login and a repeat with the same
     * version string.
     */
    public void getVersionRefHelpContents(boolean isLoading, String version,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getVersionRefHelpContents(version);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Help categories for the given version; the endpoint name keeps the letters exactly as
     * APIService declares them.
     */
    public void getVersionRefhHelpCategories(boolean isLoading, String version,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getVersionRefhHelpCategories(version);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Watermark items for the given version, delivered through the list helper.
     */
    public void getVersionRefWaterMarkItem(boolean isLoading, String version,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getVersionRefWaterMarkItem(version);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Watermark categories for the given version, delivered through the list helper.
     */
    public void getVersionRefWaterMarkCategory(boolean isLoading, String version,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getVersionRefWaterMarkCategory(version);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Sign-up request. The listener receives every err other than 1, because the indicator-aware
     * getRequest calls it before consulting ErrorUtils.
     */
    public void getSignup(boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        // The media type names no charset, so OkHttp encodes the string as UTF-8 and adds that
        // charset to the Content-Type header. The result matches the explicit type used for login.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getSignup(body);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Map endpoint returning a bare JSON array of MapBean. getRequestData passes it on without any
     * err handling; a failed request only ends the indicator.
     */
    public void getMap(boolean isLoading, String str,OnMapCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable<ArrayList<MapBean>> observer = mGrilApiService.getMap(str);
        getRequestData( isLoading,observer, listener);
    }

    /**
     * num selects the endpoint: 0 asks for the default first page with no page argument, and any
     * other value is sent as the page. For example, num 2 calls getFollowMeMore(2), while num 0
     * calls getFollowMe().
     */
    public void getFollowMe(boolean isLoading, int num,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer;
        if (num == 0) {
            observer = mGrilApiService.getFollowMe();
        } else {
            observer = mGrilApiService.getFollowMeMore(num);
        }
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Fetches follow data for one id as a list; the id is passed as an int without range checks.
     */
    public void getFollowMeId(boolean isLoading, int id,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getFollowMeId(id);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Collection page num, passed on as is; unlike getFollowMe, num 0 is also sent to the paged
     * endpoint.
     */
    public void getCollection(boolean isLoading, int num,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getCollection(num);

        getListRequest( isLoading,observer, listener);


    }

    /**
     * Adds a collection entry described by the JSON body; the listener gets every server reply
     * except err 1, which is retried after a login.
     */
    public void getCollectionAdd(boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getCollectionAdd(body);
        getRequest( isLoading,observer, listener);


    }

    /**
     * Removes a collection entry described by the JSON body, with the same reply handling as
     * getCollectionAdd.
     */
    public void getCollectionDel(boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getCollectionDel(body);
        getRequest( isLoading,observer, listener);


    }

    /**
     * Keyword lookup without an indicator. It goes through the plain getRequest, which calls the
     * listener only when ErrorUtils returns false and ignores network errors.
     */
    public void getJumpKeyWord(String keyword,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getJumpKeyWord(keyword);
        getRequest( observer, listener);


    }

    /**
     * Nickname lookup through the same indicator-free getRequest as getJumpKeyWord, with the same
     * silent handling of failures.
     */
    public void getJumpNickName(String nickName, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getJumpNickName(nickName);
        getRequest( observer, listener);


    }

    /**
     * Paged likes with an explicit page size, both forwarded unchanged as ints.
     */
    public void getLikes(boolean isLoading, int num, int size, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getLikes(num, size);
        getListRequest( isLoading,observer, listener);

    }


    /**
     * The observable is declared with a concrete generic type, so the compiler picks the
     * getRequestData overload for typed list data. That overload checks err and re-logs in, unlike
     * the map and word overloads.
     */
    public void getTopic(boolean isLoading, int type, String keywords, OnListDataCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable<ResultBean<List<Map<String,Object>>> > observer = mGrilApiService.getTopic(type,keywords);
        getRequestData( isLoading,observer, listener);
    }


    /**
     * Sends profile changes as a JSON body; the indicator-aware getRequest reports any reply other
     * than err 1.
     */
    public void updateProfile(boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.updateProfile(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * Sign-out request with no body; an err 1 reply would still start a login and then repeat the
     * sign-out.
     */
    public void getSignOut(boolean isLoading, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getSignOut();
        getRequest( isLoading,observer, listener);

    }


    /**
     * POST with a JSON filter body, but the reply is treated as a list and goes through
     * getListRequest rather than getRequest.
     */
    public void getCityPartner(boolean isLoading, JSONObject object,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getCityPartner(body);
        getListRequest( isLoading,observer, listener);

    }

    /**
     * city is sent as a String, while curIndex and recommend are ints.
     */
    public void getContentCityPartner(boolean isLoading, int curIndex, String city, int recommend,OnListCompletedListener listener) {
        // All three values go into the endpoint call in the order curIndex, city, recommend.
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getContentCityPartner(curIndex, city, recommend);
        getListRequest( isLoading,observer, listener);

    }

    /**
     * Searches users by nickname on page pageNum; the typed observable selects the list-data
     * overload of getRequestData.
     */
    public void findSearchUser(boolean isLoading, int pageNum, String nickName, OnListDataCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable<ResultBean<List<Map<String, Object>>>> observer = mGrilApiService.findSearchUser(pageNum, nickName);
        getRequestData( isLoading,observer, listener);

    }

    /**
     * Banner list for the find screen, through the list helper with the indicator.
     */
    public void getFindBanner(boolean isLoading, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getFindBanner();
        getListRequest( isLoading,observer, listener);

    }

    /**
     * Typed list-data request with no arguments; err 1 leads to a login and a repeat of the same
     * observable.
     */
    public void getRecommendUrl(boolean isLoading, OnListDataCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable<ResultBean<List<Map<String, Object>>>> observer = mGrilApiService.getRecommendUrl();
        getRequestData( isLoading,observer, listener);


    }


    /**
     * Find list page num, sent unchanged, including 0.
     */
    public void getFindList(boolean isLoading, int num, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getFindList(num);
        getListRequest( isLoading,observer, listener);


    }

    /**
     * Social banner list; identical flow to getFindBanner with a different endpoint.
     */
    public void getContentSocialBanner(boolean isLoading, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getContentSocialBanner();
        getListRequest( isLoading,observer, listener);

    }

    /**
     * Ten top recommended social entries; the count is fixed by the endpoint, not by this method.
     */
    public void getContentSocialRecommandTop10(boolean isLoading, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getContentSocialRecommandTop10();
        getListRequest( isLoading,observer, listener);

    }

    /**
     * Recommended social entries on the profile, by page number.
     */
    public void getProfileSocialRecommand(boolean isLoading, int pageNum, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getProfileSocialRecommand(pageNum);
        getListRequest( isLoading,observer, listener);

    }

    /**
     * Recommended content on page pageNum, through the indicator-aware list helper.
     */
    public void getContentSocialRecommand(boolean isLoading, int pageNum, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getContentSocialRecommand(pageNum);
        getListRequest( isLoading,observer, listener);

    }


    /**
     * Profile search without an indicator; list failures end silently, and only onNext reaches the
     * listener.
     */
    public void getProfileSocialSearch(int pageNum, String nickName, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getProfileSocialSearch(pageNum, nickName);
        getListRequest( observer, listener);

    }

    /**
     * First page of new social content; getNewSocialMore takes the page number for later pages.
     */
    public void getNewSocial(boolean isLoading, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getNewSocial();
        getListRequest(isLoading, observer, listener);

    }

    /**
     * Later pages of new social content, using the page value given by the caller.
     */
    public void getNewSocialMore(boolean isLoading,int page, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getNewSocialMore(page);
        getListRequest(isLoading,observer, listener);

    }

    /**
     * Adds a like described by the JSON body; the listener sees the server's err and message
     * directly.
     */
    public void getLikesAdd(boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getLikesAdd(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * Removes a like, with the same body and reply handling as getLikesAdd.
     */
    public void getLikesDel(boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getLikesDel(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * Submits a report as a JSON body through the indicator-aware getRequest.
     */
    public void getFeedbackReport(boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getFeedbackReport(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * Deletes content identified inside the JSON body.
     */
    public void getContentDel(boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getContentDel(body);
        getRequest( isLoading,observer, listener);

    }
    /**
     * Requests a translation of content; the text and its options travel in the JSON body.
     */
    public void getTranslateContent(boolean isLoading, JSONObject object, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getTranslateContent(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * Translation of a reply, with the same flow as getTranslateContent but a different endpoint.
     */
    public void getTranslateReply( boolean isLoading, JSONObject object, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getTranslateReply(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * People the current user follows; there is no id argument, so the server picks the user from
     * the session cookie carried by the interceptors.
     */
    public void getMyFollowPeople(boolean isLoading, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getMyFollowPeople();
        getListRequest( isLoading,observer, listener);

    }

    /**
     * Follow list of another user, identified by otherUid as a string path or query value.
     */
    public void getHisFollowPeople( boolean isLoading,String otherUid, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getHisFollowPeople(otherUid);
        getListRequest( isLoading, observer, listener);

    }

    /**
     * Follows a user; after a re-login on err 1, the same body is sent again.
     */
    public void getAddFollow(boolean isLoading,JSONObject object,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer=mGrilApiService.getAddFollow(body);
        getRequest(isLoading,observer,listener);
    }

    /**
     * Unfollows a user, mirroring getAddFollow.
     */
    public void getDelFollow(boolean isLoading,JSONObject object,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer=mGrilApiService.getDelFollow(body);
        getRequest(isLoading,observer,listener);
    }

    //上传每次播放的记录
    public void uploadPlayDetails(JSONObject object,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        // Reports each playback record without an indicator; the reply reaches the listener only
        // when ErrorUtils returns false, and transport errors are dropped.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer=mGrilApiService.uploadPlayDetails(body);
        getRequest(observer,listener);
    }

    /**
     * Deletes play records; the typed observable routes through the list-data getRequestData
     * overload with err checking and re-login.
     */
    public void deletePlayDetails(boolean isLoading,JSONObject object,OnListDataCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable<ResultBean<List<Map<String, Object>>> > observer = mGrilApiService.deletePlayDetails(body);
        getRequestData( isLoading,observer, listener);



    }

    /**
     * Short profile of another user, looked up by otherUid.
     */
    public void getProfileSimpleId(boolean isLoading,String otherUid,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer=mGrilApiService.getProfileSimpleId(otherUid);
        getRequest(isLoading,observer,listener);
    }

    /**
     * Single reply by numeric id. The int-only overload selects getReply(int) on the service.
     */
    public void getReply(boolean isLoading,int replyId,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer=mGrilApiService.getReply(replyId);
        getRequest(isLoading,observer,listener);
    }

    /**
     * Replies under a string id on a given page. The String and int arguments select the
     * two-argument service overload.
     */
    public void getReply(boolean isLoading,String id,int page, OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer=mGrilApiService.getReply(id,page);
        getRequest(isLoading,observer,listener);
    }

    /**
     * Posts a new reply from the JSON body.
     */
    public void replyAdd(boolean isLoading, JSONObject jsObject, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsObject.toString());
        Observable observer = mGrilApiService.replyAdd(body);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Likes a reply, identified inside the JSON body.
     */
    public void replyLikeAdd(boolean isLoading, JSONObject jsObject, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsObject.toString());
        Observable observer = mGrilApiService.replyLikeAdd(body);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Removes a like from a reply.
     */
    public void replyLikeDel(boolean isLoading, JSONObject jsObject, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsObject.toString());
        Observable observer = mGrilApiService.replyLikeDel(body);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Deletes a reply identified in the JSON body.
     */
    public void replyDel(boolean isLoading, JSONObject jsObject, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsObject.toString());
        Observable observer = mGrilApiService.replyDel(body);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Content details by id, though the reply goes through the list helper and arrives typed as a
     * list ResultBean.
     */
    public void getContentInfo(boolean isLoading,int id,OnListCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer=mGrilApiService.getContentInfo(id);
        getListRequest( isLoading,observer,listener);
    }

    /**
     * Four endpoints, chosen by whether userId is null and whether pageNum is 0. A null userId
     * asks for the current user's own list, and a non-null one for another user's. Page 0 omits
     * the page argument. For example, userId "42" with pageNum 3 calls getMineRecommandId(3,
     * "42"), and null with pageNum 0 calls getMineRecommand().
     */
    public void getMineRecommand(boolean isLoading, int pageNum, String userId, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        if (userId == null) {
            Observable observer;
            if (pageNum == 0) {
                observer = mGrilApiService.getMineRecommand();
                getListRequest( isLoading,observer, listener);
            } else {
                observer = mGrilApiService.getMineRecommand(pageNum);
                getListRequest( isLoading,observer, listener);
            }
        } else {
            Observable observer;
            if (pageNum == 0) {
                observer = mGrilApiService.getMineRecommandId(userId);
                getListRequest( isLoading,observer, listener);
            } else {
                observer = mGrilApiService.getMineRecommandId(pageNum, userId);
                getListRequest( isLoading,observer, listener);
            }
        }
    }

    /**
     * First page of followed-users content; getSocialFollowMore handles later pages.
     */
    public void getSocialFollow(boolean isLoading, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getSocialFollow();
        getListRequest( isLoading,observer, listener);

    }

    /**
     * Followed-users content for the given page.
     */
    public void getSocialFollowMore(boolean isLoading, int page, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getSocialFollowMore(page);
        getListRequest(isLoading, observer, listener);
    }

    /**
     * User log entries for page pageNum, sent even when it is 0.
     */
    public void getUserLog(boolean isLoading,int pageNum,OnListCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer=mGrilApiService.getUserLog(pageNum);
        getListRequest( isLoading,observer,listener);
    }

    /**
     * Sync data for one user and period; lable_id picks the data type, and the reply goes to an
     * update listener that also hears about stream end.
     */
    public void getSync(int uid, int period_id, int lable_id, final OnUpdateDataCompletedListener onCompleteMessage) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer;
        // Only 3, 4 and 5 map to endpoints: play, steps and body data. For example, lable_id 4
        // calls getSyncSteps(uid, period_id).
        switch (lable_id) {
            case 3:
                observer = mGrilApiService.getSyncPlay(uid, period_id);
                getUpdateRequest( observer, onCompleteMessage);
                break;
            case 4:
                observer = mGrilApiService.getSyncSteps(uid, period_id);
                getUpdateRequest( observer, onCompleteMessage);
                break;
            case 5:
                observer = mGrilApiService.getSyncBody(uid, period_id);
                getUpdateRequest( observer, onCompleteMessage);
                break;
            // Any other lable_id starts no request, so the listener receives neither onComplete
            // overload.
            default:
                break;
        }
    }

    /**
     * Has no indicator, but the listener has an extra no-argument onComplete that fires when the
     * stream ends, whether it completes or fails. Callers can use it to close a batch regardless
     * of outcome.
     */
    private void getUpdateRequest(Observable<ResultBean> observable, final OnUpdateDataCompletedListener onCompleteMessage) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext for a normal reply, including the err 1 case, so the
                        // no-argument callback can arrive before a re-login retry produces a
                        // second reply.
                        onCompleteMessage.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are reported the same way as a normal end, without the Throwable,
                        // so the listener cannot tell them apart.
                        onCompleteMessage.onComplete();
                    }

                    @Override
                    public void onNext(ResultBean response) {
                        // err 1 is the re-login signal. Any other code goes to ErrorUtils, and the
                        // data callback fires only when ErrorUtils returns false.
                        int code = response.getErr();
                        if (code != 1) {
                            boolean isError = ErrorUtils.getResponseErr(code);
                            if (!isError) {
                                onCompleteMessage.onComplete(response, code, response.getErrMsg());
                            }
                        } else {
                            // Logs in again and, if the login reports err 0, subscribes once more
                            // to the same Observable, which repeats the request. A failed login
                            // ends the attempt with no further data callback.
                            ReLoginRequst.getInstant().login(new OnCompletedListener() {
                                @Override
                                public void onComplete(ResultBean response, int err, String msg) {
                                    if (err == 0) {
                                        getUpdateRequest( observable, onCompleteMessage);
                                    }
                                }
                            });
                        }

                    }
                });
    }

    /**
     * All topics of the find screen, as a single ResultBean.
     */
    public void getFindSubjectAllTopic(boolean isLoading, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getFindSubjectAllTopic();
        getRequest( isLoading,observer, listener);

    }

    /**
     * type picks the action on the same body: 0 follows a topic and 1 unfollows it. Any other
     * value starts no request, and the listener is not called.
     */
    public void getFindSubjectAllTopicFollow(boolean isLoading,JSONObject object,int type,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());

        Observable observer=null;

        switch (type){//0：关注、1：取消关注
            case 0:
                observer=mGrilApiService.getFindSubjectAllTopicAddFollow(body);
                getRequest( isLoading,observer,listener);
                break;

            case 1:
                observer=mGrilApiService.getFindSubjectAllTopicDelFollow(body);
                getRequest( isLoading,observer,listener);
                break;
        }


    }

    /**
     * Topics the user has selected, fetched without arguments.
     */
    public void getFindSubjectAllTopicSelect( boolean isLoading, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getFindSubjectAllTopicSelect();
        getRequest( isLoading,observer, listener);

    }

    /**
     * Recommended content in one subject, paged by pageNum.
     */
    public void getContentSubjectRecommand(boolean isLoading,int pageNum,String subjectId,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer=mGrilApiService.getContentSubjectRecommand(pageNum,subjectId);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Content in one subject, paged by pageNum, with the same helper as
     * getContentSubjectRecommand.
     */
    public void getContentSubject(boolean isLoading,int pageNum,String subjectId,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer=mGrilApiService.getContentSubject(pageNum,subjectId);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Summary of the current user's profile.
     */
    public  void getProfileSummary(boolean isLoading,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer=mGrilApiService.getProfileSummary();
        getRequest( isLoading,observer, listener);
    }

    /**
     * Profile summary of the user with the given id.
     */
    public  void getProfileSummaryId(boolean isLoading,String id,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer=mGrilApiService.getProfileSummaryId(id);
        getRequest( isLoading,observer,listener);
    }

    /**
     * History of the current user's content.
     */
    public  void getContentMineHistory(boolean isLoading,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getContentMineHistory();
        getRequest( isLoading,observer, listener);
    }

    /**
     * page 0 uses the endpoint without a page argument, and any other page is passed on. For
     * example, page 5 calls getContentMine(5). The next four methods follow the same rule.
     */
    public  void getContentMine( boolean isLoading,int page,OnListCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer;
        if (page == 0) {
            observer = mGrilApiService.getContentMine();
            getListRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getContentMine(page);
            getListRequest(isLoading, observer, listener);
        }

    }

    /**
     * Photo content of the current user, using the same page 0 rule as getContentMine.
     */
    public  void getContentMinePhoto( boolean isLoading,int page,OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer;
        if (page == 0) {
            observer = mGrilApiService.getContentMinePhoto();
            getListRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getContentMinePhoto(page);
            getListRequest( isLoading,observer, listener);
        }
    }

    /**
     * Content history of another user, by otherUid.
     */
    public  void getContentMineHistoryId(boolean isLoading,String otherUid,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer=mGrilApiService.getContentMineHistoryId(otherUid);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Another user's content: page 0 calls getContentMineId(userId), and other pages call
     * getContentMineId(page, userId).
     */
    public  void getContentMineId(boolean isLoading,int page, String userId, OnListCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer;
        if (page == 0) {
            observer = mGrilApiService.getContentMineId(userId);
            getListRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getContentMineId(page, userId);
            getListRequest( isLoading,observer, listener);
        }

    }

    /**
     * Another user's photo content, with the same page 0 split as getContentMineId.
     */
    public  void getContentMinePhotoId( boolean isLoading,int page, String userId,OnListCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer;
        if (page == 0) {
            observer = mGrilApiService.getContentMinePhotoId(userId);
            getListRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getContentMinePhotoId(page, userId);
            getListRequest(isLoading, observer, listener);
        }
    }

    /**
     * Count of unread notices, delivered as a single ResultBean.
     */
    public void getProfileNoticeCount(boolean isLoading,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getProfileNoticeCount();
        getRequest( isLoading,observer, listener);
    }


    /**
     * Notice list: pageNum 0 fetches the default page, and other values are sent as the page.
     */
    public void getProfileNotice(boolean isLoading,int pageNum,OnListCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }



        Observable observer ;
        if (pageNum == 0) {
            observer = mGrilApiService.getProfileNotice();
            getListRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getProfileNotice(pageNum);
            getListRequest(isLoading, observer, listener);
        }


    }

    /**
     * Likes received by the user, with the page 0 split used across these notice lists.
     */
    public void getContentUserLike(boolean isLoading, int page, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer;
        if (page == 0) {
            observer = mGrilApiService.getContentUserLike();
            getListRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getContentUserLike(page);
            getListRequest(isLoading, observer, listener);
        }
    }

    /**
     * Replies to the user, with the same page 0 split.
     */
    public void getContentUserReply(boolean isLoading, int page, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer;
        if (page == 0) {
            observer = mGrilApiService.getContentUserReply();
            getListRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getContentUserReply(page);
            getListRequest(isLoading, observer, listener);
        }
    }

    /**
     * Mentions of the user, with the same page 0 split.
     */
    public void getContentUserAlt(boolean isLoading, int page, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer;
        if (page == 0) {
            observer = mGrilApiService.getContentUserAlt();
            getListRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getContentUserAlt(page);
            getListRequest(isLoading, observer, listener);
        }
    }

    /**
     * Social notices, with the same page 0 split.
     */
    public void getContentSocialNotice(boolean isLoading, int page, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer;
        if (page == 0) {
            observer = mGrilApiService.getContentSocialNotice();
            getListRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getContentSocialNotice(page);
            getListRequest( isLoading,observer, listener);
        }
    }

    /**
     * Uses the page 0 split, but the reply goes through getRequest instead of the list helper, so
     * the listener receives an untyped ResultBean.
     */
    public void getContentCircularSaid(boolean isLoading, int page, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer;
        if (page == 0) {
            observer = mGrilApiService.getContentCircularSaid();
            getRequest( isLoading,observer, listener);
        } else {
            observer = mGrilApiService.getContentCircularSaid(page);
            getRequest( isLoading,observer, listener);
        }

    }

    /**
     * Another user's posts: the page is sent even when it is 0, together with otherUid.
     */
    public void getContentCircularSaidId(boolean isLoading,int page, String otherUid, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getContentCircularSaidId(page, otherUid);
        getRequest( isLoading,observer, listener);

    }


    /**
     * Content search: the text in value is sent with the page number.
     */
    public void getFindSearchContent(boolean isLoading, int pageNum, String value, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getFindSearchContent(pageNum, value);
        getListRequest( isLoading,observer, listener);

    }

    /**
     * Search without an indicator through the plain getRequest; only replies for which ErrorUtils
     * returns false reach the listener.
     */
    public void getFindSearch(String info, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer = mGrilApiService.getFindSearch(info);
        getRequest( observer, listener);

    }


    /**
     * Binds an account described by the JSON body.
     */
    public void getSignupBind(boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getSignupBind(body);
        getRequest( isLoading,observer, listener);

    }


    /**
     * Unbinds an account described by the JSON body.
     */
    public void getSignupUnBind(boolean isLoading,JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getSignupUnBind(body);
        getRequest( isLoading,observer, listener);

    }

    //密码登录
    public void getSignupPassword(boolean isLoading,JSONObject object,OnCompletedListener listener) {
        // Password credentials go in the JSON body through the indicator-aware getRequest, not
        // getLoginRequest, so err 1 here triggers a separate login first.
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getSignupPassword(body);
        getRequest(isLoading,observer, listener);

    }


    //修改密码
    public void getSignupPasswordForget(boolean isLoading,JSONObject object,OnCompletedListener listener) {
        // Same body and reply handling as getSignupPassword, with the password-change endpoint.
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getSignupPasswordForget(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * Sends member-check data and reports the server's err and message.
     */
    public void getProfileMemberCheck(boolean isLoading,JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getProfileMemberCheck(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * Like ranking, with no arguments.
     */
    public  void getRankLike(boolean isLoading,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer=mGrilApiService.getRankLike();
        getRequest( isLoading,observer, listener);

    }

    /**
     * Recommendation ranking, with no arguments.
     */
    public  void getRankRecommand(boolean isLoading,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }


        Observable observer=mGrilApiService.getRankRecommand();
        getRequest( isLoading,observer, listener);
    }


    /**
     * Sends the client's revision string so the server can answer with the latest version data.
     */
    public  void getLastVersion(boolean isLoading,String revision,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer=mGrilApiService.getLastVersion(revision);
        getRequest( isLoading,observer, listener);
    }


    /**
     * Nearby profiles on page pageNum; any location data comes from the server side or the
     * session.
     */
    public void getProfileNear(boolean isLoading, int pageNum, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getProfileNear(pageNum);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Find-screen events on the given page, through the list helper.
     */
    public void getFindEvent(boolean isLoading, int page, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getFindEvent(page);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Ranking for a period: type, year and week are sent as three ints without validation. For
     * example, (1, 2020, 7) asks for week 7 of year 2020 in ranking type 1.
     */
    public void getRank( boolean isLoading,int type, int year, int week, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        Observable observer = mGrilApiService.getRank(type, year, week);
        getRequest( isLoading,observer, listener);


    }

    /**
     * Sends feedback as a JSON body.
     */
    public void getFeedback(boolean isLoading,JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getFeedback(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * Deletes a body record described in the JSON body.
     */
    public void getBodyDel( boolean isLoading,JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getBodyDel(body);
        getRequest( isLoading,observer, listener);

    }


    /**
     * Adds a body record described in the JSON body.
     */
    public void getBodyAdd( boolean isLoading, JSONObject object,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getBodyAdd(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * The only caller of getRequestAndError, so the listener also gets onError when the network
     * call or parsing fails.
     */
    public void publishDynamicData(boolean isLoading,JSONObject jsObject,OnCompletedOrErrorListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsObject.toString());
        Observable observer = mGrilApiService.publishDynamicData(body);
        getRequestAndError( isLoading,observer, listener);

    }

    /**
     * Records a banner click by POSTing the JSON body.
     */
    public void bannerClick(boolean isLoading,JSONObject jsObject,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsObject.toString());
        Observable observer = mGrilApiService.bannerClick(body);
        getRequest(isLoading,observer, listener);
    }

    /**
     * Records an event click, with the same flow as bannerClick.
     */
    public void eventClick(boolean isLoading,JSONObject jsObject,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsObject.toString());
        Observable observer = mGrilApiService.eventClick(body);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Takes JSON that is already serialized as a String and sends it unchanged, with no JSONObject
     * step.
     */
    public void createCompetition(boolean isLoading,String competitionData, OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), competitionData);
        Observable observer = mGrilApiService.createCompetition(body);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Joins a competition described in the JSON body.
     */
    public void enterCompetition(boolean isLoading, JSONObject jsObject,OnCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsObject.toString());
        Observable observer = mGrilApiService.enterCompetition(body);
        getRequest( isLoading,observer, listener);

    }

    /**
     * Sends the automatic competition request from the JSON body.
     */
    public void autoCompetition(boolean isLoading,JSONObject jsObject,OnCompletedListener listener){
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsObject.toString());
        Observable observer = mGrilApiService.autoCompetition(body);
        getRequest( isLoading,observer, listener);
    }

    /**
     * Match rooms on the given page, through the list helper.
     */
    public void getMatchRoom(boolean isLoading,int page, OnListCompletedListener listener) {

        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getMatchRoom(page);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Invitations for one room, by roomId.
     */
    public void getMatchRoomInvited(boolean isLoading,int roomId, OnListCompletedListener listener) {

        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getMatchRoomInvited(roomId);
        getListRequest(isLoading, observer, listener);
    }

    /**
     * Details of one room, by roomId, typed as a list reply.
     */
    public void getMatchRoomInfo(boolean isLoading,int roomId, OnListCompletedListener listener) {

        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.getMatchRoomInfo(roomId);
        getListRequest(isLoading, observer, listener);
    }

    /**
     * Updates a room without an indicator; the reply takes the list path and is silent on
     * transport errors.
     */
    public void getMatchRoomUpdate(JSONObject object,OnListCompletedListener listener) {

        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getMatchRoomUpdate(body);
        getListRequest(observer, listener);
    }

    /**
     * Leaves a room, with the indicator, through the list helper.
     */
    public void getMatchRoomExit(boolean isLoading,JSONObject object,OnListCompletedListener listener) {

        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        Observable observer = mGrilApiService.getMatchRoomExit(body);
        getListRequest( isLoading,observer, listener);
    }

    /**
     * Searches rooms by keywords on a page, without an indicator.
     */
    public void searchRoom(int page,String keyWords,OnListCompletedListener listener) {


        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        Observable observer = mGrilApiService.searchRoom(page,keyWords);
        getListRequest( observer, listener);
    }


    /**
     * Sends a JSON String that is already built to refresh room state, without an indicator.
     */
    public void refreshRoom(String data, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        Observable observer = mGrilApiService.refreshRoom(body);
        getListRequest( observer, listener);
    }

    /**
     * Uploads step data as a JSON String without an indicator; the listener hears only replies for
     * which ErrorUtils returns false.
     */
    public void uploadSteps(String data, OnListCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        Observable observer = mGrilApiService.uploadSteps(body);
        getListRequest( observer, listener);
    }

    /**
     * Asks for air quality at a coordinate, sending the full absolute URL to the service instead
     * of a path relative to the server base.
     */
    public void getWaqi(double lat, double lng, OnWaqiCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        // The base comes from the system property lightning.waqi, or the literal default when it
        // is unset. Doubles are joined with Double.toString. For example, lat 31.2 and lng 121.5
        // give "feed/geo:31.2;121.5/?token=" plus the token, and a whole value such as 31.0 prints
        // as "31.0".
        String url = System.getProperty("lightning.waqi", "https://api.waqi.info/") + "feed/geo:" + lat + ";" + lng + "/?token=" + "YOUR_WAQI_TOKEN";
        Observable<WaqiBean> observer = mGrilApiService.getWaqi(url);
        getWaqiRequest(observer, listener);
    }

    /**
     * Current weather at a coordinate, built the same way as getWaqi but from the
     * lightning.openweathermap property and its default.
     */
    public void getForeignWearher(double lat, double lng, OnForeignWeatherCompletedListener listener) {
        if (mGrilApiService == null) {
            new RetrofitHelper();
        }
        // For example, lat 31.2 and lng 121.5 yield the path
        // "data/2.5/weather?&lat=31.2&lon=121.5&appid=" followed by the app id.
        String url = System.getProperty("lightning.openweathermap", " https://openweathermap.org/") + "data/2.5/weather?&lat=" + lat + "&lon="+ lng+ "&appid=" + "YOUR_OPENWEATHERMAP_APPID";
        Observable<ForeignWeatherBean> observer = mGrilApiService.getForeignWearher(url);
        getForeignWearherRequest(observer, listener);
    }

    /**
     * Variant without an indicator. Completion and transport errors are ignored, so the listener
     * is called only from onNext.
     */
    private void getRequest(Observable<ResultBean> observable, final OnCompletedListener onCompleteMessage) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    // No indicator was shown, so the end of the stream needs no action.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // The listener fires only when err is not 1 and ErrorUtils returns false. A
                    // reply for which ErrorUtils returns true is dropped here.
                    @Override
                    public void onNext(ResultBean response) {
                        int code = response.getErr();
                        if (code != 1) {
                            boolean isError = ErrorUtils.getResponseErr(code);
                            if (!isError) {
                                onCompleteMessage.onComplete(response, code, response.getErrMsg());
                            }
                        } else {
                            // After a successful login (err 0), subscribing to the same observable
                            // sends the original request again with the new session. Any other
                            // login result ends the attempt.
                            ReLoginRequst.getInstant().login(new OnCompletedListener() {
                                @Override
                                public void onComplete(ResultBean response, int err, String msg) {
                                    if (err == 0) {
                                        getRequest( observable, onCompleteMessage);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Same flow as the indicator-aware getRequest, plus a separate onError callback. Callers
     * therefore learn of transport failures as well as server errors.
     */
    private void getRequestAndError(boolean isLoading,Observable<ResultBean> observable, final OnCompletedOrErrorListener onCompleteMessage) {
        loading(isLoading);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endLoading(isLoading);
                        onCompleteMessage.onError( );

                    }

                    @Override
                    public void onNext(ResultBean response) {
                        int code = response.getErr();
                        if (code != 1) {
                            // The return value of ErrorUtils is ignored here: the listener gets
                            // every err other than 1, after ErrorUtils has had its turn.
                            ErrorUtils.getResponseErr(code);
                            onCompleteMessage.onComplete(response, code, response.getErrMsg());
                        } else {
                            // The login call receives isLoading. The retry calls this method
                            // again, which calls loading once more for the repeated request.
                            ReLoginRequst.getInstant().login(isLoading,new OnCompletedListener() {
                                @Override
                                public void onComplete(ResultBean response, int err, String msg) {
                                    if (err == 0) {
                                        getRequestAndError(isLoading, observable, onCompleteMessage);
                                    }
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Main helper for single-object replies, with an indicator. endLoading runs in both
     * onCompleted and onError, so the indicator is dismissed on success and on failure.
     */
    private void getRequest(boolean isLoading,Observable<ResultBean> observable, final OnCompletedListener onCompleteMessage) {
        loading(isLoading);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onNext(ResultBean response) {
                        int code = response.getErr();
                        if (code != 1) {

                                // In this variant the listener comes first, and ErrorUtils runs
                                // after it with its result unused. So every err except 1 reaches
                                // the caller, unlike the variant without an indicator.
                                onCompleteMessage.onComplete(response, code, response.getErrMsg());
                                ErrorUtils.getResponseErr(code);

                        } else {
                            // Re-logs in on err 1 and, on login err 0, repeats the same observable
                            // through this method, which shows the indicator again.
                            ReLoginRequst.getInstant().login(isLoading,new OnCompletedListener() {
                                @Override
                                public void onComplete(ResultBean response, int err, String msg) {
                                    if (err == 0) {
                                        getRequest(isLoading, observable, onCompleteMessage);
                                    }
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Helper for the login request with an indicator. Any err other than 1 goes to ErrorUtils and
     * then to the listener. There is no re-login branch, so an err 1 reply reaches no callback.
     */
    private void getLoginRequest( boolean isLoading, Observable<ResultBean> observable, final OnCompletedListener onCompleteMessage) {
        loading(isLoading);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onNext(ResultBean response) {
                        int code = response.getErr();
                        if (code != 1) {
                            ErrorUtils.getResponseErr(code);
                            onCompleteMessage.onComplete(response, code, response.getErrMsg());

                        }
                    }
                });
    }

    /**
     * Login helper without an indicator. The listener runs only for an err other than 1 when
     * ErrorUtils returns false. Transport errors and completion are ignored.
     */
    private void getLoginRequest(Observable<ResultBean> observable, final OnCompletedListener onCompleteMessage) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultBean response) {
                        int code = response.getErr();
                        if (code != 1) {
                            boolean isError = ErrorUtils.getResponseErr(code);
                            if (!isError) {
                                onCompleteMessage.onComplete(response, code, response.getErrMsg());
                            }
                        }
                    }
                });
    }

    /**
     * List helper without an indicator. It logs non-null results, calls the listener only when
     * ErrorUtils returns false, and on err 1 logs in again and resubscribes.
     */
    private void getListRequest(Observable<ResultBean> observable, final OnListCompletedListener onCompleteMessage) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultBean response) {
                        int code = response.getErr();
                        // The null check keeps the debug log from calling toString on an absent
                        // result, as happens in error replies.
                        if (response.getResult()!=null) {

                            Log.i(TAG, "onNext: " + response.getResult().toString());
                        }
                        if (code != 1) {
                            boolean isError = ErrorUtils.getResponseErr(code);
                            if (!isError) {
                                onCompleteMessage.onComplete(response, code, response.getErrMsg());
                            }
                        } else {
                            ReLoginRequst.getInstant().login(new OnCompletedListener() {
                                @Override
                                public void onComplete(ResultBean response, int err, String msg) {
                                    if (err == 0) {
                                        getListRequest( observable, onCompleteMessage);
                                    }
                                }
                            });
                        }
                    }
                });
    }



    /**
     * Indicator-aware list helper, used by most list endpoints. The indicator is shown before
     * subscribing and hidden in onCompleted or onError.
     */
    private void getListRequest(boolean isLoading,Observable<ResultBean> observable, final OnListCompletedListener onCompleteMessage) {
        loading(isLoading);

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {

                        endLoading(isLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onNext(ResultBean response) {
                        int code = response.getErr();
                        if (response.getResult()!=null) {
                            Log.i(TAG, "onNext: " + response.getResult().toString());
                        }
                        if (code != 1) {
                            boolean isError = ErrorUtils.getResponseErr(code);
                            if (!isError) {
                                onCompleteMessage.onComplete(response, code, response.getErrMsg());
                            }
                        } else {
                            // A login that reports err 0 repeats the same list request through
                            // this method, which shows the indicator again and applies the same
                            // checks to the new reply.
                            ReLoginRequst.getInstant().login(isLoading,new OnCompletedListener() {
                                @Override
                                public void onComplete(ResultBean response, int err, String msg) {
                                    if (err == 0) {
                                        getListRequest(isLoading, observable, onCompleteMessage);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Overload for bare MapBean arrays. There is no ResultBean wrapper, so no err check or
     * re-login happens, and each parsed list goes straight to the listener. Failures only hide the
     * indicator.
     */
    public void getRequestData(boolean isLoading, Observable<ArrayList<MapBean>> observable, final OnMapCompletedListener onCompleteMessage) {
        loading(isLoading);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<MapBean>>() {
                    @Override
                    public void onCompleted() {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onNext(ArrayList<MapBean> response) {

                        Log.i(TAG, "onNext: " + response.toString());
                        onCompleteMessage.onComplete(response);
                    }
                });
    }


    /**
     * Delivers the parsed WaqiBean without an indicator or err handling. Errors are ignored, so
     * the listener is called only on success.
     */
    public void getWaqiRequest(Observable<WaqiBean> observable, final OnWaqiCompletedListener onCompleteMessage) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WaqiBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WaqiBean response) {

                        Log.i(TAG, "onNext: " + response.toString());
                        onCompleteMessage.onComplete(response);
                    }
                });
    }

    /**
     * Delivers the parsed ForeignWeatherBean on success only; errors and completion are ignored.
     */
    public void getForeignWearherRequest(Observable<ForeignWeatherBean> observable, final OnForeignWeatherCompletedListener onCompleteMessage) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ForeignWeatherBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ForeignWeatherBean response) {

                        Log.i(TAG, "onNext: " + response.toString());
                        onCompleteMessage.onComplete(response);
                    }
                });
    }

    /**
     * Overload for bare word-check arrays. Like the MapBean variant, it passes the list on with no
     * err check and only manages the indicator.
     */
    public void getRequestData(boolean isLoading, Observable<ArrayList<Object>> observable, final OnWordCompletedListener onCompleteMessage) {
        loading(isLoading);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Object>>() {
                    @Override
                    public void onCompleted() {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onNext(ArrayList<Object> response) {

                        Log.i(TAG, "onNext: " + response.toString());
                        onCompleteMessage.onComplete(response);
                    }
                });
    }

    /**
     * Typed list-data overload. It checks err like the other ResultBean helpers, but the listener
     * gets a ResultBean<List<Map<String,Object>>> instead of a raw one.
     */
    public void getRequestData(boolean isLoading,Observable<ResultBean<List<Map<String,Object>>>> observable, final OnListDataCompletedListener onCompleteMessage) {
        loading(isLoading);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<List<Map<String, Object>>>>() {
                    @Override
                    public void onCompleted() {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onNext(ResultBean<List<Map<String, Object>>> response) {
                        // Both values are read before branching, so the message passed to the
                        // listener is the one from this reply even when ErrorUtils acts on it
                        // first.
                        int code = response.getErr();
                        String msg = response.getErrMsg();
                        if (code != 1) {
                            boolean isError = ErrorUtils.getResponseErr(code);
                            if (!isError) {
                                Log.i(TAG, "onNext: " + response.toString());
                                onCompleteMessage.onComplete(response, code, msg);
                            }
                        } else {
                            // Re-logs in on err 1, then repeats the request through this same
                            // overload with the original observable and listener.
                            ReLoginRequst.getInstant().login(isLoading,new OnCompletedListener() {
                                @Override
                                public void onComplete(ResultBean response, int err, String msg) {
                                    if (err == 0) {
                                        getRequestData(isLoading, observable, onCompleteMessage);
                                    }
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Used only by publishDynamicData. onComplete carries server replies other than err 1, and
     * onError signals a transport or parse failure without its Throwable.
     */
    public interface OnCompletedOrErrorListener {
        void onComplete(ResultBean response, int err, String msg);
        void onError();
    }
    /**
     * Main callback for single-object replies. T is bounded by ResultBean, but the helpers call it
     * with the raw response, so callers cast to a more specific type if they need one.
     */
    public interface OnCompletedListener<T extends ResultBean> {
        void onComplete(T response, int err, String msg);
    }

    /**
     * Callback for list endpoints. T describes the list elements the caller expects inside the
     * ResultBean; Gson fills the list according to the service's declared return type.
     */
    public interface OnListCompletedListener<T> {
        void onComplete(ResultBean<List<T>> response, int err, String msg);
    }

    /**
     * Used by getSync. The three-argument onComplete carries the data reply, and the no-argument
     * one marks the end of the stream, success or failure.
     */
    public interface OnUpdateDataCompletedListener {
        void onComplete(ResultBean response, int err, String msg);

        void onComplete();
    }

    /**
     * Receives the parsed MapBean list from getMap.
     */
    public interface OnMapCompletedListener {
        void onComplete(ArrayList<MapBean> mapList);
    }

    /**
     * Receives the parsed word-check list from getCheckWord, with elements as Gson produced them.
     */
    public interface OnWordCompletedListener {
        void onComplete(ArrayList<Object> wordList);
    }


    /**
     * Receives the parsed weather reply from getForeignWearher.
     */
    public interface OnForeignWeatherCompletedListener {
        void onComplete(ForeignWeatherBean bean);
    }

    /**
     * Callback that takes an untyped response object; none of the helpers here call it.
     */
    public interface OnProfileMessageListener {
        void onComplete(Object response);
    }


    /**
     * Callback for the typed list-data overload of getRequestData, used by getTopic,
     * findSearchUser, getRecommendUrl and deletePlayDetails.
     */
    public interface OnListDataCompletedListener {
        void onComplete(ResultBean<List<Map<String, Object>>> response, int err, String msg);

    }
    /**
     * Receives the parsed air-quality reply from getWaqi.
     */
    public interface OnWaqiCompletedListener {
        void onComplete(WaqiBean bean);
    }

}
