/*
 * Retrofit call that reads a Weibo user's profile from an access token and uid, returned directly
 * as WBProfileInfoBean.
 */
package com.galvoto.lightning.http;

import com.galvoto.lightning.model.WBProfileInfoBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface APIWBService {
    /** 微博用户信息 /2/users/show.json */
    @GET("/2/users/show.json")
    Observable<WBProfileInfoBean> getWBProfileInfo(@Query("access_token") String access_token, @Query("uid") String uid);







}
