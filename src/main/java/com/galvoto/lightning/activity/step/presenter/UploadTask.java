/*
 * Uploads recent daily step totals in the background through a presenter that must already be
 * open. doInBackground reads the last upload time from shared preferences and queries rows on or
 * after it. onPostExecute, on the main thread, wraps them in UploadStepList, serializes them with
 * Gson and sends them through RetrofitHelper. On status 0 the stored time becomes today's
 * midnight, so today's row is sent again on the next run and earlier days are not.
 */
package com.galvoto.lightning.activity.step.presenter;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.galvoto.lightning.http.MyApp;
import com.galvoto.lightning.http.RetrofitHelper;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.utils.SharedPreferencesUtils;

import java.util.Date;
import java.util.List;

public class UploadTask extends AsyncTask {

    private IDbPresenter iDbPresenter;

    public UploadTask(IDbPresenter iDbPresenter) {
        this.iDbPresenter = iDbPresenter;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The 0L default applies before any successful upload, so every dated row qualifies, still
        // capped at 30.
        long uploadTime = (long) SharedPreferencesUtils.getParam(MyApp.instance(), "uploadStepTime", 0L);
        return iDbPresenter.getUnUploadDateItems(uploadTime);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        List<UploadStepModel> steps = (List<UploadStepModel>) o;
        if (steps.size() == 0) {
        }
        UploadStepList steplist = new UploadStepList();
        steplist.steps = steps;
        Gson gson = new Gson();
        gson.toJson(steplist);
        RetrofitHelper.getInstance().uploadSteps(gson.toJson(steplist), new RetrofitHelper.OnListCompletedListener() {
            @Override
            public void onComplete(ResultBean msg, int status, String msgcontent) {
                if (status == 0) {
                    SharedPreferencesUtils.setParam(MyApp.instance(), "uploadStepTime", iDbPresenter.getTime(iDbPresenter.dateFormatYyMmDd(new Date())));
                }
            }
        });
    }
}
