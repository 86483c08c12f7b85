package com.galvoto.lightning.mychange.fun;

import com.galvoto.lightning.model.train.TrainItemBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The distinct actions of a training's items: a training that repeats an action counts it once.
 */
public class TrainItemSetHelper {

    public static Set<Integer> getActionSet(List<TrainItemBean> items) {
        Set<Integer> set = new HashSet<>();
        if (items != null) {
            for (TrainItemBean item : items) {
                set.add(item.getActionId());
            }
        }
        return set;
    }

    public static Set<Integer> collectSet(List<TrainItemBean> items) {
        return getActionSet(items);
    }
}
