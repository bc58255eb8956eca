// Stand-in for the expandable-fab library's ExpandableFabLayout (com.nambimobile.widgets.efab): holds the ExpandableFab at its bottom end and its FabOptions stacked above it, shown while open.
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Takes only the first ExpandableFab child and one fixed arrangement with no overlay, while the
 * library's layout keeps separate portrait and landscape setups and can show an overlay behind the
 * open options.
 */
public class ExpandableFabLayout extends ViewGroup {

    private final float dp;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG), box = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean open;

    public ExpandableFabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        text.setTextSize(14 * dp);
        text.setColor(Color.WHITE);
        box.setColor(Color.parseColor("#CC333333"));
        setClipChildren(false);
    }

    public boolean isOpen() {
        return open;
    }

    void open() {
        open = true;
        fab().animate().rotation(45f).setDuration(ExpandableFab.OPENING_MS);
        for (View option : options()) {
            option.setVisibility(VISIBLE);
            option.setAlpha(0f);
            option.animate().alpha(1f).setDuration(ExpandableFab.OPENING_MS).setUpdateListener(a -> invalidate());
        }
    }

    public void close() {
        open = false;
        if (fab() != null)
            fab().animate().rotation(0f).setDuration(ExpandableFab.CLOSING_MS);
        for (View option : options())
            option.animate().alpha(0f).setDuration(ExpandableFab.CLOSING_MS).setUpdateListener(a -> invalidate())
                    .withEndAction(() -> option.setVisibility(open ? VISIBLE : GONE));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof FabOption)
            child.setVisibility(open ? VISIBLE : GONE);
    }

    private ExpandableFab fab() {
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof ExpandableFab)
                return (ExpandableFab) getChildAt(i);
        return null;
    }

    private java.util.List<View> options() {
        java.util.List<View> options = new java.util.ArrayList<>();
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof FabOption)
                options.add(getChildAt(i));
        return options;
    }

    private float labelWidth(View option) {
        CharSequence label = option.getContentDescription();
        return label == null || label.length() == 0 ? 0 : text.measureText(label.toString()) + 24 * dp;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ExpandableFab fab = fab();
        float width = 0, height = 8 * dp;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int size = (int) (dp * (child instanceof FabOption && fab != null ? fab.optionSize : FabSize.NORMAL).dp);
            child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            width = Math.max(width, size + labelWidth(child));
            height += size + 16 * dp;
        }
        setMeasuredDimension(resolveSize((int) (width + 16 * dp), widthSpec), resolveSize((int) height, heightSpec));
    }

    // The fab sits at the bottom end; the options go upwards above it, centred on the fab's middle.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ExpandableFab fab = fab();
        int centre = (int) (r - l - 8 * dp - FabSize.NORMAL.dp * dp / 2), bottom = (int) (b - t - 8 * dp);
        if (fab != null && fab.getVisibility() != GONE) {
            fab.layout(centre - fab.getMeasuredWidth() / 2, bottom - fab.getMeasuredHeight(), centre + fab.getMeasuredWidth() / 2, bottom);
            bottom -= fab.getMeasuredHeight() + 16 * dp;
        }
        for (View option : options()) {
            if (option.getVisibility() == GONE)
                continue;
            int half = option.getMeasuredWidth() / 2;
            option.layout(centre - half, bottom - option.getMeasuredHeight(), centre + half, bottom);
            bottom -= option.getMeasuredHeight() + 16 * dp;
        }
    }

    // Each shown option's label is drawn in a dark box to its start.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Labels are painted here from each option's contentDescription; in the library each
        // FabOption carries its own label view instead.
        super.dispatchDraw(canvas);
        for (View option : options()) {
            float width = labelWidth(option);
            if (option.getVisibility() == GONE || width == 0)
                continue;
            int alpha = (int) (255 * option.getAlpha());
            float right = option.getLeft() - 8 * dp, middle = (option.getTop() + option.getBottom()) / 2f;
            box.setAlpha(alpha * 0xCC / 255);
            text.setAlpha(alpha);
            canvas.drawRoundRect(right - width + 8 * dp, middle - 14 * dp, right, middle + 14 * dp, 4 * dp, 4 * dp, box);
            canvas.drawText(option.getContentDescription().toString(), right - width + 16 * dp, middle + 5 * dp, text);
        }
    }
}
