/*
 * Declares hooks that draw an item view offset by dX and dY beneath or above a RecyclerView, and
 * that select or reset that view.
 */
package android.recyclerview.widget;

import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public interface ItemTouchUIUtil {
   void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

   void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

   void clearView(View view);

   void onSelected(View view);
}
