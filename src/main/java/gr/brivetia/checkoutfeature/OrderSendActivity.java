/*
 * Shows a title and message taken from the launching intent's "title" and "msg" extras. The OK
 * button goes through onBackPressed, which opens the main screen with Utils.openCleanMain and then
 * finishes this activity.
 */
package gr.brivetia.checkoutfeature;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.core.utils.Utils;

public class OrderSendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_send);
        ((TextView) findViewById(R.id.order_send_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.order_send_msg)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.order_send_ok).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        new Utils().openCleanMain(this);
        finish();
    }
}
