/*
 * Starts third-party login and sharing for QQ, WeChat, Weibo, Facebook and Twitter through their
 * SDKs, and reports login results to one OnThirdApiListener. One shared instance holds the SDK
 * handles created by initThirdApi, along with the context, listener and share content of the
 * latest request, so each call overwrites what the previous one stored. Login starts in
 * thirdPartyRegister and ends in callbacks: QQ chains a token listener into a profile request,
 * WeChat trades the returned code for a token and then a profile through RetrofitWXHelper, Weibo
 * fetches a profile after SSO, and Facebook runs a Graph request. The host is expected to forward
 * onActivityResult, WeChat result intents to handleIntent, and Weibo share intents to
 * handleWeiboIntent. Sharing either loads a bitmap or receives one, then dispatches by ShareType,
 * and writes the image to a file for the paths that take a path.
 */
package com.galvoto.lightning.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.twitter.sdk.android.core.o;
import com.twitter.sdk.android.tweetcomposer.i;
import com.galvoto.lightning.R;
import com.galvoto.lightning.WBShareActivity;
import com.galvoto.lightning.constant.Constant;
import com.galvoto.lightning.http.RetrofitWBHelper;
import com.galvoto.lightning.http.RetrofitWXHelper;
import com.galvoto.lightning.model.WBProfileInfoBean;
import com.galvoto.lightning.model.WXAccessTokenBean;
import com.galvoto.lightning.model.WXProfileInfoBean;
import com.galvoto.lightning.utils.FrescoLoadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * Description: 第三方Api安装的方法
 */
public class ThirdApi implements WbShareCallback, IWXAPIEventHandler {
    /**
     * Compared with resp.getType() in onResp; only a successful response of this type leads to the
     * access-token exchange.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    private static final String TAG = ThirdApi.class.getSimpleName();
    /**
     * Lazily created by getInstant and never cleared, so every field below is shared by all login
     * and share calls for the life of the process.
     */
    private static ThirdApi instant;
    private IWXAPI mWxApi;
    private Tencent mTencent;
    private OnThirdApiListener mOnThirdApiListener;
    /**
     * Set in the 11001 branch of BaseIUiListener and read later in the 11004 branch, which passes
     * it twice to onSuccess as both identifiers.
     */
    private String openID;
    private Context mContext;
    private String url;
    private String description;
    private String title;
    /**
     * Holds the image URL from the URL-based shareWeb, or "" from the bitmap-based one;
     * handleWeiboIntent adds an image object only when it is non-empty.
     */
    private String bitmapUrl;
    /**
     * The image every share path reads. It is filled by getShareBitmap, by the bitmap-based
     * shareWeb, or by shareImage for Weibo, and must be set before setShareImage runs.
     */
    private Bitmap bitmapPicture;
    private SsoHandler mSsoHandler;
    /**
     * Set only by thirdPartyRegister, so onActivityResult routes results by the last login type,
     * and share calls leave it unchanged.
     */
    private ShareType mShareType;
    private WbShareHandler shareHandler;
    /**
     * 0 means a web share and 1 means an image-only share. shareToWeibo or shareImageToWeibo sets
     * it, and handleWeiboIntent reads it to build the message.
     */
    private int weiboCode;
    private ShareDialog shareDialog;
    /**
     * Created once in initThirdApi. Facebook login registers on it and onActivityResult feeds
     * results into it, so it must exist before either runs.
     */
    private CallbackManager callbackManager;


    /**
     * Returns the same object on every call after the first. Callers still need initThirdApi
     * before any login or share, because the SDK handles start as null.
     */
    public static ThirdApi getInstant() {
        if (instant == null) {
            instant = new ThirdApi();
        }
        return instant;
    }

    /**
     * 第三方API初始化
     *
     * @param context
     */
    public void initThirdApi(Context context) {
        //QQ登录 主要是这个APP_ID
        mTencent = Tencent.createInstance(Constant.QQ_APP_ID, context);
        //想要读取到微信授权的AppID
        mWxApi = WXAPIFactory.createWXAPI(context, Constant.WX_APP_ID, false);
        // Registration follows creation, and must happen before the wxLogin and share calls send
        // requests through mWxApi.
        mWxApi.registerApp(Constant.WX_APP_ID);

        AuthInfo mAuthInfo = new AuthInfo(context, Constant.WB_APP_ID, Constant.WB_REDIRECT_URL, Constant.WB_SCOPE);
        // Installs the Weibo SDK with the app id, redirect URL and scope. wbLogin's SsoHandler and
        // the share handlers rely on this having run.
        WbSdk.install(context, mAuthInfo);

        //管理Facebook请求的回调(只需要初始化一次)
        callbackManager = CallbackManager.Factory.create();
        //初始化Twitter
        o.a(context);
    }

    /**
     * 登录返回接口
     *
     * @param requestCode 登录标志
     * @param resultCode  登录结果
     * @param data        返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every QQ result goes to the SDK with an 11002 listener. In onComplete, that code matches
        // no branch, so only a cancel from it reaches mOnThirdApiListener.
        if (ShareType.QQ == mShareType) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseIUiListener(11002));
            // For request code 10100 the login data is also handed to handleLoginData, with an
            // 11003 listener that likewise matches no onComplete branch.
            if (requestCode == 10100) {
                mTencent.handleLoginData(data, new BaseIUiListener(11003));
            }
        }
        if (ShareType.WEIBO == mShareType) {
            // mSsoHandler exists only after wbLogin, so a Weibo result that arrives before any
            // Weibo login is dropped.
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }

        // Forwarding here is what lets the callback registered in initFacebookListener fire for
        // Facebook login.
        if (ShareType.FACEBOOK == mShareType) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 注册登录方法
     *
     * @param mContext          上下文环境
     * @param mShareType        注册类型
     * @param mOnThirdApiListener 回调接口
     */
    public void thirdPartyRegister(Context mContext, ShareType mShareType, OnThirdApiListener mOnThirdApiListener) {
        // Stores the listener, context and type before login(), because every later async callback
        // reads these fields instead of taking parameters.
        this.mOnThirdApiListener = mOnThirdApiListener;
        this.mContext = mContext;
        this.mShareType = mShareType;
        login();
    }

    /**
     * 第三方登录方法
     */
    private void login() {
        if (ShareType.QQ == mShareType) {
            // The context is cast to Activity here and in the other login paths, so callers must
            // pass an Activity. The 11001 listener receives the token and then starts the profile
            // lookup.
            mTencent.login((Activity) mContext, "all", new BaseIUiListener(11001));
        }
        if (ShareType.WEIXIN == mShareType) {
            wxLogin();
        }
        if (ShareType.WEIBO == mShareType) {
            wbLogin();
        }

        if (ShareType.FACEBOOK == mShareType) {
            // Registers a new callback on the shared callbackManager on each Facebook login,
            // before the login request starts.
            initFacebookListener();
            LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, Arrays.asList("public_profile"));
        }

    }

    private void wbLogin() {
        // Kept in a field so onActivityResult can pass the SSO result back to this handler.
        mSsoHandler = new SsoHandler((Activity) mContext);
        // SelfWbAuthListener receives the token, then getWBProfileInfo turns it into a profile for
        // the listener.
        mSsoHandler.authorizeClientSso(new SelfWbAuthListener());
    }


    /**
     * 微信登录方法
     */
    public void wxLogin() {
        // The result does not come back from this method. It arrives later through handleIntent,
        // then onResp, with the auth code in SendAuth.Resp.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "again_wx_login";
        mWxApi.sendReq(req);
    }

    /**
     * 微信登录回调
     *
     * @param intent 数据
     */
    public void handleIntent(Intent intent) {
        // Dispatches the WeChat result intent to onReq or onResp on this instance.
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {

    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A denial or cancel of either type goes to onCancel("Weixin"), since the type is only
        // checked on success. Any other error code and a successful share are both ignored.
        int type = resp.getType();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                mOnThirdApiListener.onCancel("Weixin");
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    // The cast is valid only because type was checked as a login response.
                    String code = ((SendAuth.Resp) resp).code;
                    getAccessToken(code);
                }
                break;
        }
    }


    public void jumpWeixin() {
    }

    class shareListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * The code given at construction picks the onComplete branch: 11001 stores the token, and
     * 11004 reads the profile. Any other code reports only cancels.
     */
    private class BaseIUiListener implements IUiListener {
        int code;

        public BaseIUiListener(int code) {
            this.code = code;
        }


        @Override
        public void onComplete(Object response) {
            try {
                // A missing key makes getString throw JSONException. The exception is printed and
                // the listener gets no result.
                JSONObject re = (JSONObject) response;
                if (code == 11001) {
                    openID = re.getString("openid");
                    String access_token = re.getString("access_token");
                    String expires_in = re.getString("expires_in");
                    mTencent.setOpenId(openID);
                    // The token has to be on mTencent before getUserInfoInThread, because that
                    // method builds UserInfo from mTencent.getQQToken().
                    mTencent.setAccessToken(access_token, expires_in);
                    //获取用户信息
                    getUserInfoInThread();
                }
                if (code == 11004) {
                    String name = re.getString("nickname");
                    String gender = re.getString("gender");
                    String qqAvatar = re.getString("figureurl_qq_2");
                    // Uses the figureurl_qq_1 avatar when the figureurl_qq_2 one is empty.
                    if (qqAvatar == null || qqAvatar.equals("")) {
                        qqAvatar = re.getString("figureurl_qq_1");
                    }
                    mOnThirdApiListener.onSuccess(name, gender, qqAvatar, openID, openID, "QQ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onCancel() {
            // Every instance, whatever its code, reports a cancel as a QQ cancel.
            mOnThirdApiListener.onCancel("QQ");
        }
    }

    /**
     * Despite the name, this only starts the SDK's user-info request. The result arrives in
     * BaseIUiListener with code 11004.
     */
    public void getUserInfoInThread() {
        //创建用户信息类
        UserInfo userInfo = new UserInfo(mContext, mTencent.getQQToken());
        userInfo.getUserInfo(new BaseIUiListener(11004));
    }


    private void initFacebookListener() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Captured before the Graph request so the async callback can pass the id
                        // as both identifiers.
                        final String userId = loginResult.getAccessToken().getUserId();
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        String photoUrl = null;
                                        String name = null;

                                        try {
                                            // If the current Profile is not available, the
                                            // exception is swallowed and photoUrl stays null. The
                                            // same applies to name below.
                                            photoUrl = Profile.getCurrentProfile().getProfilePictureUri(200, 200)
                                                    .toString();
                                        } catch (Exception e) {

                                        }

                                        try {
                                            name = Profile.getCurrentProfile().getName();
                                        } catch (Exception e) {

                                        }

                                        // optString returns "" when the Graph response has no
                                        // gender field.
                                        String gender = object.optString("gender");

                                        mOnThirdApiListener.onSuccess(name, gender, photoUrl, userId, userId, "Facebook");
                                    }
                                }
                        );

                        Bundle parameters = new Bundle();
                        // These fields set what the /me request returns; only gender is read from
                        // it, while name and photo come from Profile.
                        parameters.putString("fields", "id,first_name,last_name,email,gender,name");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        mOnThirdApiListener.onCancel("Facebook");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // Forwards only the exception message through onErro.
                        mOnThirdApiListener.onErro(error.getMessage());
                    }
                });
    }


    /**
     * 获取用户授权
     *
     * @param code 微信code码
     */
    private void getAccessToken(String code) {
        // Trades the WeChat code for a token on the io scheduler and delivers it on the main
        // thread. Errors are dropped, so a failed exchange produces no listener call.
        RetrofitWXHelper.getInstance().getWXAccessTokenBean(Constant.WX_APP_ID, Constant.WX_APP_SECRET,
                code,
                "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WXAccessTokenBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(WXAccessTokenBean wxAccessTokenBean) {
                // The token and openid from this response drive the profile request, which is the
                // step that calls onSuccess.
                getProfileInfo(wxAccessTokenBean.getAccess_token(), wxAccessTokenBean.getOpenid());
            }
        });
    }


    /**
     * 获取用户信息
     *
     * @param token  token
     * @param openId openId
     */
    private void getProfileInfo(String token, String openId) {
        // Same threading as getAccessToken. Errors are swallowed, and only onNext reaches the
        // listener.
        RetrofitWXHelper.getInstance().getUserInfo(token, openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WXProfileInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(WXProfileInfoBean wxProfileInfoBean) {
                String avatar = wxProfileInfoBean.getHeadimgurl();
                // Example: "…/abcd/132" loses its last 4 characters ("/132") and becomes
                // "…/abcd/0". URLs with any other ending pass through unchanged.
                if (avatar.endsWith("/132")) {
                    //将尺寸调整到最大
                    //132改成0得到原图，不是该格式则不修改。
                    avatar = avatar.substring(0, avatar.length() - 4) + "/0";
                }
                // The unionid, not the openid, fills both identifier arguments.
                mOnThirdApiListener.onSuccess(wxProfileInfoBean.getNickname(), wxProfileInfoBean.getSex(), avatar, wxProfileInfoBean.getUnionid(), wxProfileInfoBean.getUnionid(), "Weixin");
            }
        });
    }

    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {

            // The access token and uid from this token drive the profile request.
            getWBProfileInfo(token);

        }

        @Override
        public void cancel() {
            mOnThirdApiListener.onCancel("Weibo");
        }

        /**
         * Failures are ignored, so the listener receives neither onErro nor onCancel.
         */
        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

        }
    }

    private void getWBProfileInfo(Oauth2AccessToken token) {
        // The profile request uses the token and uid from SSO. The result comes back on the main
        // thread, and errors are swallowed.
        RetrofitWBHelper.getInstance().getWBProfileInfo(token.getToken(),
                token.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WBProfileInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(WBProfileInfoBean wbProfileInfoBean) {
                // The Weibo id fills both identifier arguments, and avatar_hd is sent as the
                // avatar.
                mOnThirdApiListener.onSuccess(wbProfileInfoBean.getName(), wbProfileInfoBean.getGender(), wbProfileInfoBean.getAvatar_hd(), wbProfileInfoBean.getId(), wbProfileInfoBean.getId(), "Weibo");
            }
        });
    }

    /**
     * 分享WEB
     *
     * @param context
     * @param url
     * @param title
     * @param description
     * @param bitmapUrl
     * @param shareType
     */
    public void shareWeb(Context context, String url, String title, String bitmapUrl, String description, ShareType shareType) {
        this.mContext = context;
        this.title = title;
        this.bitmapUrl = bitmapUrl;
        this.description = description;
        this.url = url;
        // The share happens asynchronously once getShareBitmap has a bitmap, either loaded or the
        // bundled logo.
        getShareBitmap(bitmapUrl, shareType);
    }

    /**
     * 分享WEB
     *
     * @param context
     * @param url
     * @param title
     * @param description
     * @param bitmap
     * @param shareType
     */
    public void shareWeb(Context context, String url, String title, Bitmap bitmap, String description, ShareType shareType) {
        this.mContext = context;
        this.title = title;
        this.description = description;
        this.url = url;
        this.bitmapPicture = bitmap;
        // An empty bitmapUrl makes handleWeiboIntent leave out the separate image object for this
        // share.
        bitmapUrl = "";
        setShareImage(shareType);
    }

    /**
     * 分享图片
     *
     * @param context
     * @param bitmap
     * @param shareType
     * @param themeType 是Const里面的主题分享  下面几个之一
     *                  THEME_SHARE_WEIXIN_FRIEND = 0;
     *                  THEME_SHARE_WEIXIN_TIMELINE = 1;
     *                  THEME_PLAN_LIST = 2;
     *                  THEME_PLAN_STAGE = 3;
     */
    public void shareImage(Context context, Bitmap bitmap, ShareType shareType, int themeType) {
        // Only mContext is updated here; title, url and description keep the values from any
        // earlier shareWeb. themeType is read only by the two WeChat paths.
        this.mContext = context;
        if (ShareType.QQ == shareType) {
            // The QQ, QQ zone and Twitter paths take a file path, so the bitmap is first written
            // by saveImage.
            String saveImage = saveImage(bitmap);
            shareImageToQQ(saveImage);
        }
        if (ShareType.QQZONE == shareType) {
            String saveImage = saveImage(bitmap);
            shareImageToQQZone(saveImage);
        }
        if (ShareType.WEIXIN == shareType) {
            shareImageToWeixin(bitmap, themeType);
        }
        if (ShareType.WEIXIN_CIRCLE == shareType) {
            shareImageToWeixinCircle(bitmap, themeType);
        }
        if (ShareType.WEIBO == shareType) {
            // Stored in the field because the Weibo message is built later, in handleWeiboIntent,
            // from bitmapPicture.
            bitmapPicture = bitmap;
            shareImageToWeibo();
        }
        if (ShareType.FACEBOOK == shareType) {
            shareImageToFacebook(bitmap);
        }
        if (ShareType.TWITTER == shareType) {
            String saveImage = saveImage(bitmap);
            shareImageToTwitter(saveImage);
        }
    }

    /**
     * 分享Twitter
     *
     * @param url 图片
     */
    private void shareImageToTwitter(String url) {
        new i.a(mContext)
                .a(Uri.parse(url))
                .d();
    }

    private void shareImageToFacebook(Bitmap bitmap) {
        // The dialog is built and shown only when canShow returns true for ShareLinkContent;
        // otherwise nothing happens.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog = new ShareDialog((Activity) mContext);
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            ShareMediaContent content = new ShareMediaContent.Builder()
                    .addMedium(photo)
                    .build();
            // AUTOMATIC mode lets the SDK choose how to present the dialog for the photo content.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     * 分享本地图片到微博
     */
    private void shareImageToWeibo() {
        // weiboCode 1 makes handleWeiboIntent send only the image. The handler is registered here
        // because handleWeiboIntent uses shareHandler.
        weiboCode = 1;
        shareHandler = new WbShareHandler((Activity) mContext);
        shareHandler.registerApp();
        Intent intent = new Intent(mContext, WBShareActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 图片分享到微信朋友圈
     *
     * @param bmp
     * @param themeType
     */
    private void shareImageToWeixinCircle(Bitmap bmp, int themeType) {
        // The ratio scales the thumbnail to a target width while keeping the aspect ratio.
        // Example: a 600×800 bitmap with themeType 1 gives 300/600 = 0.5, so the thumb is 300×400.
        float rotio = 1.0f;
        //THEME_SHARE_WEIXIN_FRIEND
        if (themeType == 0) {
            rotio = 150f / bmp.getWidth();
        }
        //THEME_SHARE_WEIXIN_TIMELINE
        if (themeType == 1) {
            rotio = 300f / bmp.getWidth();
        }
        //THEME_PLAN_STAGE
        if (themeType == 3) {
            rotio = 200f / bmp.getWidth();
        }
        // With themeType 2, or any value other than 0, 1 or 3, the ratio stays 1.0, so the
        // thumbnail has the full bitmap size.
        int thumbWidth = (int) (rotio * bmp.getWidth());
        int thumbHeight = (int) (rotio * bmp.getHeight());
        // 初始化一个WXImageObject对象
        WXImageObject imageObj = new WXImageObject(bmp);
        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        msg.setThumbImage(Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true));

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // The Timeline scene is the only difference from shareImageToWeixin, which uses the
        // Session scene.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        mWxApi.sendReq(req);
    }

    /**
     * 图片分享到微信朋友
     *
     * @param bmp
     * @param themeType
     */
    private void shareImageToWeixin(Bitmap bmp, int themeType) {
        // Example: a 300×450 bitmap with themeType 0 gives 150/300 = 0.5, so the thumbnail is
        // 150×225.
        float rotio = 1.0f;  // 宽高比例

        //THEME_SHARE_WEIXIN_FRIEND
        if (themeType == 0) {
            rotio = 150f / bmp.getWidth();
        }
        //THEME_SHARE_WEIXIN_TIMELINE
        if (themeType == 1) {
            rotio = 300f / bmp.getWidth();
        }
        //THEME_PLAN_STAGE
        if (themeType == 3) {
            rotio = 200f / bmp.getWidth();
        }
        int thumbWidth = (int) (rotio * bmp.getWidth());
        int thumbHeight = (int) (rotio * bmp.getHeight());
        // 初始化一个WXImageObject对象
        WXImageObject imageObj = new WXImageObject(bmp);
        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        msg.setThumbImage(Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true));
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Produces "img" followed by the current milliseconds. A null type yields the bare
        // milliseconds.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 图片分享到QQ空间
     *
     * @param url 分享的图片本地地址
     */
    private void shareImageToQQZone(String url) {
        // Sends the local image file through shareToQQ. Unlike shareToQQZone, which uses
        // shareToQzone, cflag selects the zone behaviour here.
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", url);
        params.putString("appName", "Again");
        //自动打开QQ空间
        params.putInt("cflag", 1);
        mTencent.shareToQQ((Activity) mContext, params, new shareListener());
    }

    /**
     * 分享图片到QQ
     *
     * @param url 图片地址
     */
    private void shareImageToQQ(String url) {
        // Sends the same request type as shareImageToQQZone; only cflag differs.
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        //分享图片
        params.putString("imageLocalUrl", url);
        //分享应用
        params.putString("appName", "Again");
        //分享隐藏QQ空间
        params.putInt("cflag", 2);
        mTencent.shareToQQ((Activity) mContext, params, new shareListener());
    }

    /**
     * 分享填充
     *
     * @param shareType
     */
    private void setShareImage(ShareType shareType) {
        // Each branch reads bitmapPicture, so the callers set it first. Types with no branch, such
        // as the QQ-only cases, do nothing.
        if (ShareType.QQ == shareType) {
            String saveImage = saveImage(bitmapPicture);
            shareToQQ(saveImage);
        }

        if (ShareType.QQZONE == shareType) {
            String saveImage = saveImage(bitmapPicture);
            shareToQQZone(saveImage);
        }

        if (ShareType.WEIXIN == shareType) {
            shareToWeixin();
        }
        if (ShareType.WEIXIN_CIRCLE == shareType) {
            shareToWeixinCircle();
        }
        if (ShareType.WEIBO == shareType) {
            shareToWeibo();
        }

        if (ShareType.FACEBOOK == shareType) {
            shareToFacebook();
        }

        if (ShareType.TWITTER == shareType) {
            String saveImage = saveImage(bitmapPicture);
            shareToTwitter(saveImage);
        }

    }

    /**
     * 分享Twitter
     *
     * @param url 图片
     */
    private void shareToTwitter(String url) {
        // If this.url is not a valid URL, the exception is caught, only a stack trace is printed,
        // and the rest of the chain is skipped.
        try {
            new i.a(mContext)
                    .a(title)
                    .a(Uri.parse(url))
                    .a(new URL(this.url))
                    .d();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享的图片
     *
     * @param urlPath   分享图片的地址
     * @param shareType 各种类型的分享 参考ShareType
     */
    private void getShareBitmap(String urlPath, final ShareType shareType) {
        // Example: "" or "abc" (under 4 characters) uses the bundled logo right away. A longer
        // string is loaded through FrescoLoadUtil, and the share continues in the callback.
        if (urlPath.length() < 4) {
            bitmapPicture = BitmapFactory.decodeResource(mContext.getResources(),
                    R.mipmap.ic_share_logo);
            setShareImage(shareType);
        } else {
            FrescoLoadUtil.getInstance().loadImageBitmap(urlPath, new FrescoLoadUtil.FrescoBitmapCallback<Bitmap>() {
                @Override
                public void onSuccess(Uri uri, Bitmap bitmap) {
                    bitmapPicture = bitmap;
                    setShareImage(shareType);
                }

                @Override
                public void onFailure(Uri uri, Throwable throwable) {
                    // A load failure still shares, using the bundled logo instead.
                    bitmapPicture = BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.ic_share_logo);
                    setShareImage(shareType);
                }

                // A cancelled load calls neither the fallback nor setShareImage, so no share
                // happens.
                @Override
                public void onCancel(Uri uri) {

                }
            });
        }
    }

    /**
     * 保存Bitmap图片
     *
     * @param bitmap
     * @return
     */
    public String saveImage(Bitmap bitmap) {
        // Folder name under the external storage root. It is kept as written because the returned
        // path is built from the same value.
        String dir = "Boohee";
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        if (!file.exists()) {
            file.mkdir();
        } else {
            File[] list = file.listFiles();
            if (list != null) {
                for (File f : list) {
                    f.delete();
                }
            }
        }
        // A random UUID in the name keeps each new file distinct from the previous one.
        String imageName = "ShareImage" + UUID.randomUUID() + ".jpg";
        File imageFile = new File(file, imageName);
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // JPEG at quality 100. If writing fails, the exception is only printed, and the path
            // below is returned anyway.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Environment.getExternalStorageDirectory() + "/" + dir + "/" + imageName;
    }

    /**
     * 分享到Facebook
     */
    private void shareToFacebook() {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog = new ShareDialog((Activity) mContext);
            // The link, quote and image come from the fields set by shareWeb; bitmapUrl may be ""
            // when the bitmap overload was used.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(title)
                    .setImageUrl(Uri.parse(bitmapUrl))
                    .build();
            shareDialog.show(content);
        }
    }

    /**
     * 分享到微信好友
     */
    private void shareToWeixin() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //标题
        msg.title = title;
        // An empty description is replaced by a fixed fallback text and written back to the field.
        if (description.equals("")) {
            description = "show.fitapp.example";
        }
        //描述
        msg.description = description;
        // Always 200×200 whatever the source shape. Example: a 400×300 image is stretched to a
        // square.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmapPicture, 200, 200, true);
        msg.setThumbImage(thumbBmp);
        //释放内存
        thumbBmp.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //调用api接口，发送数据到微信
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareToWeixinCircle() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //标题
        msg.title = title;
        if (description.equals("")) {
            description = "show.fitapp.example";
        }
        //描述判空
        msg.description = description;
        // Unlike shareToWeixin, the full bitmap is used as the thumbnail, without scaling.
        msg.setThumbImage(bitmapPicture);
        //释放内存
        bitmapPicture.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //调用api接口，发送数据到微信
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        mWxApi.sendReq(req);
    }


    /**
     * 分享到微博
     */
    private void shareToWeibo() {
        // weiboCode 0 makes handleWeiboIntent send text plus a webpage, with an image only when
        // bitmapUrl is non-empty.
        weiboCode = 0;
        shareHandler = new WbShareHandler((Activity) mContext);
        shareHandler.registerApp();
        Intent intent = new Intent(mContext, WBShareActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 分享到QQ
     *
     * @param url
     */
    private void shareToQQ(String url) {
        Bundle params = new Bundle();
        // The url parameter is the local file from saveImage, placed in imageUrl; this.url becomes
        // the target link.
        params.putInt("req_type", 1);
        //分享标题
        params.putString("title", title);
        if (description.equals("")) {
            description = "show.fitapp.example";
        }
        //分享描述
        params.putString("summary", description);
        //分享链接
        params.putString("targetUrl", this.url);
        //图片链接
        params.putString("imageUrl", url);
        //Again
        params.putString("appName", "Again");
        //分享隐藏QQ空间
        params.putInt("cflag", 2);
        mTencent.shareToQQ((Activity) mContext, params, new shareListener());
    }

    /**
     * 分享到QQ空间
     *
     * @param url 分享的图片本地地址
     */
    private void shareToQQZone(String url) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //分享标题
        params.putString("title", title);
        //分享描述
        if (description.equals("")) {
            description = "show.fitapp.example";
        }
        params.putString("summary", description);
        //分享链接
        params.putString("targetUrl", this.url);
        // The QQ zone share takes images as a list, here holding just the single saved file.
        ArrayList<String> imgUrls = new ArrayList<>();
        //图片链接
        imgUrls.add(url);
        params.putStringArrayList("imageUrl", imgUrls);
        mTencent.shareToQzone((Activity) mContext, params, new shareListener());
    }

    public void handleWeiboIntent(Intent intent) {
        // The result is handed to this instance first, whose WbShareCallback methods do nothing,
        // and then the message is built from the stored fields.
        shareHandler.doResultIntent(intent, this);
        WeiboMultiMessage message = new WeiboMultiMessage();
        if (weiboCode == 0) {
            message.textObject = getTextObj();
            message.mediaObject = getWeb();
            // An image object is added only for shares that came with an image URL; the bitmap
            // overload leaves bitmapUrl empty.
            if (bitmapUrl != null && !bitmapUrl.equals("")) {
                message.imageObject = getImageWebObj();
                message.imageObject = getImageWebObj();
            }
        } else {
            message.imageObject = getImageObj();
        }
        // Sends the message built from title, url, description and bitmapPicture, so those must
        // still hold this share's values.
        shareHandler.shareMessage(message, false);
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWeb() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.title = title;
        // Appends a fixed tag to the shown description, while defaultText keeps the plain
        // description.
        mediaObject.description = description + "@Again运动";
        mediaObject.setThumbImage(bitmapPicture);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = description;
        return mediaObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // The text is the title plus the same fixed tag used in getWeb.
        textObject.text = title + "@Again运动";
        textObject.title = title;
        textObject.actionUrl = url;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageWebObj() {
        // Wraps the current bitmapPicture; the body is identical to getImageObj.
        ImageObject imageObj = new ImageObject();
        imageObj.setImageObject(bitmapPicture);
        return imageObj;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj() {
        // Used by the image-only path (weiboCode 1), again from bitmapPicture.
        ImageObject imageObj = new ImageObject();
        imageObj.setImageObject(bitmapPicture);
        return imageObj;
    }
}
