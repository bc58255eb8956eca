/*
 * Callback through which an adapter hands a Product to its host to be saved or deleted.
 */
package gr.brivetia.core.interfaces.adapterInterfaces;

import gr.brivetia.core.objects.Product;

public interface ProductInterface {
    void onSaveProductFromAdapter(Product product);

    void onDeleteProductFromAdapter(Product product);
}
