/*
 * Whether a context is new, changed by a spin, or reset.
 */
package com.h5g.math.util.beans.context;

public enum State {
    New, Updated, Reset
}
