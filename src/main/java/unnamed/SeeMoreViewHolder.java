/*
 * Holds the "see more" footer row and forwards clicks on its root layout to a callback that the
 * adapter supplies on each bind.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * @property seeMoreLayout Layout for setting onClick action.
 */

public final class SeeMoreViewHolder extends RecyclerView.ViewHolder {
   private final LinearLayout seeMoreLayout;

   public SeeMoreViewHolder(@NotNull View v) {
      super(v);
      Intrinsics.checkNotNullParameter(v, "view");
      View itemView =  this.itemView;
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      // Found through itemView, which is the same view passed to the constructor.
      LinearLayout linearLayout = (LinearLayout)itemView.findViewById(R.id.linear_layout_see_more_root);
      Intrinsics.checkNotNullExpressionValue(linearLayout, "itemView.linear_layout_see_more_root");
      seeMoreLayout = linearLayout;
   }

   public final void setSeeMoreClickListener(@NotNull final Function0<Unit> seeMoreViewOnClickListener) {
      Intrinsics.checkNotNullParameter(seeMoreViewOnClickListener, "seeMoreViewOnClickListener");
      // Each call replaces the previous listener, so only the latest callback fires. Until the
      // first call, the layout has no click handler set here.
      seeMoreLayout.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            seeMoreViewOnClickListener.invoke();
         }
      }));
   }
}
