/*
 * Click handler for a service view that hides the phone location tip and prints any exception it
 * throws.
 */
package com.privoro.beardialerpro;

import android.view.View;

class ServiceClickListener implements View.OnClickListener {
   final BearDialerProService service;

  ServiceClickListener(BearDialerProService service) {
    this.service = service;
  }
  
  public void onClick(View paramView) {
    try {
      service.hidePhoneLocationTip();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
