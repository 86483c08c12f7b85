package com.galvoto.lightning.controller;

import com.galvoto.lightning.bean.TrainCalendarBarBean;
import com.galvoto.lightning.bean.TrainDataBean;
import com.galvoto.lightning.bean.TrainPercentBean;
import com.galvoto.lightning.bean.TrainRecordBean;
import com.galvoto.lightning.bean.TrainStateBean;

import java.util.List;

/**
 * What the weekly training calendar (WeekCalendarPresenter) tells its screen. Calls may come from
 * a background thread.
 */
public interface WeekTrainController {

    interface WeekTrainCallback {
        /**
         * Days trained, trainings and minutes of the chosen week.
         */
        void onTrainData(TrainDataBean result);

        /**
         * Share of each kind of training in the chosen week.
         */
        void onPercentData(List<TrainPercentBean> result);

        /**
         * The same shares, one entry a training.
         */
        void onPercentDetail(List<TrainPercentBean> result);

        /**
         * The weeks of the calendar bar, oldest first; the last one is the current week.
         */
        void onCalendarBars(List<TrainCalendarBarBean> result);

        /**
         * Trainings of the chosen week by outcome.
         */
        void onTrainState(TrainStateBean result);

        /**
         * The trainings of the chosen week.
         */
        void onTrainRecords(List<TrainRecordBean> result);

        /**
         * The chosen week's dates as text.
         */
        void onDateText(String dateStr);
    }
}
