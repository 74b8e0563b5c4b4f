/*
 * One paying line: its index in the paylines, winning symbol, count of a kind and win already
 * multiplied by the bet.
 */
package com.h5g.math.util.beans.outcome;

public class LineOutcome extends Outcome {
    private final int line;
    private final int symbol;
    private final int count;
    private final int win;

    public LineOutcome(int line, int symbol, int count, int win) {
        this.line = line;
        this.symbol = symbol;
        this.count = count;
        this.win = win;
    }
}
