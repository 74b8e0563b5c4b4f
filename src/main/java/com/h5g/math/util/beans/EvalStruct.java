package com.h5g.math.util.beans;

// The win of one line combination: count of a kind of symbol.
public class EvalStruct {
    /**
     * Pays are read at count - 1, so count starts at 1.
     */
    private final int symbol;
    private final int count;

    public EvalStruct(int symbol, int count) {
        this.symbol = symbol;
        this.count = count;
    }

    public int getSymbol() {
        return symbol;
    }

    public int getCount() {
        return count;
    }
}
