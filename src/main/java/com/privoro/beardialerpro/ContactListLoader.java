/*
 * Background thread that turns the contact repository's contacts into a list of string-keyed maps,
 * one per contact row, and posts that list to the activity's viewHelper as message 119. Which
 * loader may work is decided by the static contactThreadId: a loader proceeds only while that
 * value equals its own thread id. It checks before starting and again before each contact, so
 * storing a newer loader's id makes an older one stop without posting anything. The display
 * settings in SettingsStore are read again for each contact.
 */
package com.privoro.beardialerpro;

import android.os.Message;

import com.privoro.beardialerpro.model.ContactDetails;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class ContactListLoader extends Thread
{
	final BearDialerProActivity activity;
	
	ContactListLoader(BearDialerProActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
    	try
        {
    		long currThreadId = Thread.currentThread().getId();
    		// Only the most recently started loader may run
	        if (BearDialerProActivity.contactThreadId != currThreadId)
	        {
	            return;
	        }
	        BearDialerProActivity.threadId += 100L;
	        
	        ArrayList newContactList = new ArrayList();
	        // If getContacts returns null, the loop is skipped and no message is posted.
	        ArrayList contactList = activity.serviceProvider.getContactRepository().getContacts();
	
	        if(contactList != null) {
		        Iterator itr = contactList.iterator();
		        
		        do 
		        {
		            if (!itr.hasNext()) 
		            {
	            		// The list is posted only once the iterator is exhausted, so an empty
	            		// contact list still posts an empty list.
	            		Message message = new Message();
	            		message.what = 119;
	            		message.obj = newContactList;
	            		activity.viewHelper.sendMessage(message);
		                break;
		            }

		            ContactDetails contact = (ContactDetails) itr.next();
		            // A newer loader has taken over: stop without reporting
		            if (BearDialerProActivity.contactThreadId != currThreadId) {
		            	break;
		            }
		            if (contact == null) {
		            	// A null entry is skipped and produces no row.
		            	continue;
		            }    

		            String displayName = contact.getDisplayName();
		
		            HashMap hashMap = new HashMap();
		            hashMap.put("DisplayName", displayName);
		            hashMap.put("ContactId", contact.getContactId());
		            // AddressStr is the first phone number, with the count appended when there is
		            // more than one: two numbers give "5550100 (2)". A contact with no phones gets
		            // no AddressStr key at all.
		            int countOfTelNum = contact.getPhones().size();
		            if(countOfTelNum > 0)
		            {
		            	if(countOfTelNum > 1)
		            		hashMap.put("AddressStr", (new StringBuilder()).append(contact.getPhones().get(0).getNumber()).append(" (").append(countOfTelNum).append(")").toString());
		            	else
		            		hashMap.put("AddressStr", contact.getPhones().get(0).getNumber());
		            }
		            // When the setting is off, Location is set to an empty string rather than left
		            // out, so every row carries the key.
		            if(SettingsStore.isDisplayLocationOnList)
		            	hashMap.put("Location", contact.getLocation());
		            else
		            	hashMap.put("Location", "");
		            hashMap.put("IsDisplayLocation", Boolean.valueOf(SettingsStore.isDisplayLocationOnList));
		            hashMap.put("IsDisplayContactPhoto", Boolean.valueOf(SettingsStore.isDisplayContactPhoto));
		            hashMap.put("ContactUri", contact.getPhotoUri());

		            hashMap.put("TitleLetter", contact.getTitleLetter());

		            newContactList.add(hashMap);
		        } while (true);
	        }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
}
