/*
 * Declares receivers for list changes by position: ranges inserted, removed or changed (with an
 * optional payload), and single-item moves.
 */
package android.recyclerview.widget;

public interface ListUpdateCallback {
   void onInserted(int position, int count);

   void onRemoved(int position, int count);

   void onMoved(int fromPosition, int toPosition);

   void onChanged(int position, int count, Object payload);
}
