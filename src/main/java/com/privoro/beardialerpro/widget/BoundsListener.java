package com.privoro.beardialerpro.widget;

/**
 * Receives a set of bounds
 */
public interface BoundsListener {
    /**
     * Called with new bounds
     *
     * @param left The left edge
     * @param top The top edge
     * @param right The right edge
     * @param bottom The bottom edge
     */
    public void onBoundsChanged(int left, int top, int right, int bottom);
}
