/*
 * Holds 24 uppercase Greek letters as strings, the same count as T9Tables.greekIndex.
 * updateIndexFor checks a title letter against this set to select that array.
 */
package com.privoro.beardialerpro.calllog;

import java.util.HashSet;

class GreekSet extends HashSet
{
    GreekSet()
    {
        this.add("Α");this.add("Β");this.add("Γ");this.add("Δ");
        this.add("Ε");this.add("Ζ");this.add("Η");this.add("Θ");
        this.add("Ι");this.add("Κ");this.add("Λ");this.add("Μ");
        this.add("Ν");this.add("Ξ");this.add("Ο");this.add("Π");
        this.add("Ρ");this.add("Σ");this.add("Τ");this.add("Υ");
        this.add("Φ");this.add("Χ");this.add("Ψ");this.add("Ω");
    }
}
