package com.fenravan.jjystore.mobile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.base.BaseActivity;

/**
 * 生鲜发货: nothing in the app says what this screen holds; it shows its title and goes back.
 */
public class ILSShop_FreshActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh);
        ((TextView) findViewById(R.id.title)).setText("生鲜发货");
        // Only the back button has a listener, so any click just closes the screen.
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
