/*
 * Routes clicks from the main screen's header and bottom-bar views to BearDialerProActivity by
 * view id: context menus, add-contact prompts, moving between the call-log and contact pages, the
 * search toggle, dial-pad visibility, backspace on the dialed number, and the integrated-message
 * toggle. It reads and writes the activity's fields and the static dialedNumber directly, so the
 * activity's views must exist before any click arrives. Ids that are not listed are ignored.
 */
package com.privoro.beardialerpro;

import android.view.KeyEvent;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;

class MainActivityClickListener implements View.OnClickListener {
    final BearDialerProActivity activity;

    MainActivityClickListener(BearDialerProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        try {
            // Switching on R.id values needs them to be compile-time constants, which holds only
            // where the R fields are final, as in an application module.
            switch (view.getId()) {

                case R.id.ImageView_Contact_Bottom_Menu:
                    activity.showContextMenu(1);
                    break;

                case R.id.ImageView_Contact_Bottom_AddContact:
                    BearActivityHelper.showAddContactPrompt(activity, activity.serviceProvider, "");
                    break;

                case R.id.ImageView_Contact_Bottom_Search:
                    if (activity.contactHeaderNav.getVisibility() == View.VISIBLE)
                    {
                        activity.switchTab(1); // show search input
                        break;
                    }

                    activity.switchTab(0);  // show tab nav
                    break;

                case R.id.Button_Contact_Header_CallLog:
                    // The history entry is popped before call-log layout 0 is shown. The input,
                    // the static dialedNumber and the call-log filter are then all reset to empty,
                    // so the page opens unfiltered.
                    activity.pageController.popHistory();
                    activity.pageController.showLayout(0, true, true);
                    activity.callLogAddressInput.setText("");
                    BearDialerProActivity.dialedNumber = "";
                    activity.refreshCallLog("", true);
                    break;

                case R.id.Button_Contact_Header_Cancel:
                    activity.contactSearchInput.setText("");
                    activity.switchTab(0);
                    break;

                case R.id.Button_CallLog_Header_Contact:
                    // The contact page follows the same order: pop the history, show layout 1,
                    // hide the alphabet hint, then reload contacts with no filter.
                    activity.pageController.popHistory();
                    activity.pageController.showLayout(1, true, true);
                    activity.alphabetHint.setVisibility(View.GONE);
                    activity.refreshContact("");
                    break;

                case R.id.ImageView_CallLog_Header_AddContact:
                    BearActivityHelper.showAddContactPrompt(activity, activity.serviceProvider, BearDialerProActivity.dialedNumber);
                    break;

                case R.id.ImageView_CallLog_Header_Backspace:
                    activity.playFeedback(-100);
                    // Only a non-empty number loses its last character; for example, "5551"
                    // becomes "555". The string is shortened before refreshCallLog so the filter
                    // uses the new value, and KEYCODE_DEL keeps the dial input in step.
                    if (BearDialerProActivity.dialedNumber != null && !"".equals(BearDialerProActivity.dialedNumber)) {
                        BearDialerProActivity.dialedNumber = BearDialerProActivity.dialedNumber.subSequence(0, BearDialerProActivity.dialedNumber.length() - 1).toString();
                        activity.pressDialKey(KeyEvent.KEYCODE_DEL);
                        activity.refreshCallLog(BearDialerProActivity.dialedNumber, true);
                    }
                    break;

                case R.id.ImageView_CallLog_Bottom_Dial:
                    // A visible keypad is hidden with mode 0. Any other state, INVISIBLE or GONE,
                    // shows it with mode 1.
                    if (activity.callLogKeyboard.getVisibility() == View.VISIBLE)
                    {
                        //hide dial pad
                        activity.displayDialPad(0, true);
                    }
                    else
                    {
                        //show dial pad
                        activity.displayDialPad(1, true);
                    }

                    break;

                case R.id.ImageView_CallLog_Bottom_IntegrateMsg:
                    activity.toggleIntegrateMsg();
                    break;

                case R.id.ImageView_CallLog_Bottom_Menu:
                    activity.showContextMenu(0);
                    break;
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
