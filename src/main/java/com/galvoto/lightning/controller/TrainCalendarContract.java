package com.galvoto.lightning.controller;

import com.galvoto.lightning.bean.TrainCalendarDaySportBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;

import java.util.List;

/**
 * What the plan's training calendar (TrainCalendarPresenter) tells its screen.
 */
public interface TrainCalendarContract {

    interface Callback {
        /**
         * The calendar's month page changed to resId.
         */
        void onCalendarChanged(int resId);

        /**
         * A day outside the plan's week was chosen: its sport records.
         */
        void onDaySportsLoaded(List<TrainCalendarDaySportBean> sportList);

        /**
         * A day of the plan's week was chosen: its trainings (null when it has none).
         */
        void onTrainGroupsLoaded(List<ResUserTrainingGroupBean> groupBeans);
    }
}
