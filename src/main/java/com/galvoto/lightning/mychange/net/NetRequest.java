package com.galvoto.lightning.mychange.net;

import com.galvoto.lightning.base.BaseActivity;
import com.galvoto.lightning.http.ReLoginRequst;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.ErrorUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs an ApiService call the way RetrofitHelper runs APIService calls: in the background, with
 * the answer on the main thread, and with the loading indicator of BaseActivity.instant around it
 * when isLoading is set. Err 1 (session expired) starts ReLoginRequst and, once that succeeds,
 * sends the call again. Every other code goes to ErrorUtils and then to the callback with the
 * request's tag. A failure without an answer goes to onError. The screens use several names for
 * the same run and the same JSON body.
 */
public class NetRequest {

    public static void request(final boolean isLoading, final Observable<? extends ResultBean> observable, final NetCallback callback, final int tag) {
        loading(isLoading);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onCompleted() {
                        endLoading(isLoading);
                    }

                    @Override
                    public void onError(Throwable e) {
                        endLoading(isLoading);
                        callback.onError(e, tag);
                    }

                    @Override
                    public void onNext(ResultBean response) {
                        int code = response.getErr();
                        if (code != 1) {
                            ErrorUtils.getResponseErr(code);
                            callback.onComplete(response, code, response.getErrMsg(), tag);
                        } else {
                            ReLoginRequst.getInstant().login(new RetrofitHelper.OnCompletedListener() {
                                @Override
                                public void onComplete(ResultBean result, int err, String msg) {
                                    if (err == 0) {
                                        NetRequest.request(isLoading, observable, callback, tag);
                                    } else {
                                        callback.onComplete(response, code, response.getErrMsg(), tag);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    public static void send(boolean isLoading, Observable<? extends ResultBean> observable, NetCallback callback, int tag) {
        request(isLoading, observable, callback, tag);
    }

    public static void enqueue(boolean isLoading, Observable<? extends ResultBean> observable, NetCallback callback, int tag) {
        request(isLoading, observable, callback, tag);
    }

    public static void execute(boolean isLoading, Observable<? extends ResultBean> observable, NetCallback callback, int tag) {
        request(isLoading, observable, callback, tag);
    }

    public static void getStorePackage(boolean isLoading, Observable<? extends ResultBean> observable, NetCallback callback, int tag) {
        request(isLoading, observable, callback, tag);
    }

    /** A JSON request body. */
    public static RequestBody createBody(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    public static RequestBody createJsonBody(String json) {
        return createBody(json);
    }

    public static RequestBody toBody(String json) {
        return createBody(json);
    }

    public static RequestBody toRequestBody(String json) {
        return createBody(json);
    }

    public static RequestBody wrapBody(String json) {
        return createBody(json);
    }

    private static void loading(boolean isLoading) {
        if (BaseActivity.instant != null) {
            BaseActivity.instant.loading(isLoading);
        }
    }

    private static void endLoading(boolean isLoading) {
        if (BaseActivity.instant != null) {
            BaseActivity.instant.endLoading(isLoading);
        }
    }
}
