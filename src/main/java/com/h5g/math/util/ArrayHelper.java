/*
 * Copies an int matrix row by row, so no row is shared, and compares two matrices element by
 * element.
 */
package com.h5g.math.util;

import java.util.Arrays;

public class ArrayHelper {
    public static int[][] deepCopyIntMatrix(int[][] matrix) {
        return Arrays.stream(matrix).map(int[]::clone).toArray(int[][]::new);
    }

    public static boolean isSameMatrix(int[][] matrix, int[][] other) {
        return Arrays.deepEquals(matrix, other);
    }
}
