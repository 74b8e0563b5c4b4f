/*
 * Carries the player's context among a spin's outcomes, so it is serialized with them.
 */
package com.h5g.math.util.beans.outcome;

import com.h5g.math.util.beans.context.Context;

public class ContextOutcome extends Outcome {
    private final Context context;

    public ContextOutcome(Context context) {
        this.context = context;
    }
}
