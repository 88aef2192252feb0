/*
 * Runs a digit keypad screen that either checks the login password or walks through changing it,
 * depending on the action of the launching intent. handleIntent sets the mode and the first step;
 * digit, exit and backspace keys go through onKeyPressed, which also redraws the masked field, and
 * the OK key goes through submitPassword. A correct login sets the service's logged-in flag and
 * broadcasts it, while a confirmed new password is broadcast in ciphered form to this app's
 * package rather than stored here. Leaving login mode without success broadcasts a cancel so that
 * waiting screens can react.
 */
package com.privoro.beardialerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privoro.beardialerpro.adapter.BearActivityHelper;
import com.privoro.beardialerpro.calllog.StringCipher;
import com.privoro.beardialerpro.model.SettingsStore;

public class BearDialerProLoginActivity extends Activity {

    private Button key0Button;
    private Button key1Button;
    private Button key2Button;
    private Button key3Button;
    private Button key4Button;
    private Button key5Button;
    private Button key6Button;
    private Button key7Button;
    private Button key8Button;
    private Button key9Button;
    private Button exitButton;
    private ImageView backspaceButton;
    private Button okButton;
    private EditText passwordField;

    private TextView headerText;
    // Mode 1: input password; 2: set password
    private int mode = 0;
    /**
     * Set only after a correct login, so the back and destroy paths stop sending the cancel
     * broadcast.
     */
    private boolean loggedIn = false;
    /**
     * Stored password read when the change flow starts; it is compared in step -1.
     */
    private String oldPassword = null;

    /**
     * Step 0-2: creating password; Step -1: authenticating old password
     */
    private int passwordStep = 0;
    /**
     * Digits typed so far; every reset sets it to "", so it never becomes null inside this class.
     */
    String enteredPassword = "";

    /**
     * First entry of the new password, held until the repeat entry is compared with it.
     */
    private String firstPassword;

    /**
     * Shared by all keypad buttons, backspace and OK; the listener turns a press into an
     * onKeyPressed or submitPassword call.
     */
    View.OnClickListener keyClickListener = new LoginKeyClickListener(this);

    View.OnLongClickListener backspaceLongClickListener = new LoginKeyLongClickListener(
            this);

    /**
     * The mode is reset to 0 on every intent, so an unknown action leaves every key but cancel and
     * backspace without effect.
     */
    private void handleIntent(Intent i, int isNew) {
        try {
            String action = i.getAction();
            mode = 0;
            if ("com.privoro.beardialerpro.broadcast.action.login"
                    .equals(action)) {
                mode = 1;
                headerText.setText(getString(R.string.InputPassword));
            } else if ("com.privoro.beardialerpro.broadcast.action.set_password"
                    .equals(action)) {
                mode = 2;
                oldPassword = SettingsStore.loginPassword;

                // With no stored password the flow skips step -1 and asks straight away for the
                // new one.
                if ("".equals(oldPassword)) {
                    passwordStep = 0;
                    headerText.setText(getString(R.string.NewPassword));

                } else {
                    passwordStep = -1;
                    headerText.setText(getString(R.string.OldPassword));

                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws one asterisk per entered digit, so the field shows the length but never the digits;
     * "123" becomes "***".
     */
    final void updatePasswordMask() {
        try {
            if (enteredPassword != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < enteredPassword.length(); i++) {
                    sb.append("*");
                }
                passwordField.setText(sb.toString());
            } else {
                passwordField.setText("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Handles a keypad key: 0-9 appends a digit, 100 cancels and 101 deletes
     * the last digit.
     */
    final void onKeyPressed(int key) {
        // Digits 0 to 9 are appended as text; key 100 clears the entry and key 101 removes one
        // digit.
        try {
            if (key >= 0 && key <= 9) {
                enteredPassword += String.valueOf(key);
            }

            if (key == 100) {
                enteredPassword = "";
                // Cancelling in login mode broadcasts the cancel action before closing; in
                // set-password mode it only closes, and in mode 0 it only clears the entry.
                if (mode == 1) {
                    Intent i = new Intent();
                    i.setAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
                    sendBroadcast(i);
                    this.finish();
                } else if (mode == 2) {
                    this.finish();
                }

            }

            if (key == 101) {
                // On an empty entry backspace does nothing, which avoids a substring with a
                // negative end.
                if (!"".equals(enteredPassword)) {
                    enteredPassword = enteredPassword.substring(0,
                            enteredPassword.length() - 1);
                }
            }

            // Runs after every key, so the masked field always matches the entry.
            updatePasswordMask();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        try {
            // In login mode, leaving without success tells listeners that the login was cancelled.
            if (mode == 1 && !this.loggedIn) {
                Intent i = new Intent();
                i.setAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
                this.sendBroadcast(i);
            }
            this.finish();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle b) {

        try {
            // The theme is applied before super.onCreate and the layout, so the keypad inflates
            // with it.
            BearActivityHelper.setAppTheme(this, SettingsStore.themeId);
            super.onCreate(b);
            setContentView(R.layout.layout_login);

            passwordField = (EditText) findViewById(R.id.EditText_Login_Password);
            key0Button = (Button) findViewById(R.id.Button_Login_Key_0);
            key1Button = (Button) findViewById(R.id.Button_Login_Key_1);
            key2Button = (Button) findViewById(R.id.Button_Login_Key_2);
            key3Button = (Button) findViewById(R.id.Button_Login_Key_3);
            key4Button = (Button) findViewById(R.id.Button_Login_Key_4);
            key5Button = (Button) findViewById(R.id.Button_Login_Key_5);
            key6Button = (Button) findViewById(R.id.Button_Login_Key_6);
            key7Button = (Button) findViewById(R.id.Button_Login_Key_7);
            key8Button = (Button) findViewById(R.id.Button_Login_Key_8);
            key9Button = (Button) findViewById(R.id.Button_Login_Key_9);
            exitButton = (Button) findViewById(R.id.Button_Login_Key_Exit);

            backspaceButton = (ImageView) findViewById(R.id.ImageView_Login_Key_Backspace);

            okButton = (Button) findViewById(R.id.Button_Login_Key_OK);
            headerText = ((TextView) findViewById(R.id.TextView_Login_Header));
            key0Button.setOnClickListener(keyClickListener);
            key1Button.setOnClickListener(keyClickListener);
            key2Button.setOnClickListener(keyClickListener);
            key3Button.setOnClickListener(keyClickListener);
            key4Button.setOnClickListener(keyClickListener);
            key5Button.setOnClickListener(keyClickListener);
            key6Button.setOnClickListener(keyClickListener);
            key7Button.setOnClickListener(keyClickListener);
            key8Button.setOnClickListener(keyClickListener);
            key9Button.setOnClickListener(keyClickListener);
            exitButton.setOnClickListener(keyClickListener);

            backspaceButton.setOnClickListener(keyClickListener);
            okButton.setOnClickListener(keyClickListener);
            backspaceButton.setOnLongClickListener(backspaceLongClickListener);

            passwordField.setText("");
            // isNew 0 here and 1 in onNewIntent; handleIntent ignores the flag and sets the mode
            // from the action either way.
            handleIntent(this.getIntent(), 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {

        try {
            // Also sends the cancel when the activity is destroyed in login mode without a
            // successful login.
            if (mode == 1 && !this.loggedIn) {
                Intent i = new Intent();
                i.setAction("com.privoro.beardialerpro.broadcast.action.login_canceled");
                this.sendBroadcast(i);
            }

            super.onDestroy();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        handleIntent(i, 1);
    }

    /**
     * Submit the password entered on the keypad
     */
    final void submitPassword() {
        // Login mode acts only while the login password is enabled; otherwise OK does nothing.
        try {
            if (this.mode == 1) {
                if (SettingsStore.useLoginPassword) {

                    // On a match the service's static flag and the local flag are both set before
                    // finishing, so onDestroy sends no cancel.
                    if (enteredPassword.equals(SettingsStore.loginPassword)) {
                        BearDialerProService.loggedIn = true;
                        Intent i = new Intent();
                        i.setAction("com.privoro.beardialerpro.broadcast.action.logined");
                        this.sendBroadcast(i);
                        loggedIn = true;
                        this.finish();
                    } else {
                        showInfoDialog(getString(R.string.Error),
                                getString(R.string.ErrorPassword));
                        passwordField.setText("");
                        enteredPassword = "";
                    }
                }
            } else if (mode == 2) {
                // An empty entry in change mode shows an error and leaves the step unchanged.
                if (enteredPassword != null && !"".equals(enteredPassword)) {
                    // Step -1 checks the old password and moves to step 0 only on a match; the
                    // entry is cleared either way.
                    if (passwordStep == -1) {
                        if (enteredPassword.equals(oldPassword)) {
                            passwordStep = 0;
                            headerText.setText(getString(R.string.NewPassword));
                        } else {
                            showInfoDialog(getString(R.string.Error),
                                    getString(R.string.ErrorPassword));
                        }

                        passwordField.setText("");
                        enteredPassword = "";
                    } else if (passwordStep == 0) {
                        passwordStep += 1;
                        firstPassword = enteredPassword;
                        headerText
                                .setText(getString(R.string.RepeatPassword));
                        passwordField.setText("");
                        enteredPassword = "";
                    } else if (passwordStep == 1) {
                        // Step 1 compares the repeat with the first entry; both outcomes end with
                        // the step back at 0.
                        passwordStep += 1;

                        if (!enteredPassword.equals(firstPassword)) {
                            showInfoDialog(getString(R.string.Error),
                                    getString(R.string.TwoPasswordNotMatch));

                            // On a mismatch the flow restarts at step 0 and both entries are
                            // dropped.
                            passwordStep = 0;
                            headerText
                                    .setText(getString(R.string.SetLoginPassword));
                            passwordField.setText("");
                            enteredPassword = "";
                            firstPassword = "";

                        } else {
                            // The broadcast is limited to this app's package and carries the new
                            // password passed through StringCipher.encrypt, not the plain digits.
                            Intent i = new Intent();
                            i.setAction("com.privoro.beardialerpro.broadcast.action.login_pw_changed");
                            i.setPackage(getPackageName());
                            i.putExtra("LoginPassword", StringCipher.encrypt(
                                    (byte) -69, enteredPassword));

                            sendBroadcast(i);

                            passwordStep = 0;
                            passwordField.setText("");
                            enteredPassword = "";
                            firstPassword = "";
                            this.finish();
                        }

                    }
                } else {
                    showInfoDialog(getString(R.string.Error),
                            getString(R.string.ErrorEmptyPassword));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showInfoDialog(String title, String content) {
        try {
            AlertDialog alertD = (new AlertDialog.Builder(this)).create();
            alertD.show();
            Window window = alertD.getWindow();
            window.setContentView(R.layout.info_window);

            Button buttonOK = (Button) window
                    .findViewById(R.id.Button_InfoWindow_OK);
            TextView titleView = (TextView) window
                    .findViewById(R.id.TextView_InfoWindow_Title);
            TextView contentView = (TextView) window
                    .findViewById(R.id.TextView_InfoWindow_Content);

            // An empty title hides the title view; the content view gets scrolling so long text
            // can be read.
            if (!"".equals(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            contentView.setText(content);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

            buttonOK.setOnClickListener(new DialogCancelListener(this, alertD));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
