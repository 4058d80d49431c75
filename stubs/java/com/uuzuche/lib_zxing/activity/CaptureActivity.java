// Stand-in for lib_zxing's CaptureActivity, the QR scanner. There is no camera: the user types the
// code printed on the car (EditText android.R.id.edit) and presses 确定 (android.R.id.button1).
// The caller gets extras result_type 1 with result_string, or result_type 2 when nothing was
// entered (nothing could be read).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        final EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        code.setHint("请输入车身上的二维码编号");
        code.setSingleLine(true);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                Intent data = new Intent();
                if (TextUtils.isEmpty(text)) {
                    data.putExtra("result_type", 2);
                } else {
                    data.putExtra("result_type", 1);
                    data.putExtra("result_string", text);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(code);
        layout.addView(ok);
        setContentView(layout);
    }
}
