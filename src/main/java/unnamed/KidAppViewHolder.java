/*
 * Holds the views of one grid cell (root layout, icon, name and status indicator) and lets the
 * adapter fill them and attach tap and long-press actions. The view references are found once in
 * the constructor and reused whenever the holder is recycled. bindClickListeners replaces both
 * listeners on the root layout on every bind, so a recycled holder reports the application it
 * currently shows.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class KidAppViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    /**
     * Set by the adapter only while it is in selection mode, so outside that mode it keeps
     * whatever value the last selection-mode bind left.
     */
    private boolean selected;
    private ImageView iconView;
    private ImageView indicatorView;
    private RelativeLayout rootLayout;

    public KidAppViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.rootLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_root_kid_app_item);
        this.iconView = (ImageView) view.findViewById(R.id.iv_app_icon);
        this.nameView = (TextView) view.findViewById(R.id.app_name);
        this.indicatorView = (ImageView) view.findViewById(R.id.app_indicator);
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        TextView appNameTextView = this.nameView;
        Intrinsics.checkExpressionValueIsNotNull(appNameTextView, "appNameTextView");
        appNameTextView.setText((CharSequence) name);
    }

    public final void setIcon(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        this.iconView.setImageBitmap(bitmap);
    }

    public final void setIndicatorResource(int resId) {
        this.indicatorView.setImageResource(resId);
    }

    public final void bindClickListeners(Function0 onKidAppItemLongClicked, Function0 onKidAppItemClicked) {
        Intrinsics.checkParameterIsNotNull(onKidAppItemLongClicked, "onKidAppItemLongClicked");
        Intrinsics.checkParameterIsNotNull(onKidAppItemClicked, "onKidAppItemClicked");
        RelativeLayout root = this.rootLayout;
        // Both listener objects receive both functions. Because the long-click listener returns
        // true, a long press does not also fire the tap.
        root.setOnLongClickListener((View.OnLongClickListener) (new LongClickListener(onKidAppItemLongClicked, onKidAppItemClicked)));
        root.setOnClickListener((View.OnClickListener) (new ClickListener(onKidAppItemLongClicked, onKidAppItemClicked)));
    }
}
