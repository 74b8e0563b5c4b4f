package com.h5g.math.util.evaluators;

import com.h5g.math.util.beans.EvalStruct;
import com.h5g.math.util.beans.outcome.LineOutcome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinesEvaluation {
    private static final int WILD = 1;
    // The paytable has one dimension a reel, for games of up to six reels.
    private static final int MAX_REELS = 6;

    /**
     * Builds one cell for every symbol combination on a line, holding the best win, or null where
     * nothing pays; pays is indexed by symbol, then by count - 1.
     */
    public static EvalStruct[][][][][][] generatePaytable(int[] symbols, short[][] pays, int numberOfReels, int maxOfAKind) {
        // Reels past numberOfReels have the one index 0.
        int[] sizes = new int[MAX_REELS];
        Arrays.fill(sizes, 1);
        // For three reels and n symbols: sizes [n, n, n, 1, 1, 1].
        Arrays.fill(sizes, 0, numberOfReels, symbols.length);
        EvalStruct[][][][][][] paytable = new EvalStruct[sizes[0]][sizes[1]][sizes[2]][sizes[3]][sizes[4]][sizes[5]];

        int reels = Math.min(numberOfReels, maxOfAKind);
        // Every line is a number in base symbols.length, with reel 0 the lowest digit; three
        // symbols on three reels give 27.
        int combinations = (int) Math.pow(symbols.length, numberOfReels);
        int[] line = new int[MAX_REELS];
        for (int combination = 0; combination < combinations; combination++) {
            // Combination 5 of three symbols: 5 % 3 = 2, then 1 % 3 = 1, then 0, so the line is
            // [2, 1, 0].
            for (int r = 0, rest = combination; r < numberOfReels; r++, rest /= symbols.length) {
                line[r] = rest % symbols.length;
            }

            // A leading run of wilds alone counts as its first wild.
            int wilds = 0;
            while (wilds < reels && symbols[line[wilds]] == WILD) {
                wilds++;
            }
            int symbol = line[0];
            int count = wilds;
            // The first symbol that is no wild counts with the wilds before and among it.
            if (wilds < reels) {
                int run = wilds + 1;
                while (run < reels && (line[run] == line[wilds] || symbols[line[run]] == WILD)) {
                    run++;
                }
                // When wilds is 0, count is 0 and the short-circuit keeps pays[symbol][-1] from
                // being read. Otherwise the symbol run must pay strictly more than the wilds, so a
                // tie goes to the wilds.
                if (wilds == 0 || pays[line[wilds]][run - 1] > pays[symbol][count - 1]) {
                    symbol = line[wilds];
                    count = run;
                }
            }
            // Reels past numberOfReels stay 0 in line, the one index their dimensions have.
            cells(paytable, line)[line[5]] = pays[symbol][count - 1] > 0 ? new EvalStruct(symbol, count) : null;
        }
        return paytable;
    }

    public static List<LineOutcome> evaluate(byte[][] visibleWindow, int bet, byte[][] paylines, EvalStruct[][][][][][] paytable, short[][] pays) {
        List<LineOutcome> outcomes = new ArrayList<>();
        // Reused for every line; reels past the window keep index 0.
        int[] line = new int[MAX_REELS];
        for (int l = 0; l < paylines.length; l++) {
            for (int r = 0; r < visibleWindow.length; r++) {
                // paylines[l][r] is the row on reel r, so it must be below numberOfStops.
                line[r] = visibleWindow[r][paylines[l][r]];
            }
            EvalStruct evalStruct = cells(paytable, line)[line[5]];
            // The bonus pays may be 0 where the base pays, which chose the cell, are not.
            int win = evalStruct == null ? 0 : pays[evalStruct.getSymbol()][evalStruct.getCount() - 1] * bet;
            if (win > 0) {
                // A line with no cell, or with a zero pay, adds no outcome.
                outcomes.add(new LineOutcome(l, evalStruct.getSymbol(), evalStruct.getCount(), win));
            }
        }
        return outcomes;
    }

    // The cells along the last reel for the symbols on the other reels.
    private static EvalStruct[] cells(EvalStruct[][][][][][] paytable, int[] line) {
        return paytable[line[0]][line[1]][line[2]][line[3]][line[4]];
    }
}
