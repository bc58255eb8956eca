// Stand-in for the expandable-fab library's ExpandableFab (com.nambimobile.widgets.efab): a round button that opens and closes its layout's options.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Extends ImageButton, whereas the library's ExpandableFab is a FloatingActionButton; its look is
 * fixed by round() here, and custom XML attributes passed in attrs are not read.
 */
public class ExpandableFab extends ImageButton {

    static final long OPENING_MS = 250, CLOSING_MS = 250;

    FabSize optionSize = FabSize.NORMAL;
    private OnClickListener clickListener;

    public ExpandableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        round(this);
        setShadowPaddingEnabled(true);
        super.setOnClickListener(v -> {
            if (clickListener != null)
                clickListener.onClick(v);
            if (isEnabled() && getParent() instanceof ExpandableFabLayout) {
                ExpandableFabLayout layout = (ExpandableFabLayout) getParent();
                if (layout.isOpen())
                    layout.close();
                else
                    layout.open();
            }
        });
    }

    // The given listener runs first, then the layout opens or closes.
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setFabOptionSize(FabSize size) {
        optionSize = size;
        requestLayout();
    }

    public long getClosingAnimationDurationMs() {
        return CLOSING_MS;
    }

    public void setShadowPaddingEnabled(boolean enabled) {
        setElevation(enabled ? 6 * getResources().getDisplayMetrics().density : 0);
    }

    // Oval background in a plain colour, and a white "+" when the layout gives no icon.
    static void round(ImageButton button) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(Color.parseColor("#455A64"));
        button.setBackground(oval);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (button.getDrawable() == null) {
            Path plus = new Path();
            plus.addRect(10, 4, 14, 20, Path.Direction.CW);
            plus.addRect(4, 10, 20, 14, Path.Direction.CW);
            ShapeDrawable icon = new ShapeDrawable(new PathShape(plus, 24, 24));
            icon.getPaint().setColor(Color.WHITE);
            int size = (int) (24 * button.getResources().getDisplayMetrics().density);
            icon.setIntrinsicWidth(size);
            icon.setIntrinsicHeight(size);
            button.setImageDrawable(icon);
        }
    }
}
