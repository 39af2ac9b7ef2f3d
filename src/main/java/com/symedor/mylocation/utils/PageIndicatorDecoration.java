/*
 * Draws a row of short lines under a horizontal RecyclerView, one line per adapter item, and
 * highlights the current page. getItemOffsets reserves bottom space for the row. onDrawOver
 * centers the row, draws every line white, then draws the active position in yellow. While
 * scrolling, the yellow is split between the current and the next line in proportion to how far
 * the first visible child has moved off screen. Sizes are dp values multiplied by the system
 * display density.
 */
package com.symedor.mylocation.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symedor.mylocation.R;

public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read from the system resources once when the class loads, so it reflects the default display
     * rather than the context passed in.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int bottomOffset;
    private final float strokeWidth;
    private final float lineLength;
    private final float spacing;
    private final Interpolator interpolator;
    private final Paint paint;
    private Context context;

    public PageIndicatorDecoration(Context context) {

        this.bottomOffset = (int) (16 * density);

        this.strokeWidth = 2 * density;
        this.lineLength = 16 * density;
        this.spacing = 4 * density;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.paint = new Paint();

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        this.context = context;
    }

    private void drawActiveIndicator(final Canvas c, final float left, final float top, final int position, final float transition, final int itemCount) {
        paint.setColor(ContextCompat.getColor(context, R.color.color_tumeric_yellow));

        final float step = lineLength + spacing;

        // At rest the whole current line is yellow. While swiping with transition t from 0 to 1,
        // the yellow on the current line shrinks from its left end, and the next line fills from
        // its left by t times its length. For example, with lineLength 16 and t 0.25, the current
        // line is yellow from 4 to 16 and the next line from 0 to 4.
        if (transition == 0) {
            final float x = left + position * step;
            c.drawLine(x, top, x + lineLength, top, paint);
        } else {
            final float x = left + position * step;
            c.drawLine(x + lineLength * transition, top, x + lineLength, top, paint);
            // The last position has no next line to fill.
            if (position < itemCount - 1) {
                c.drawLine(x + step, top, x + step + transition * lineLength, top, paint);
            }
        }
    }

    private void drawInactiveIndicators(final Canvas c, final float x, final float y, final int itemCount) {
        paint.setColor(ContextCompat.getColor(context, R.color.white));

        final float step = lineLength + spacing;
        float curX = x;

        for (int i = 0; i < itemCount; i++) {
            c.drawLine(curX, y, curX + lineLength, y, paint);
            curX += step;
        }
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item gets the same bottom offset, which leaves 16 dp below the items for the
        // indicator row.
        outRect.bottom = bottomOffset;
    }

    @Override
    public void onDrawOver(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        final float totalLength = lineLength * itemCount;
        // For example, 3 items at density 1 give 3 * 16 + 2 * 4 = 56 px, so on a 360 px wide list
        // the row starts at (360 - 56) / 2 = 152 px. Math.max keeps the gap count at 0 for an
        // empty adapter.
        final float paddingBetweenItems = Math.max(0, itemCount - 1) * spacing;
        final float indicatorTotalWidth = totalLength + paddingBetweenItems;
        final float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        final float indicatorPosY = parent.getHeight() - bottomOffset / 2F;

        // White lines are drawn first so that the active color paints over them.
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

        // The cast requires a LinearLayoutManager; ZoomCenterCardLayoutManager is one.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        // find active page (which should be highlighted)
        final int activePosition = layoutManager.findFirstVisibleItemPosition();
        // With no visible item, only the white row is shown.
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        final int left = activeChild.getLeft();
        final int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        final float progress = interpolator.getInterpolation(left * -1 / (float) width);

        // For example, a child 300 px wide at left -75 gives 75 / 300 = 0.25, which the
        // accelerate-decelerate curve maps to about 0.15 before it reaches here.
        drawActiveIndicator(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);

    }
}
