// Stand-in for the expandable-fab library's FabSize (com.nambimobile.widgets.efab): sizes of the buttons.
package com.nambimobile.widgets.efab;

public enum FabSize {
    MINI(40), NORMAL(56);

    final int dp;

    FabSize(int dp) {
        this.dp = dp;
    }
}
