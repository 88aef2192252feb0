/*
 * Translates taps on the login keypad into calls on the login activity: each digit button passes
 * its own value to onKeyPressed, backspace passes 101, exit passes 100, and OK submits the entered
 * password. Any exception from the activity is printed and not rethrown.
 */
package com.privoro.beardialerpro;

import android.view.View;
import android.view.View.OnClickListener;

class LoginKeyClickListener implements OnClickListener
{
    final BearDialerProLoginActivity activity;
    
    
    LoginKeyClickListener(BearDialerProLoginActivity activity)
    {
        this.activity = activity;
    }
    
    
    @Override
    public void onClick(View v)
    {
        try {
            // Ids not listed in the switch fall through and do nothing.
            int id = v.getId();
            switch (id)
            {
                // Backspace and exit use codes 101 and 100, outside the digits 0 to 9, so one int
                // parameter carries every key without overlap.
                case R.id.ImageView_Login_Key_Backspace:
                    this.activity.onKeyPressed(101);
                    break;
                
                case R.id.Button_Login_Key_1:
                    this.activity.onKeyPressed(1);
                    break;
                
                case R.id.Button_Login_Key_2:
                    this.activity.onKeyPressed(2);
                    break;
                
                case R.id.Button_Login_Key_3:
                    this.activity.onKeyPressed(3);
                    break;
                
                case R.id.Button_Login_Key_4:
                    this.activity.onKeyPressed(4);
                    break;
                
                case R.id.Button_Login_Key_5:
                    this.activity.onKeyPressed(5);
                    break;
                
                case R.id.Button_Login_Key_6:
                    this.activity.onKeyPressed(6);
                    break;
                
                case R.id.Button_Login_Key_7:
                    this.activity.onKeyPressed(7);
                    break;
                
                case R.id.Button_Login_Key_8:
                    this.activity.onKeyPressed(8);
                    break;
                
                case R.id.Button_Login_Key_9:
                    this.activity.onKeyPressed(9);
                    break;
                
                case R.id.Button_Login_Key_Exit:
                    this.activity.onKeyPressed(100);
                    break;
                
                case R.id.Button_Login_Key_0:
                    this.activity.onKeyPressed(0);
                    break;
                
                // OK does not go through onKeyPressed; it calls submitPassword directly.
                case R.id.Button_Login_Key_OK:
                    this.activity.submitPassword();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
