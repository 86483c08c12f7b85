/*
 * Finds the largest and smallest nonzero values in an int array, treating 0 as an empty slot; an
 * empty array throws on arrs[0].
 */
package com.galvoto.lightning.utils;

public class ArraysUtils {

    public static int getMax(int[] arrs) {
        int max = arrs[0];
        for (int i = 0; i < arrs.length; i++) {
            if (arrs[i] != 0) {
                if (arrs[i] > max) {
                    max = arrs[i];
                }
            }
        }
        return max;
    }

    public static int getMin(int[] arrs) {
        // A 0 start is replaced by the first nonzero value: {0, 5, 3} gives 5, then 3. All zeros
        // give 0.
        int min = arrs[0];
        for (int i = 0; i < arrs.length; i++) {
            if (arrs[i] != 0) {
                if (min == 0 || arrs[i] < min) {
                    min = arrs[i];
                }
            }
        }
        return min;
    }

}
