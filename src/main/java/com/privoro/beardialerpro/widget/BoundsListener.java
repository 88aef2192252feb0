package com.privoro.beardialerpro.widget;

/**
 * Receives a view's size change
 */
public interface BoundsListener {
    /**
     * Called with the new and old size, in the order of View.onSizeChanged
     *
     * @param width The new width
     * @param height The new height
     * @param oldWidth The old width
     * @param oldHeight The old height
     */
    public void onBoundsChanged(int width, int height, int oldWidth, int oldHeight);
}
