package com.symedor.mylocation.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows an empty state while its adapter has no items: a separate empty view
 * (setEmptyView), and/or a text drawn in the middle of the list itself (setEmptyText). It
 * follows the adapter's notifyDataSetChanged, so the empty state shows once the last item is
 * removed.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;
    private String emptyText;
    /**
     * While true the data is still loading, so no empty state is shown.
     */
    private boolean loading;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }
    };

    public CustomRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * Fills the empty view: its first ImageView shows imageRes, its first two TextViews the title
     * and the message.
     */
    public void setEmptyState(String title, String message, int imageRes, boolean loading) {
        this.loading = loading;
        if (emptyView instanceof ViewGroup) {
            List<View> views = new ArrayList<>();
            collectViews((ViewGroup) emptyView, views);
            int textIndex = 0;
            boolean imageSet = false;
            for (View view : views) {
                if (view instanceof ImageView && !imageSet) {
                    ((ImageView) view).setImageResource(imageRes);
                    imageSet = true;
                } else if (view instanceof TextView && textIndex < 2) {
                    ((TextView) view).setText(textIndex == 0 ? title : message);
                    textIndex++;
                }
            }
        }
        updateEmptyState();
    }

    /**
     * The text is drawn in the middle of this list while it is empty; the list keeps at least
     * room for it.
     */
    public void setEmptyText(String text, boolean loading) {
        this.emptyText = text;
        this.loading = loading;
        setMinimumHeight((int) (textPaint.getTextSize() * 2));
        setWillNotDraw(false);
        updateEmptyState();
    }

    private static void collectViews(ViewGroup group, List<View> views) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                collectViews((ViewGroup) child, views);
            }
        }
    }

    private boolean isEmpty() {
        return !loading && getAdapter() != null && getAdapter().getItemCount() == 0;
    }

    private void updateEmptyState() {
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (emptyText != null && isEmpty()) {
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(emptyText, getWidth() / 2f, baseline, textPaint);
        }
    }
}
