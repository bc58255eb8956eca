/*
 * Callback through which an adapter hands a ProductOrder to its host to be saved or deleted, and
 * asks the host to refresh its layout.
 */
package gr.brivetia.core.interfaces.adapterInterfaces;

import gr.brivetia.core.objects.ProductOrder;

public interface ProductOrderInterface {
    void onSaveProductOrderFromAdapter(ProductOrder productOrder);

    void onDeleteProductOrderFromAdapter(ProductOrder productOrder);

    void updateLayout();
}
