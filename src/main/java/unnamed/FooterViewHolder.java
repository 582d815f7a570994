/*
 * Holds the footer row of a RecyclerView list and lets callers show or hide its clear-all layout,
 * which the constructor looks up once by the footer_parent_view id.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class FooterViewHolder
  extends RecyclerView.ViewHolder
{
  private final LinearLayout clearAllLayout;

  public FooterViewHolder(View paramView)
  {
    super(paramView);
    Intrinsics.checkParameterIsNotNull(paramView, "view");
    int i = R.id.footer_parent_view;
    clearAllLayout = (LinearLayout)paramView.findViewById(i);
  }

  public final LinearLayout getClearAllLayout()
  {
    return clearAllLayout;
  }

  /**
   * paramInt is a View visibility constant such as View.VISIBLE or View.GONE; it throws if the row
   * view has no footer_parent_view.
   */
  public final void setClearAllVisibility(int paramInt)
  {
    LinearLayout localLinearLayout = clearAllLayout;
    String str = "clearAllNotificationsRelativeLayout";
    Intrinsics.checkExpressionValueIsNotNull(localLinearLayout, str);
    localLinearLayout.setVisibility(paramInt);
  }
}
