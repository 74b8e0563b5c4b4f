/*
 * Scatter result: how many bonus symbols showed and how many bonus spins they award; SpinRecord
 * sums spinsWon.
 */
package com.h5g.math.util.beans.outcome;

public class BonusOutcome extends Outcome {
    // How many bonus symbols are visible.
    private final int count;
    private final int spinsWon;

    public BonusOutcome(int count, int spinsWon) {
        this.count = count;
        this.spinsWon = spinsWon;
    }

    public int getSpinsWon() {
        return spinsWon;
    }
}
