/*
 * Edits the stored server address: the input starts with the saved "sip" value, and any click on
 * the two registered views closes the screen, saving first only for the confirm button.
 */
package com.fenravan.jjystore.mobile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.util.PrefsUtil;

/**
 * 设置: the server address "sip", shown and saved as the login screen's server dialog does.
 */
public class ILSShop_SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView backButton, titleView;
    private EditText sipInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        backButton = (TextView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        sipInput = (EditText) findViewById(R.id.sip_input);
        titleView.setText("设置");
        backButton.setOnClickListener(this);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        sipInput.setText(PrefsUtil.getString(this, "sip"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_button) {
            // Trimmed before saving, so "  host  " is stored as "host" and a blank input is stored
            // as "".
            PrefsUtil.putString(this, "sip", sipInput.getText().toString().trim());
        }
        // The back view also reaches this line and leaves the saved value unchanged.
        finish();
    }
}
