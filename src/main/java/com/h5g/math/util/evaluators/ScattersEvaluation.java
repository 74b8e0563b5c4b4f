/*
 * Counts cells of the bonus symbol type anywhere in the window and looks up the bonus spins that
 * count awards.
 */
package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.outcome.BonusOutcome;

import java.util.List;

public class ScattersEvaluation {
    public static List<BonusOutcome> evaluateBonus(byte[][] visibleWindow, int[] symbols, int bonusSymbolType, int[] bonusSpinAwards) {
        // The count covers every cell of every reel, not one line.
        int count = 0;
        for (byte[] reel : visibleWindow) {
            for (byte symbol : reel) {
                if (symbols[symbol] == bonusSymbolType) {
                    count++;
                }
            }
        }
        // A count past the awards' end takes the last award.
        int spinsWon = bonusSpinAwards[Math.min(count, bonusSpinAwards.length - 1)];
        // A zero award gives an empty, immutable list, so no BonusOutcome is reported for that
        // spin.
        return spinsWon > 0 ? List.of(new BonusOutcome(count, spinsWon)) : List.of();
    }
}
