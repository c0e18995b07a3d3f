/*
 * Mutable settings that EffectFragment edits in place. The copy constructor lets a caller keep a
 * snapshot that later edits cannot change.
 */
package com.elvalia.lyrebirdlibrary;

/** The settings of an applied effect: which effect and how strongly. */
public class Parameter {
    /** Index into Effects (and into R.array.effect_names, which must list them in the same order). */
    public int effect;
    /** Strength in percent, 0 (the photo as it is) to 100 (the full effect). */
    public int amount = 100;

    public Parameter() {
    }

    public Parameter(Parameter p) {
        effect = p.effect;
        amount = p.amount;
    }
}
