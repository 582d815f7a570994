/*
 * Base RecyclerView adapter that can add one footer row after the items a subclass supplies.
 * getItemCount and getItemViewType both read hasFooter and getItems, so the footer sits at index
 * items.size() and is reported as view type 1.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;

import java.util.Collection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	@Override
	public int getItemViewType(int position) {
		if (hasFooter() && isFooterPosition(position)) {
			// footer view type
			return 1;
		} else {
			return super.getItemViewType(position);
		}
	}

	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}

	public abstract boolean hasFooter();

	@Override
	public int getItemCount() {
		// An empty list gets no footer row. For example, three items with a footer give a count of
		// 4, and position 3 is the footer.
		if (hasFooter() && (!getItems().isEmpty())) {
			return getItems().size() + 1;
		} else {
			return getItems().size();
		}
	}

	private boolean isFooterPosition(int position) {
		// Called only after hasFooter returns true. Since positions start at 0, the index equal to
		// the item count is the slot just after the last item.
		return position == getItems().size();
	}

	public abstract Collection<Object> getItems();

	protected final Context getAppContext() {
		Context context = DinnerTimePlusApplication.getContext();
		Intrinsics.checkExpressionValueIsNotNull(context, "DinnerTimePlusApplication.getAppContext()");
		return context;
	}
}
