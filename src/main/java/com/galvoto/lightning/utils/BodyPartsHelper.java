package com.galvoto.lightning.utils;

import android.content.Context;

import com.galvoto.lightning.R;
import com.galvoto.lightning.bean.BodyPartsBean;
import com.galvoto.lightning.bean.BodyPartsIdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of the body picture (view/ImageScaleView): 13 on the front (index 0-12) and 10 on the
 * back (13-22). The shoulders (4/13), forearms (8/14) and calves (10/15) show on both sides and
 * share one muscle id. Each part has three pictures (BodyPartsIdBean): default, main muscle,
 * secondary muscle. Muscle ids (the keys of an action's MuscleParts json):
 * 1 neck, 2 chest, 3 biceps, 4 abdominals, 5 shoulders, 6 obliques, 7 quadriceps, 8 adductors,
 * 9 forearms, 10 hip flexors, 11 calves, 12 serratus, 13 tibialis, 14 trapezius, 15 latissimus,
 * 16 triceps, 17 lower back, 18 glutes, 19 hamstrings, 20 rhomboids.
 */
public class BodyPartsHelper {

    private static BodyPartsHelper instance;

    /** Muscle id of each part, by index. */
    private static final int[] MUSCLE_IDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
            5, 9, 11, 14, 15, 16, 17, 18, 19, 20};

    /**
     * Place of the parts from the picture's corner, which is also the size they are drawn at:
     * part i takes column i % 5 and row i / 5, and no two places overlap.
     */
    private static final int[] PLACES = {2, 5, 11, 23, 47};

    private final List<BodyPartsIdBean> ids = new ArrayList<>();

    private BodyPartsHelper() {
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_1_default, R.mipmap.body_part_1_main, R.mipmap.body_part_1_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_2_default, R.mipmap.body_part_2_main, R.mipmap.body_part_2_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_3_default, R.mipmap.body_part_3_main, R.mipmap.body_part_3_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_4_default, R.mipmap.body_part_4_main, R.mipmap.body_part_4_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_5_default, R.mipmap.body_part_5_main, R.mipmap.body_part_5_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_6_default, R.mipmap.body_part_6_main, R.mipmap.body_part_6_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_7_default, R.mipmap.body_part_7_main, R.mipmap.body_part_7_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_8_default, R.mipmap.body_part_8_main, R.mipmap.body_part_8_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_9_default, R.mipmap.body_part_9_main, R.mipmap.body_part_9_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_10_default, R.mipmap.body_part_10_main, R.mipmap.body_part_10_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_11_default, R.mipmap.body_part_11_main, R.mipmap.body_part_11_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_12_default, R.mipmap.body_part_12_main, R.mipmap.body_part_12_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_13_default, R.mipmap.body_part_13_main, R.mipmap.body_part_13_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_14_default, R.mipmap.body_part_14_main, R.mipmap.body_part_14_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_15_default, R.mipmap.body_part_15_main, R.mipmap.body_part_15_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_16_default, R.mipmap.body_part_16_main, R.mipmap.body_part_16_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_17_default, R.mipmap.body_part_17_main, R.mipmap.body_part_17_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_18_default, R.mipmap.body_part_18_main, R.mipmap.body_part_18_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_19_default, R.mipmap.body_part_19_main, R.mipmap.body_part_19_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_20_default, R.mipmap.body_part_20_main, R.mipmap.body_part_20_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_21_default, R.mipmap.body_part_21_main, R.mipmap.body_part_21_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_22_default, R.mipmap.body_part_22_main, R.mipmap.body_part_22_secondary));
        ids.add(new BodyPartsIdBean(R.mipmap.body_part_23_default, R.mipmap.body_part_23_main, R.mipmap.body_part_23_secondary));
    }

    public static synchronized BodyPartsHelper getInstance() {
        if (instance == null) {
            instance = new BodyPartsHelper();
        }
        return instance;
    }

    /** The pictures of every part, in the order of the parts. */
    public List<BodyPartsIdBean> getBodyPartIds() {
        return new ArrayList<>(ids);
    }

    /** A new list of the parts in their default state, one for each entry of idBeans. */
    public List<BodyPartsBean> getBodyParts(Context context, List<BodyPartsIdBean> idBeans) {
        List<BodyPartsBean> parts = new ArrayList<>();
        for (int i = 0; i < idBeans.size(); i++) {
            parts.add(new BodyPartsBean(context, PLACES[i % 5], PLACES[i / 5], 0, idBeans.get(i).getDefaultId(), MUSCLE_IDS[i]));
        }
        return parts;
    }
}
