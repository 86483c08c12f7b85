/*
 * Serves a fixed, looping sequence of simulated GPS fixes, one per call. On the first request
 * getTestTryData fills testBeenCode from initData(8), which builds the hard-coded route eight
 * times over in the shared testBeen list. After that, each request with isSimulateLocation true
 * returns the entry at the static cursor countIndex and moves the cursor on. All state is static,
 * so every caller in the process walks the same cursor through the same list.
 */
package com.galvoto.lightning.utils;

import com.galvoto.lightning.bean.TestBean;

import java.util.ArrayList;
import java.util.List;

public class TestBeanUtils {
    /**
     * Index of the next entry to hand out from testBeenCode. It starts at 0 and stays between 0
     * and size minus one because of the modulo step in getTestTryData.
     */
    private static int countIndex;

    /**
     * Accumulator that initData appends to and then returns. Nothing clears it, so a further
     * initData call adds on top of the earlier contents instead of starting fresh.
     */
    private static List<TestBean> testBeen = new ArrayList<>();
    /**
     * Playback list read by getTestTryData. After its single load from initData(8) it holds 8 ×
     * 116 = 928 entries: the route repeated eight times in order.
     */
    private static List<TestBean> testBeenCode = new ArrayList<>();
    /**
     * Guards the one-time load. It is flipped to false after the first call, so later calls reuse
     * testBeenCode as it stands.
     */
    static boolean isFirst = true;

    /**
     * Returns the next simulated fix, or null when isSimulateLocation is false. In that case the
     * cursor is not moved, so the next true call resumes where playback stopped. Example: with 928
     * entries, the call that hands out index 927 sets the cursor back to 0.
     */
    public static TestBean getTestTryData(boolean isSimulateLocation) {
        // The load happens on the first call whatever isSimulateLocation is, so even a call that
        // returns null builds the list.
        if(isFirst){
            // addAll copies the elements of the returned testBeen list into testBeenCode, so later
            // growth of testBeen does not change the playback list.
            testBeenCode.addAll(initData(8));
            isFirst = !isFirst;
        }
        TestBean bean = null;
        if (isSimulateLocation) {
            bean = testBeenCode.get(countIndex);
            // The cursor advances only when a point is handed out, and wraps back to zero after the
            // last point.
            countIndex = (countIndex + 1) % testBeenCode.size();
        }
        return bean;
    }

    /**
     * Appends the 116 hard-coded route points to testBeen num times and returns testBeen itself,
     * not a copy. A num of 0 or less adds nothing and returns whatever testBeen already held.
     */
    public static List<TestBean> initData(int num) {
        for (int i = 0; i < num; i++) {

            // Every point carries the same two trailing constructor values, 8 and 7.8f, so only
            // latitude and longitude vary along the route. Some consecutive entries repeat the
            // same coordinates, which makes playback report the same position on successive calls.
            testBeen.add(new TestBean(39.957887, 116.500099, 8, 7.8f));
            testBeen.add(new TestBean(39.957871, 116.500040, 8, 7.8f));
            testBeen.add(new TestBean(39.957875, 116.499973, 8, 7.8f));
            testBeen.add(new TestBean(39.957875, 116.499914, 8, 7.8f));
            testBeen.add(new TestBean(39.957863, 116.499871, 8, 7.8f));
            testBeen.add(new TestBean(39.957863, 116.499871, 8, 7.8f));
            testBeen.add(new TestBean(39.957867, 116.499791, 8, 7.8f));
            testBeen.add(new TestBean(39.957871, 116.499721, 8, 7.8f));
            testBeen.add(new TestBean(39.957867, 116.499640, 8, 7.8f));
            testBeen.add(new TestBean(39.957883, 116.499544, 8, 7.8f));
            testBeen.add(new TestBean(39.957879, 116.499453, 8, 7.8f));
            testBeen.add(new TestBean(39.957871, 116.499377, 8, 7.8f));
            testBeen.add(new TestBean(39.957867, 116.499249, 8, 7.8f));
            testBeen.add(new TestBean(39.957929, 116.499029, 8, 7.8f));
            testBeen.add(new TestBean(39.957797, 116.499077, 8, 7.8f));
            testBeen.add(new TestBean(39.957698, 116.499104, 8, 7.8f));
            testBeen.add(new TestBean(39.957645, 116.499131, 8, 7.8f));
            testBeen.add(new TestBean(39.957554, 116.499158, 8, 7.8f));
            testBeen.add(new TestBean(39.957501, 116.499190, 8, 7.8f));
            testBeen.add(new TestBean(39.957443, 116.499206, 8, 7.8f));
            testBeen.add(new TestBean(39.957373, 116.499227, 8, 7.8f));
            testBeen.add(new TestBean(39.957308, 116.499265, 8, 7.8f));
            testBeen.add(new TestBean(39.957230, 116.499286, 8, 7.8f));
            testBeen.add(new TestBean(39.956942, 116.499388, 8, 7.8f));
            testBeen.add(new TestBean(39.956864, 116.499426, 8, 7.8f));
            testBeen.add(new TestBean(39.956748, 116.499474, 8, 7.8f));
            testBeen.add(new TestBean(39.956748, 116.499447, 8, 7.8f));
            testBeen.add(new TestBean(39.956654, 116.499490, 8, 7.8f));
            testBeen.add(new TestBean(39.956563, 116.499522, 8, 7.8f));
            testBeen.add(new TestBean(39.956395, 116.499597, 8, 7.8f));
            testBeen.add(new TestBean(39.956280, 116.499614, 8, 7.8f));
            testBeen.add(new TestBean(39.956128, 116.499667, 8, 7.8f));
            testBeen.add(new TestBean(39.956033, 116.499710, 8, 7.8f));
            testBeen.add(new TestBean(39.955930, 116.499748, 8, 7.8f));
            testBeen.add(new TestBean(39.955864, 116.499764, 8, 7.8f));
            testBeen.add(new TestBean(39.955581, 116.499866, 8, 7.8f));
            testBeen.add(new TestBean(39.955466, 116.499925, 8, 7.8f));
            testBeen.add(new TestBean(39.955359, 116.499957, 8, 7.8f));
            testBeen.add(new TestBean(39.955252, 116.499968, 8, 7.8f));
            testBeen.add(new TestBean(39.955124, 116.500037, 8, 7.8f));
            testBeen.add(new TestBean(39.954989, 116.500096, 8, 7.8f));
            testBeen.add(new TestBean(39.954849, 116.500123, 8, 7.8f));
            testBeen.add(new TestBean(39.954738, 116.500150, 8, 7.8f));
            testBeen.add(new TestBean(39.954614, 116.500188, 8, 7.8f));
            testBeen.add(new TestBean(39.954491, 116.500263, 8, 7.8f));
            testBeen.add(new TestBean(39.954355, 116.500306, 8, 7.8f));
            testBeen.add(new TestBean(39.954224, 116.500343, 8, 7.8f));
            testBeen.add(new TestBean(39.954137, 116.500359, 8, 7.8f));
            testBeen.add(new TestBean(39.954006, 116.500429, 8, 7.8f));
            testBeen.add(new TestBean(39.953911, 116.500429, 8, 7.8f));
            testBeen.add(new TestBean(39.953821, 116.500472, 8, 7.8f));
            testBeen.add(new TestBean(39.953722, 116.500504, 8, 7.8f));
            testBeen.add(new TestBean(39.953611, 116.500536, 8, 7.8f));
            testBeen.add(new TestBean(39.953459, 116.500617, 8, 7.8f));
            testBeen.add(new TestBean(39.953504, 116.500810, 8, 7.8f));
            testBeen.add(new TestBean(39.953529, 116.500960, 8, 7.8f));
            testBeen.add(new TestBean(39.953619, 116.501346, 8, 7.8f));
            testBeen.add(new TestBean(39.953681, 116.501566, 8, 7.8f));
            testBeen.add(new TestBean(39.953734, 116.501808, 8, 7.8f));
            testBeen.add(new TestBean(39.953759, 116.501931, 8, 7.8f));
            testBeen.add(new TestBean(39.953821, 116.502108, 8, 7.8f));
            testBeen.add(new TestBean(39.953878, 116.502365, 8, 7.8f));
            testBeen.add(new TestBean(39.953932, 116.502526, 8, 7.8f));
            testBeen.add(new TestBean(39.953973, 116.502666, 8, 7.8f));
            testBeen.add(new TestBean(39.953973, 116.502666, 8, 7.8f));
            testBeen.add(new TestBean(39.954051, 116.502966, 8, 7.8f));
            testBeen.add(new TestBean(39.954088, 116.503154, 8, 7.8f));
            testBeen.add(new TestBean(39.954141, 116.503315, 8, 7.8f));
            testBeen.add(new TestBean(39.954183, 116.503460, 8, 7.8f));
            testBeen.add(new TestBean(39.954261, 116.503685, 8, 7.8f));
            testBeen.add(new TestBean(39.954261, 116.503685, 8, 7.8f));
            testBeen.add(new TestBean(39.954479, 116.503685, 8, 7.8f));
            testBeen.add(new TestBean(39.954503, 116.503927, 8, 7.8f));
            testBeen.add(new TestBean(39.954524, 116.504114, 8, 7.8f));
            testBeen.add(new TestBean(39.954569, 116.504361, 8, 7.8f));
            testBeen.add(new TestBean(39.954569, 116.504361, 8, 7.8f));
            testBeen.add(new TestBean(39.954602, 116.504506, 8, 7.8f));
            testBeen.add(new TestBean(39.954713, 116.504645, 8, 7.8f));
            testBeen.add(new TestBean(39.954713, 116.504645, 8, 7.8f));
            testBeen.add(new TestBean(39.954902, 116.504597, 8, 7.8f));
            testBeen.add(new TestBean(39.955132, 116.504565, 8, 7.8f));
            testBeen.add(new TestBean(39.955346, 116.504549, 8, 7.8f));
            testBeen.add(new TestBean(39.955527, 116.504602, 8, 7.8f));
            testBeen.add(new TestBean(39.955749, 116.504565, 8, 7.8f));
            testBeen.add(new TestBean(39.955979, 116.504565, 8, 7.8f));
            testBeen.add(new TestBean(39.956004, 116.504318, 8, 7.8f));
            testBeen.add(new TestBean(39.956004, 116.504077, 8, 7.8f));
            testBeen.add(new TestBean(39.956016, 116.503846, 8, 7.8f));
            testBeen.add(new TestBean(39.956205, 116.503776, 8, 7.8f));
            testBeen.add(new TestBean(39.956440, 116.503766, 8, 7.8f));
            testBeen.add(new TestBean(39.956592, 116.503851, 8, 7.8f));
            testBeen.add(new TestBean(39.956818, 116.503819, 8, 7.8f));
            testBeen.add(new TestBean(39.956818, 116.503819, 8, 7.8f));
            testBeen.add(new TestBean(39.956818, 116.503819, 8, 7.8f));
            testBeen.add(new TestBean(39.956921, 116.503503, 8, 7.8f));
            testBeen.add(new TestBean(39.956925, 116.503331, 8, 7.8f));
            testBeen.add(new TestBean(39.957122, 116.503299, 8, 7.8f));
            testBeen.add(new TestBean(39.957299, 116.503353, 8, 7.8f));
            testBeen.add(new TestBean(39.957509, 116.503331, 8, 7.8f));
            testBeen.add(new TestBean(39.957702, 116.503310, 8, 7.8f));
            testBeen.add(new TestBean(39.957718, 116.503036, 8, 7.8f));
            testBeen.add(new TestBean(39.957710, 116.502880, 8, 7.8f));
            testBeen.add(new TestBean(39.957718, 116.502650, 8, 7.8f));
            testBeen.add(new TestBean(39.957714, 116.502494, 8, 7.8f));
            testBeen.add(new TestBean(39.957723, 116.502301, 8, 7.8f));
            testBeen.add(new TestBean(39.957727, 116.502092, 8, 7.8f));
            testBeen.add(new TestBean(39.957731, 116.501877, 8, 7.8f));
            testBeen.add(new TestBean(39.957801, 116.501797, 8, 7.8f));
            testBeen.add(new TestBean(39.957859, 116.501684, 8, 7.8f));
            testBeen.add(new TestBean(39.958060, 116.501657, 8, 7.8f));
            testBeen.add(new TestBean(39.957855, 116.501496, 8, 7.8f));
            testBeen.add(new TestBean(39.957851, 116.501116, 8, 7.8f));
            testBeen.add(new TestBean(39.957859, 116.501035, 8, 7.8f));
            testBeen.add(new TestBean(39.957846, 116.500890, 8, 7.8f));

            // The final point lies close to the first one. So when the loop repeats the route, or
            // the cursor wraps, the next fix continues near the previous one instead of jumping.
            testBeen.add(new TestBean(39.957846, 116.500584, 8, 7.8f));
            testBeen.add(new TestBean(39.957863, 116.500241, 8, 7.8f));
        }
        return testBeen;
    }


}
