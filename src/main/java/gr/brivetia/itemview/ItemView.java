/*
 * Hosts a GeneralItemviewFragment in itemview_container and hands it the launching Intent's extras
 * as its arguments.
 */
package gr.brivetia.itemview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.itemview.fragments.GeneralItemviewFragment;

public class ItemView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itemview);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding another would duplicate it.
        if (savedInstanceState == null) {
            GeneralItemviewFragment fragment = new GeneralItemviewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.itemview_container, fragment).commit();
        }
    }
}
