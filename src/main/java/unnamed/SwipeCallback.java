/*
 * Lets notification rows be swiped away, passing each swiped row's adapter position to a
 * SwipeListener's removeNotification.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class SwipeCallback extends ItemTouchHelper.Callback {
   private final SwipeListener adapterListener;

   @Override
   public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      // drag flags up|down, swipe flags start|end; only notification rows can move
      return viewHolder instanceof NotificationViewHolder ? ItemTouchHelper.Callback.makeMovementFlags(3, 48) : 0;
   }

   @Override
   public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      // If the holder is no longer bound, getAdapterPosition returns RecyclerView.NO_POSITION, and
      // the listener receives that value unchanged.
      this.adapterListener.removeNotification(viewHolder.getAdapterPosition());
   }

   @Override
   public boolean isLongPressDragEnabled() {
      // Long presses do not start a drag, so the drag flags take effect only if a drag is started
      // explicitly on the ItemTouchHelper.
      return false;
   }

   @Override
   public boolean isItemViewSwipeEnabled() {
      return true;
   }

   @Override
   public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder targetViewHolder) {
      // Accepts every move without reordering anything in the adapter.
      return true;
   }

   public SwipeCallback(SwipeListener adapterListener) {
      super();
      this.adapterListener = adapterListener;
   }
}
