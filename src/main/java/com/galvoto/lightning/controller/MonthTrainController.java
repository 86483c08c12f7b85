package com.galvoto.lightning.controller;

import com.galvoto.lightning.bean.TrainCalendarBarBean;
import com.galvoto.lightning.bean.TrainDataBean;
import com.galvoto.lightning.bean.TrainPercentBean;
import com.galvoto.lightning.bean.TrainRecordBean;
import com.galvoto.lightning.bean.TrainStateBean;

import java.util.List;

/**
 * What the monthly training calendar (MonthCalendarPresenter) tells its screen. Calls may come from
 * a background thread.
 */
public interface MonthTrainController {

    interface MonthTrainCallback {
        /**
         * Days trained, trainings and minutes of the chosen month.
         */
        void onTrainData(TrainDataBean result);

        /**
         * Share of each kind of training in the chosen month.
         */
        void onPercentData(List<TrainPercentBean> result);

        /**
         * The same shares, one entry a training.
         */
        void onPercentDetail(List<TrainPercentBean> result);

        /**
         * The months of the calendar bar, oldest first; the last one is the current month.
         */
        void onCalendarBars(List<TrainCalendarBarBean> result);

        /**
         * Trainings of the chosen month by outcome.
         */
        void onTrainState(TrainStateBean result);

        /**
         * The trainings of the chosen month.
         */
        void onTrainRecords(List<TrainRecordBean> result);

        /**
         * The chosen month's dates as text.
         */
        void onDateText(String dateStr);
    }
}
