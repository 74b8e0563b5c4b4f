/*
 * Holds one spin request parsed from JSON: the bet, an optional gaffe forcing results, and the
 * player context, which callers set before spinning.
 */
package com.h5g.math;

import com.h5g.math.util.beans.Gaffe;
import com.h5g.math.util.beans.context.Context;

public class EngineRequest {
    private int bet;
    // Null when the spin is random.
    private Gaffe gaffe;
    private Context context;

    public int getBet() {
        return bet;
    }

    public Gaffe getGaffe() {
        return gaffe;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
