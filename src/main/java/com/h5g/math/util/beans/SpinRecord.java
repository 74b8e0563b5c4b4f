/*
 * Records one spin for the response: its stops, its window once changes are done, whether it is a
 * bonus spin, and its outcomes in the order added. The bonus outcomes among them decide how many
 * spins were won.
 */
package com.h5g.math.util.beans;

import com.h5g.math.util.beans.outcome.BonusOutcome;
import com.h5g.math.util.beans.outcome.Outcome;

import java.util.ArrayList;
import java.util.List;

public class SpinRecord {
    private final int[] stops;
    private byte[][] visibleWindow;
    private boolean isBonus;
    private final List<Outcome> outcomes = new ArrayList<>();

    public SpinRecord(int[] stops) {
        this.stops = stops;
    }

    public void setVisibleWindow(byte[][] visibleWindow) {
        this.visibleWindow = visibleWindow;
    }

    public void setIsBonus() {
        isBonus = true;
    }

    public void addOutcome(Outcome outcome) {
        outcomes.add(outcome);
    }

    public void addOutcomes(List<? extends Outcome> outcomes) {
        this.outcomes.addAll(outcomes);
    }

    public int getSpinsWon() {
        // Sums over every BonusOutcome, so two of them add up; with none the sum is 0 and
        // bonusTriggered is false.
        return outcomes.stream().filter(BonusOutcome.class::isInstance).mapToInt(o -> ((BonusOutcome) o).getSpinsWon()).sum();
    }

    public boolean bonusTriggered() {
        return getSpinsWon() > 0;
    }
}
