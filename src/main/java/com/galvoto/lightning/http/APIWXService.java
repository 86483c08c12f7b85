/*
 * Retrofit calls for WeChat login: exchange an authorization code for an access token, then fetch
 * the user's profile with that token and openid.
 */
package com.galvoto.lightning.http;

import com.galvoto.lightning.model.WXAccessTokenBean;
import com.galvoto.lightning.model.WXProfileInfoBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Both replies parse straight into their beans, with no ResultBean wrapper.
 */
public interface APIWXService {
    /** 微信授权 /oauth2/access_token */
    @GET("/sns/oauth2/access_token")
    Observable<WXAccessTokenBean> getWXAccessTokenBean(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    /** 微信用户信息 /userinfo */
    @GET("/sns/userinfo")
    Observable<WXProfileInfoBean> getUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);







}
