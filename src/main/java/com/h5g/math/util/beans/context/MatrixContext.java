/*
 * Context holding one int matrix; Memory replaces it and marks the state Updated only when a
 * different matrix arrives.
 */
package com.h5g.math.util.beans.context;

public class MatrixContext extends Context {
    private int[][] theMatrix;

    public MatrixContext(int[][] theMatrix) {
        this.theMatrix = theMatrix;
    }

    public int[][] getTheMatrix() {
        return theMatrix;
    }

    public void setTheMatrix(int[][] theMatrix) {
        this.theMatrix = theMatrix;
    }
}
