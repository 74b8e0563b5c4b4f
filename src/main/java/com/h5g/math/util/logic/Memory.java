/*
 * Creates a matrix context and updates it after a spin; the state changes only when the matrix
 * differs.
 */
package com.h5g.math.util.logic;

import com.h5g.math.util.ArrayHelper;
import com.h5g.math.util.beans.context.Context;
import com.h5g.math.util.beans.context.MatrixContext;
import com.h5g.math.util.beans.context.State;

public class Memory {
    public static MatrixContext createNewMatrixContext(int[][] matrix) {
        return new MatrixContext(matrix);
    }

    public static void updateMatrixContext(Context context, int[][] matrix) {
        // Only a MatrixContext works here; any other Context throws ClassCastException.
        MatrixContext matrixContext = (MatrixContext) context;
        // An equal matrix leaves the stored array and the state untouched, so an earlier state
        // such as Reset stays.
        if (!ArrayHelper.isSameMatrix(matrixContext.getTheMatrix(), matrix)) {
            matrixContext.setTheMatrix(matrix);
            matrixContext.setState(State.Updated);
        }
    }
}
