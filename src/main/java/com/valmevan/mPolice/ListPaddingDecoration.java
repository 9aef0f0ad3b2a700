/*
 * Spaces the rows of a RecyclerView. It converts 8 dp to pixels once, then gives every bound row a
 * bottom gap and gives the first row a top gap as well.
 */
package com.valmevan.mPolice;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a vertical list: a gap above the first row and below every row.
 */
public class ListPaddingDecoration extends RecyclerView.ItemDecoration {

    private static final int PADDING_DP = 8;
    private final int mPadding;

    public ListPaddingDecoration(@NonNull Context context) {
        // Rounds dp to the nearest pixel. At density 1.33, 8 × 1.33 = 10.64, and adding 0.5 gives
        // 11.14, which truncates to 11.
        mPadding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows without an adapter position, such as rows being removed, keep the offsets they were
        // given.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            outRect.top = mPadding;
        }
        // Only the bottom is padded between rows, so two neighbouring rows are one gap apart, not
        // two.
        outRect.bottom = mPadding;
    }
}
