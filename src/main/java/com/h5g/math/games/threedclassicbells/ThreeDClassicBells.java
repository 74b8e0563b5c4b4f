/*
 * Runs one paid spin of a lines slot with wilds that stay locked across base spins and climb a
 * symbol sequence, then any free bonus spins that spin triggers. Between base spins the locks live
 * in an int matrix held in the request's matrix context, where -1 means no lock and 3 means a lock
 * that is dropped on the next spin. createContext builds the all -1 starting matrix, and
 * initializeEngine keeps a copy of it to tell when the feature has ended. doSpin reads that
 * matrix, overlays and advances the locks, evaluates lines, writes the matrix back and sets the
 * final and reset flags.
 */
package com.h5g.math.games.threedclassicbells;

import com.h5g.math.EngineRequest;
import com.h5g.math.EngineResponse;
import com.h5g.math.SlotEngine;
import com.h5g.math.util.ArrayHelper;
import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.beans.SpinRecord;
import com.h5g.math.util.beans.context.Context;
import com.h5g.math.util.beans.context.MatrixContext;
import com.h5g.math.util.beans.context.State;
import com.h5g.math.util.beans.outcome.ContextOutcome;
import com.h5g.math.util.evaluators.LinesEvaluation;
import com.h5g.math.util.evaluators.ScattersEvaluation;
import com.h5g.math.util.logic.Memory;
import com.h5g.math.util.logic.ReelStops;
import com.h5g.math.util.logic.Replacement;
import com.h5g.math.util.logic.VisibleWindow;

import java.util.ArrayList;
import java.util.Arrays;

public class ThreeDClassicBells extends SlotEngine {
    private short[][] pays;
    private short[][] bonusPays;
    private byte[][] schemas;
    private ArrayList<Integer> schemaWeights;
    private ArrayList<Integer> bonusSchemaWeights;
    private int bonusSymbolType;
    private int[] bonusSpinAwards;
    private byte[] upgradingWildSequence;
    private int blankSymbolIndex;
    /**
     * Lookup built once in initializeEngine from the symbols, base pays, reel count and max of a
     * kind, and passed to every line evaluation, base and bonus.
     */
    private EvalStruct[][][][][][] paytable;

    /**
     * Copy of a fresh context's matrix, all -1, taken at init so doSpin can detect when every lock
     * has gone.
     */
    private int [][] defaultContextMatrix;

    @Override
    public void initializeEngine() {
        paytable = LinesEvaluation.generatePaytable(getSymbols(), getPays(), getNumberOfReels(), getMaxOfAKind());
        defaultContextMatrix = ( (MatrixContext) createContext() ).getTheMatrix();
    }

    @Override
    public EngineResponse doSpin(EngineRequest engineRequest) {
        // The order below matters: the bonus scatter check reads the window after replacement but
        // before the locked wilds are overlaid, while lines are paid only after the overlay.
        EngineResponse engineResponse = new EngineResponse();
        // get locked Wilds Matrix from context
        int [][] lockedWilds = ArrayHelper.deepCopyIntMatrix(((MatrixContext) engineRequest.getContext()).getTheMatrix());

        // build stops depending if the request had gaffe or not
        int [] stops = engineRequest.getGaffe() != null ? ReelStops.gaffeBaseStops(engineRequest.getGaffe(), getReelStrips()) :
                                                    ReelStops.randomStops(getRng(), getNumberOfReels(), getReelStrips());

        // build base replacement schema depending if the request had gaffe or not
        byte[] replacement = engineRequest.getGaffe() != null && engineRequest.getGaffe().getReplacement() != null ?
                engineRequest.getGaffe().getReplacement() :
                Replacement.randomReplacement(getRng(), getNumberOfReels(), getSchemas(), getSchemaWeights());

        // construct initial visible window
        byte[][] visibleWindow = VisibleWindow.generateVisibleWindow(stops, getReelStrips(), getNumberOfReels(), getNumberOfStops());
        // apply base replacement
        Replacement.performReplacement(visibleWindow, replacement, getBlankSymbolIndex());
        // build base spin record from given stops
        SpinRecord baseSpin = new SpinRecord(stops);
        // add outcomes from spin
        baseSpin.addOutcomes(ScattersEvaluation.evaluateBonus(visibleWindow, getSymbols(), getBonusSymbolType(), getBonusSpinAwards()));
        // apply trail and overlay to visible window to obtain final visible window
        lockAndUpgradeSymbolsWithDisappear(visibleWindow, lockedWilds, getUpgradingWildSequence());
        // attach final visible window to spin record
        baseSpin.setVisibleWindow(visibleWindow);
        // Evaluated on the overlaid window, so wilds locked on earlier spins count toward lines
        // this spin.
        baseSpin.addOutcomes(LinesEvaluation.evaluate(visibleWindow, engineRequest.getBet(), getPaylines(), paytable, getPays()));
        // flush matrix from lockedWilds to engine context
        Memory.updateMatrixContext(engineRequest.getContext(), lockedWilds);

        // handle end of feature value
        if (isFinalSpin(lockedWilds)) {
            // Final when no cell holds a lock other than -1 or 3, so nothing will be overlaid on
            // the next spin.
            engineRequest.getContext().setFinal(true);
        } else {
            engineRequest.getContext().setFinal(false);
        }

        // Compares against the matrix read back from the context after the update, not against
        // lockedWilds directly.
        if (engineRequest.getContext().getState() == State.Updated && ArrayHelper.isSameMatrix(((MatrixContext) engineRequest.getContext()).getTheMatrix(), defaultContextMatrix)) {
            engineRequest.getContext().setState(State.Reset);
        }

        // add context
        baseSpin.addOutcome(new ContextOutcome(engineRequest.getContext()));

        // add base spin to engine response
        engineResponse.addSpin(baseSpin);

        // Bonus locks use a separate byte matrix that starts at -1 for each trigger and is shared
        // by every spin of this loop, so locks carry from one bonus spin to the next but never
        // into the base context.
        if (baseSpin.bonusTriggered()) {
            byte[][] lockedBonusWilds = new byte[getNumberOfReels()][getNumberOfStops()];
            for (byte[] row : lockedBonusWilds) {
                Arrays.fill(row, (byte) -1);
            }

            // In gaffe mode the loop index i is passed so each bonus spin can take its own
            // scripted stops; the same gaffe replacement, if given, is reused on every bonus spin.
            for (int i = 0; i < baseSpin.getSpinsWon(); i++) {
                // create stops
                stops = engineRequest.getGaffe() != null ?
                        ReelStops.gaffeBonusStops(engineRequest.getGaffe(), getBonusReelStrips(), i, getRng(), getNumberOfReels()) :
                        ReelStops.randomStops(getRng(), getNumberOfReels(), getBonusReelStrips());

                // do replacement
                replacement = engineRequest.getGaffe() != null && engineRequest.getGaffe().getReplacement() != null ?
                        engineRequest.getGaffe().getReplacement() :
                        Replacement.randomReplacement(getRng(), getNumberOfReels(), getSchemas(), getBonusSchemaWeights());

                // construct visible window
                visibleWindow = VisibleWindow.generateVisibleWindow(stops, getBonusReelStrips(), getNumberOfReels(), getNumberOfStops());
                // apply replacement
                Replacement.performReplacement(visibleWindow, replacement, getBlankSymbolIndex());
                // build a spin record
                SpinRecord bonusSpin = new SpinRecord(stops);
                // mark spin record as bonus spin
                bonusSpin.setIsBonus();
                // handle trail and overlay logic and apply to visible window
                VisibleWindow.lockAndUpgradeSymbols(visibleWindow, lockedBonusWilds, getUpgradingWildSequence());
                // attach final visible window to spin record
                bonusSpin.setVisibleWindow(visibleWindow);
                // perform line evaluation
                bonusSpin.addOutcomes(LinesEvaluation.evaluate(visibleWindow, engineRequest.getBet(), getPaylines(), paytable, getBonusPays()));

                // add bonus spin to response
                engineResponse.addSpin(bonusSpin);
            }
        }

        return engineResponse;
    }

    /**
     * For each cell, a lock of -1 or 3 means no overlay: a 3 is cleared to -1, and if the visible
     * symbol is in the sequence the cell locks to the next entry. Any other lock is drawn over the
     * visible symbol and advanced one step. With a sequence {10,11,12,13}, a visible 10 locks 11;
     * next spin shows 11 at position 1, so it locks 12; then 12 locks 13; then 13 is at position
     * 3, becomes 4, which is above 3, so the lock is cleared.
     */
    private static void lockAndUpgradeSymbolsWithDisappear(byte[][] visibleWindow, int[][] lockedWilds, byte[] upgradingWildSequence) {
        byte targetSymbol;
        int wildPositionInSequence;
        int lastSequenceIndex = upgradingWildSequence.length - 1;
        for (int rid = 0; rid < visibleWindow.length; rid++) {
            for (int sid = 0; sid < visibleWindow[rid].length; sid++) {
                if (lockedWilds[rid][sid] == -1 || lockedWilds[rid][sid] == 3) {
                    if (lockedWilds[rid][sid] == 3) {
                        lockedWilds[rid][sid] = -1;
                    }

                    targetSymbol = visibleWindow[rid][sid];

                    // The sequence must be sorted ascending for this search to find a symbol.
                    int position = binarySearch(upgradingWildSequence, targetSymbol, 0, lastSequenceIndex);

                    if (position != -1) {
                        lockedWilds[rid][sid] = upgradingWildSequence[position+1];
                    }
                } else if (lockedWilds[rid][sid] != -1 && lockedWilds[rid][sid] != 3){
                    // Overlays the locked symbol on the visible window before lines are evaluated.
                    visibleWindow[rid][sid] = (byte) lockedWilds[rid][sid];

                    wildPositionInSequence = binarySearch(upgradingWildSequence, ((byte) lockedWilds[rid][sid]), 0, lastSequenceIndex);

                    wildPositionInSequence++;

                    // Caps the climb: any step past sequence position 3 ends the lock instead of
                    // advancing.
                    if (wildPositionInSequence > 3) {
                        lockedWilds[rid][sid] = -1;
                        continue;
                    }

                    // For a three-entry sequence, stepping past the last entry gives position 3,
                    // which equals the length, so the lock stores 3; on the next spin the first
                    // branch clears that marker and reads the cell afresh.
                    lockedWilds[rid][sid] = (wildPositionInSequence == upgradingWildSequence.length) ?
                            wildPositionInSequence :
                            upgradingWildSequence[wildPositionInSequence];
                }
            }
        }
    }

    /**
     * Writes -1, meaning no lock, into every cell.
     */
    private static void initializeMatrixWithNegativeOne(int[][] matrix) {
        for (int[] row : matrix) {
            Arrays.fill(row, -1);
        }
    }

    /**
     * Recursive search over the inclusive range start..end that returns the index of x, or -1 when
     * absent; the array must be sorted ascending. Searching {10,11,12,13} for 12 checks mid 1 (11,
     * too small), then mid 2, which matches.
     */
    private static int binarySearch(byte[] array, byte x, int start, int end) {
        if (start <= end) {
            // Taking half the gap and adding start keeps the sum from overflowing int on large
            // indexes.
            int mid = (end - start) / 2 + start;
            if (array[mid] == x) return mid;

            if (array[mid] < x) return binarySearch(array, x, mid+1, end);

            return binarySearch(array, x, start, mid-1);
        }
        return -1;
    }

    @Override
    public Context createContext() {
        // One cell per reel and stop row, matching the visible window's shape so cells line up in
        // lockAndUpgradeSymbolsWithDisappear.
        int [][] lockedWilds = new int[getNumberOfReels()][getNumberOfStops()];
        initializeMatrixWithNegativeOne(lockedWilds);
        return Memory.createNewMatrixContext(lockedWilds);
    }

    /**
     * True only when every cell is -1 or 3, the two values the next spin will not overlay; a
     * single live lock makes it false.
     */
    private boolean isFinalSpin (int [][] lockedWilds) {
        for (int [] row : lockedWilds) {
            for (int x : row) {
                if (x != -1 && x != 3) {
                    return false;
                }
            }
        }
        return true;
    }

    public short[][] getPays() {
        return pays;
    }

    public int getBonusSymbolType() {
        return bonusSymbolType;
    }

    public int[] getBonusSpinAwards() {
        return bonusSpinAwards;
    }

    public byte[] getUpgradingWildSequence() {
        return upgradingWildSequence;
    }

    public short[][] getBonusPays() {
        return bonusPays;
    }

    public int getBlankSymbolIndex() {
        return blankSymbolIndex;
    }

    public byte[][] getSchemas() {
        return schemas;
    }

    public ArrayList<Integer> getSchemaWeights() {
        return schemaWeights;
    }

    public ArrayList<Integer> getBonusSchemaWeights() {
        return bonusSchemaWeights;
    }

    public void setPays(short[][] pays) {
        this.pays = pays;
    }

    public void setBonusSymbolType(int bonusSymbolType) {
        this.bonusSymbolType = bonusSymbolType;
    }

    public void setBonusSpinAwards(int[] bonusSpinAwards) {
        this.bonusSpinAwards = bonusSpinAwards;
    }

    public void setUpgradingWildSequence(byte[] upgradingWildSequence) {
        this.upgradingWildSequence = upgradingWildSequence;
    }

    public void setBonusPays(short[][] bonusPays) {
        this.bonusPays = bonusPays;
    }

    public void setBlankSymbolIndex(int blankSymbolIndex) {
        this.blankSymbolIndex = blankSymbolIndex;
    }

    public void setSchemas(byte[][] schemas) {
        this.schemas = schemas;
    }

    public void setSchemaWeights(ArrayList<Integer> schemaWeights) {
        this.schemaWeights = schemaWeights;
    }

    public void setBonusSchemaWeights(ArrayList<Integer> bonusSchemaWeights) {
        this.bonusSchemaWeights = bonusSchemaWeights;
    }
}
