/*
 * Shows a help text chosen at run time: the "type" extra is turned into a string resource name and
 * looked up by name in this package.
 */
package com.fenravan.jjystore.mobile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.base.BaseActivity;

/**
 * 帮助: the help text of the extra "type" (string resource help_<type>, e.g. help_Store).
 */
public class ILSShop_HelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ((TextView) findViewById(R.id.title)).setText("帮助");
        findViewById(R.id.back).setOnClickListener(this);
        String type = getIntent().getStringExtra("type");
        // getIdentifier returns 0 when no resource has that name, e.g. an unknown type, and the
        // content view then keeps its layout text.
        int text = getResources().getIdentifier("help_" + type, "string", getPackageName());
        if (text != 0) {
            ((TextView) findViewById(R.id.content)).setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
