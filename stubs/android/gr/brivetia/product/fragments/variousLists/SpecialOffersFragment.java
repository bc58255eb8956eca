// Stand-in: the special-offers screen belongs to a module not in this part; SearchProducts2Recy only names it.
package gr.brivetia.product.fragments.variousLists;

import androidx.fragment.app.Fragment;

public class SpecialOffersFragment extends Fragment {
}
