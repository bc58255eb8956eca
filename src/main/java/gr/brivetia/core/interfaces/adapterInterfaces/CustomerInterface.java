/*
 * Callback through which an adapter hands a Customer to its host to be saved or deleted.
 */
package gr.brivetia.core.interfaces.adapterInterfaces;

import gr.brivetia.core.objects.Customer;

public interface CustomerInterface {
    void onSaveCustomerFromAdapter(Customer customer);

    void onDeleteCustomerFromAdapter(Customer customer);
}
