// Stand-in for the camera barcode/QR scanner: a camera is a device, so the code is typed and returned as "result".
package gr.brivetia.product.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.product.R;

public class ScanQrActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        EditText code = findViewById(R.id.scan_qr_code);
        findViewById(R.id.scan_qr_ok).setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            if (text.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("result", text));
            }
            finish();
        });
    }
}
