// Stand-in for the multiple-barcode scanner screen: scanning is a device, so codes are typed one after another.
package gr.brivetia.sidemenufeature.qrscan.activities;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.core.interfaces.ThreadInterface;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.ProductFTS;
import gr.brivetia.core.objects.ProductOrder;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.R;

public class ScanBarcodeMultipleActivity extends AppCompatActivity {
    private final DBUtils dbUtils = new DBUtils();
    private final Utils utils = new Utils();
    private EditText code;
    private TextView scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode_multiple);
        if (getIntent().getStringExtra("title") != null)
            setTitle(getIntent().getStringExtra("title"));
        code = findViewById(R.id.scan_code);
        scanned = findViewById(R.id.scan_list);
        findViewById(R.id.scan_add).setOnClickListener(v -> addCode());
        findViewById(R.id.scan_done).setOnClickListener(v -> finish());
        code.setOnEditorActionListener((v, actionId, event) -> {
            addCode();
            return true;
        });
    }

    /**
     * A code names a product by its code or its barcode; each scan is one + on its cart row.
     */
    private void addCode() {
        String text = code.getText().toString().trim();
        code.setText("");
        if (text.isEmpty())
            return;
        new ThreadInterface(text) {
            Product product;
            float portion;

            @Override
            public Runnable backgroundTask() {
                return () -> {
                    synchronized (dbUtils) {
                        product = dbUtils.getProductByCode(params[0]);
                        if (product == null)
                            for (ProductFTS hit : dbUtils.searchQuery("\"" + params[0].replace("\"", "") + "\"")) {
                                Product found = dbUtils.getProductByCode(hit.getCode());
                                if (found != null && params[0].equals(found.getBarcode()))
                                    product = found;
                            }
                        if (product == null)
                            return;
                        ProductOrder row = dbUtils.getProductOrderByCode(product.getCode());
                        portion = utils.checkForVariousPortionFields(true, row == null ? 0 : row.getPortion(),
                                product.getMultiplePortion(), product.getMinPortion(), product.isDecimalPortion());
                        if (row != null)
                            dbUtils.setProductOrderPortion(product.getCode(), portion);
                        else {
                            product.setPortion(portion);
                            dbUtils.insertProductOrder(utils.give_product_order(product));
                        }
                    }
                };
            }

            @Override
            public Runnable uiTask() {
                return () -> scanned.append((product == null ? getString(R.string.scan_unknown, params[0])
                        : product.getCode() + " " + product.getDescription() + ": " + utils.getPortionText(portion, portion % 1 != 0)) + "\n");
            }
        }.run();
    }
}
