/*
 * Long-click listener whose switch on the view id has no cases. It always returns true, so long
 * clicks on views using it count as handled.
 */
package com.privoro.beardialerpro;

import android.view.View;

class CommDetailLongClickListener
  implements View.OnLongClickListener
{
  final BearDialerProCommDetailActivity activity;

  CommDetailLongClickListener(BearDialerProCommDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View v) {
    try {
      switch (v.getId())
      {
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return true;
  }
}
