/*
 * Keeps the contact list's alphabet index in step with scrolling. Each scroll reads the title
 * letter of the first visible row, updates the shared T9Tables index and repaints the side bar.
 * The scroll state decides whether the large letter hint is shown.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.widget.AbsListView;

import com.privoro.beardialerpro.calllog.T9Tables;

import java.util.HashMap;

class ContactListScrollListener implements AbsListView.OnScrollListener
{
  final BearDialerProActivity activity;

  ContactListScrollListener(BearDialerProActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    try {
      // The size check keeps firstVisibleItem a valid index, so an empty or shorter list is
      // ignored.
      if ((this.activity.contactItems != null) && (this.activity.contactItems.size() > firstVisibleItem))
      {
        HashMap<String, Object> itemData = (HashMap)this.activity.contactItems.get(firstVisibleItem);
        if (itemData != null) {
          String titleLetter = (String)itemData.get("TitleLetter");
          String[] prevIndex = T9Tables.currentIndex;
          T9Tables.updateIndexFor(titleLetter);
          // String[].equals compares identity, so the bar is repainted whenever updateIndexFor
          // leaves a different non-null array object in currentIndex.
          if ((T9Tables.currentIndex != null) && 
            (!T9Tables.currentIndex.equals(prevIndex))) {
            this.activity.alphabetSlideBar.postInvalidate();
          }
          // The hint text changes only before hasLoaded is set and while the hint is visible, and
          // a null letter blanks it.
          if ((!BearDialerProActivity.hasLoaded) && 
            (this.activity.alphabetHint.getVisibility() == View.VISIBLE)) {
            if (titleLetter != null)
              this.activity.alphabetHint.setText(titleLetter.toUpperCase());
            else {
              this.activity.alphabetHint.setText("");
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // The values follow AbsListView: 0 (idle) and 1 (touch scroll) hide the hint, and 2 (fling)
    // shows it.
    switch (scrollState)
    {
    case 0:
      try {
        if (this.activity.alphabetHint.getVisibility() != View.GONE)
          this.activity.alphabetHint.setVisibility(View.GONE);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      break;
    case 1:
      try
      {
        if (this.activity.alphabetHint.getVisibility() != View.GONE)
          this.activity.alphabetHint.setVisibility(View.GONE);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      break;
    case 2:
      try
      {
        if (this.activity.alphabetHint.getVisibility() != View.VISIBLE)
          this.activity.alphabetHint.setVisibility(View.VISIBLE);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      break;
    }
  }
}
