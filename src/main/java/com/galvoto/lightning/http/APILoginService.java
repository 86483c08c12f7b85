/*
 * Retrofit contract that posts a caller-built body to /api/tokenLogin and emits the parsed
 * QrLoginBean as an Observable.
 */
package com.galvoto.lightning.http;

import com.galvoto.lightning.model.train.QrLoginBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface APILoginService {

    @POST("/api/tokenLogin")
    Observable<QrLoginBean> login(@Body RequestBody user);

}
