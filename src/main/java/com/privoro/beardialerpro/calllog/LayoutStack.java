/*
 * Shows one of a list of registered layouts and records which indexes were shown, so back
 * navigation can return to them. Layouts are added in order, and their list positions are the
 * indexes that showLayout takes and the history stores. goBack pops the current index, peeks the
 * one below it and shows that layout without recording it again. It finishes the owning activity
 * once one entry or none remains. Every method swallows exceptions, and the history readers return
 * -100 when there is nothing to read.
 */
package com.privoro.beardialerpro.calllog;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.ArrayList;

// Keeps a set of layouts and a history of shown layout indexes for back navigation
public class LayoutStack
{
    private ArrayList<Integer> pageHistory;
    private ArrayList<RelativeLayout> layouts;
    private Activity activity;
    
    public LayoutStack(final Activity activity) {
        this.pageHistory = new ArrayList<Integer>();
        this.layouts = new ArrayList<RelativeLayout>();
        this.activity = activity;
    }
    
    public int peekHistory() {
        int itemIndex = 0;
        try {
            if (this.pageHistory.size() > 0) {
                itemIndex = this.pageHistory.get(this.pageHistory.size() - 1).intValue();
            }
            else {
                // -100 marks an empty history. Layout indexes are list positions from 0, so it
                // never equals a real index.
                itemIndex = -100;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            itemIndex = -100;
        }
        return itemIndex;
    }
    
    public void pushHistory(final int itemIndex) {
        try {
            this.pageHistory.add(itemIndex);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void showLayout(final int layoutIndex, final boolean addToHistory, final boolean hideOthers) {
        try {
            if (this.layouts != null) {
                // Only the upper bound is checked. A negative index throws from get and is caught
                // below.
                if (layoutIndex < this.layouts.size()) {
                    if (hideOthers) {
                        for (int i = 0; i < this.layouts.size(); ++i) {
                            if (i != layoutIndex) {
                                this.layouts.get(i).setVisibility(8);
                            }
                        }
                    }
                    this.layouts.get(layoutIndex).setVisibility(0);
                    // Only a repeat of the top entry is skipped: showing 2, 3, 2 records all
                    // three, while 2, 2 records one. On an empty history the peek gives -100, so
                    // the first shown index is always pushed.
                    if (addToHistory && this.peekHistory() != layoutIndex) {
                        this.pushHistory(layoutIndex);
                    }
                }
                else {
                    DebugLog.logDebug("BearDisplayStackUtil", "ERROR in showLayout, layoutIndex > uiLayoutList.size(), layoutIndex = " + layoutIndex);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void addLayout(final RelativeLayout relativeLayout) {
        try {
            if (this.layouts != null) {
                this.layouts.add(relativeLayout);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void clearHistory() {
        try {
            this.pageHistory.clear();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public int popHistory() {
        int index = 0;
        try {
            final int size = this.pageHistory.size();
            if (size > 0) {
                index = this.pageHistory.get(size - 1);
                this.pageHistory.remove(size - 1);
            }
            else {
                index = -100;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            index = -100;
        }
        return index;
    }
    
    public void goBack() {
        try {
            // With one entry the current layout is the first page, so back leaves the activity.
            // The zero transition arguments let it finish without animation.
            if (this.pageHistory.size() <= 1) {
                this.activity.finish();
                this.activity.overridePendingTransition(0, 0);
            }
            else {
                // The pop removes the layout now showing and the peek reads the one before it. For
                // example, history [0, 2, 5] becomes [0, 2], and layout 2 is shown with the others
                // hidden.
                this.popHistory();
                final int previousIndex = this.peekHistory();
                // Passing false for addToHistory keeps the previous index from being pushed a
                // second time.
                this.showLayout(previousIndex, false, true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public int historySize() {
        int size = 0;
        try {
            if (this.pageHistory != null) {
                size = this.pageHistory.size();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // -1 sets a failed read apart from an empty history, which gives 0.
            size = -1;
        }
        return size;
    }
}
