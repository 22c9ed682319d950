/*
 * Stand-in for the camera code scanner (com.dtr.zxing.activity.CaptureActivity), which no registry
 * serves: a plain screen where the code is typed instead of scanned. Confirm returns RESULT_OK with
 * the code under "resultcode", the key every caller reads; back returns RESULT_CANCELED. Its views
 * are built in code (the input is android.R.id.edit, the confirm button android.R.id.button1), so
 * it owns no resources.
 */
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText codeInput = new EditText(this);
        codeInput.setId(android.R.id.edit);
        codeInput.setHint("请输入条码");
        codeInput.setSingleLine(true);
        Button confirmButton = new Button(this);
        confirmButton.setId(android.R.id.button1);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("resultcode", codeInput.getText().toString()));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(codeInput);
        layout.addView(confirmButton);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }
}
