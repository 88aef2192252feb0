/*
 * Handles a click in a diary dialog by closing the dialog and starting an SMS to the person in
 * currentName. It first asks SmsUtil for conversations matching that name. Only when that lookup
 * returns null does it fall back to the contact repository, and then to the call-log groups. One
 * number is messaged directly through sendSms, and several open a chooser. Every failure is
 * printed and swallowed.
 */
package com.privoro.beardialerpro;

import android.app.AlertDialog;
import android.view.View;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.CallLogManager;
import com.privoro.beardialerpro.calllog.ContactRepository;
import com.privoro.beardialerpro.calllog.SmsUtil;
import com.privoro.beardialerpro.model.AddressEntry;
import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.ContactItem;
import com.privoro.beardialerpro.model.ContactRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class DiaryCallClickListener implements View.OnClickListener {

    final BearDialerProSmsDiaryActivity activity;

    private final AlertDialog dialog;

    DiaryCallClickListener(BearDialerProSmsDiaryActivity activity,
                           AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        try {
            // The dialog is dismissed before any check, so it closes even when nothing is sent or
            // a later step throws.
            dialog.dismiss();
            // Needs a non-empty currentName, a bound dataManager and the service's stores ready.
            // Otherwise the click only closes the dialog.
            if (activity.currentName != null && !"".equals(activity.currentName)) {
                if (activity.dataManager != null && BearDialerProService.storesReady) {
                    SmsUtil queryUtil = activity.dataManager.getSmsUtil();
                    if (queryUtil != null) {
                        // Only a null result leads to the contact and call-log fallback; an empty
                        // set just sends nothing.
                        HashSet<ContactItem> matchedItems = queryUtil.findConversations(activity.currentName);

                        if (matchedItems != null) {
                            // numbers keeps every non-empty number, repeats included, while
                            // distinctNumbers keeps each number once. The one-or-many choice
                            // counts numbers, and the popup receives the de-duplicated set.
                            ArrayList<String> numbers = new ArrayList<String>();
                            HashSet<String> distinctNumbers = new HashSet<String>();
                            for (ContactItem item : matchedItems) {
                                if (item != null) {
                                    String number = item.getNumber();
                                    if (number != null && !"".equals(number)) {
                                        numbers.add(number);
                                        if (!distinctNumbers.contains(number)) {
                                            distinctNumbers.add(number);
                                        }
                                    }
                                }
                            }
                            if (numbers != null && distinctNumbers != null) {
                                int size = numbers.size();
                                // Exactly one number is messaged at once; zero numbers do nothing.
                                if (size == 1) {
                                    String number = numbers.get(0);
                                    if (number != null && !"".equals(number)) {
                                        BearActivityHelper.sendSms(activity, number);
                                    }
                                } else if (size > 1) {
                                    activity.showNumbersPopup(distinctNumbers, activity.currentName);
                                }
                            }
                        } else {
                            // Look the name up in the contacts first, then fall back to the call log
                            ContactRepository repo = activity.dataManager.getContactRepository();
                            int contactId = -1;
                            HashSet<String> phones = null;
                            // Contact path: the name maps to an id through idByName, the id maps
                            // to details through contactsById, and the details' non-empty phone
                            // numbers go into a set.
                            if (repo != null) {
                                HashMap<String, Integer> idByName = repo.getIdByName();
                                HashMap<Integer, ContactDetails> contactsById = repo.getContactsById();
                                if (idByName != null && contactsById != null && idByName.containsKey(activity.currentName)) {
                                    contactId = idByName.get(activity.currentName).intValue();
                                    if (contactsById.containsKey(contactId)) {
                                        ContactDetails item = contactsById.get(contactId);
                                        if (item != null) {
                                            ArrayList<AddressEntry> subItems = item.getPhones();
                                            if (subItems != null && subItems.size() > 0) {
                                                // phones stays null when the contact has no phone
                                                // entries. That triggers the call-log fallback even
                                                // though contactId has already been set.
                                                phones = new HashSet<String>();
                                                for (AddressEntry subItem : subItems) {
                                                    String number = subItem.getNumber();
                                                    if (number != null && !"".equals(number)) {
                                                        phones.add(number);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The fallback runs when no contact id was found or no phones were
                            // collected.
                            if (contactId == -1 || phones == null) {
                                CallLogManager callLog = activity.dataManager.getCallLogManager();
                                if (callLog != null) {
                                    HashMap<String, Integer> indexByName = callLog.getIndexByName();
                                    ArrayList<ContactRecord> records = callLog.getGroups();
                                    // indexByName gives the name's position in getGroups(). The
                                    // size check guards against an index outside that list.
                                    if (indexByName.containsKey(activity.currentName)) {
                                        int index = indexByName.get(activity.currentName).intValue();
                                        if (index < records.size()) {
                                            ContactRecord record = records.get(index);
                                            // The call log's number set replaces phones; if it is
                                            // null, nothing is sent.
                                            phones = record.getNumbers();
                                        }
                                    }
                                }
                            }
                            // With several numbers the dialog gets contactId, which stays -1 when no
                            // contact matched the name.
                            if (phones != null) {
                                // A set has no index, so the loop with break takes its single
                                // element.
                                if (phones.size() == 1) {
                                    for (String phone : phones) {
                                        BearActivityHelper.sendSms(activity, phone);
                                        break;
                                    }
                                } else if (phones.size() > 1) {
                                    activity.showContactNumbers(activity.currentName, contactId);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
