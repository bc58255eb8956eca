// Stand-in for the expandable-fab library's FabOption (com.nambimobile.widgets.efab): a round option button whose label is its contentDescription.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FabOption extends ImageButton {

    public FabOption(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExpandableFab.round(this);
    }
}
