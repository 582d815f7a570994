/*
 * Lists scheduled breaks in a RecyclerView and forwards list and menu actions to a
 * ScheduledBreaksPresenter. onCreateView builds the presenter, using this fragment as its view and
 * the screen config as its navigator when that config fits. It then inflates the layout, sets up
 * the toolbar and attaches a stable-id adapter. The adapter's callbacks and the add menu item
 * reach the presenter through getScheduledBreaksPresenter. The presenter calls back through
 * showScheduledBreaks, setAdditionalProgressVisibility and findViewHolderForItemId. Every
 * view-backed field is set in onCreateView, so these methods throw
 * UninitializedPropertyAccessException if they are called before it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvarex.appdetox.dinnertimeplus.R;
import com.fenvarex.shared.objectmodel.ScheduledBreak;

import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduledBreaksFragment extends BaseFragment implements ScheduledBreaksView {
   private LinearLayoutManager linearLayoutManager;
   /**
    * Assigned in onCreateView and read by the adapter and menu callbacks through the static
    * accessor below.
    */
   private ScheduledBreaksContract scheduledBreaksPresenter;
   private ScheduledBreaksAdapter scheduledBreaksAdapter;
   private RecyclerView recyclerView;
   private ProgressBar additionalProgressBar;
   private HashMap viewCache;

   /**
    * Used by the anonymous listeners; throws if onCreateView has not yet created the presenter.
    */
   public static final ScheduledBreaksContract getScheduledBreaksPresenter(ScheduledBreaksFragment fragment) {
      ScheduledBreaksContract presenter = fragment.scheduledBreaksPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scheduledBreaksPresenter");
      }
      return presenter;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Without this, the fragment never receives onCreateOptionsMenu below.
      this.setHasOptionsMenu(true);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // The screen config becomes the presenter's navigator only if it implements
      // TimeLimitNavigator; otherwise null is passed.
      Object host = this.getScreenConfig();
      this.scheduledBreaksPresenter = (ScheduledBreaksContract)(new ScheduledBreaksPresenter((ScheduledBreaksView)this, (TimeLimitNavigator)(!(host instanceof TimeLimitNavigator) ? null : host)));
      ScheduledBreaksContract presenter = this.scheduledBreaksPresenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scheduledBreaksPresenter");
      }
      // Registered with the base fragment right after construction, before any view is inflated.
      this.setPresenter(presenter);
      View view = inflater.inflate(R.layout.fragment_scheduled_breaks, container, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      Toolbar toolbar = view.findViewById(R.id.toolbar);
      Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
      this.setupToolbar(toolbar);
      // Built from the activity context and attached to the RecyclerView at the end of this
      // method.
      this.linearLayoutManager = new LinearLayoutManager((Context)this.getActivity());
      View recyclerViewFound = view.findViewById(R.id.recycler_view_scheduled_breaks);
      Intrinsics.checkExpressionValueIsNotNull(recyclerViewFound, "view.recycler_view_scheduled_breaks");
      this.recyclerView = (RecyclerView)recyclerViewFound;
      ProgressBar progressBar = view.findViewById(R.id.progress_bar_additional_scheduled_breaks);
      Intrinsics.checkExpressionValueIsNotNull(progressBar, "view.progress_bar_additional_scheduled_breaks");
      this.additionalProgressBar = progressBar;
      ScheduledBreaksAdapter adapter = new ScheduledBreaksAdapter();
      // Must come before setAdapter, because RecyclerView rejects stable-id changes once an
      // adapter has observers. Also, findViewHolderForItemId only finds holders when ids are
      // stable.
      adapter.setHasStableIds(true);
      // Each callback passes the adapter position on. A click calls onBreakSelected, delete calls
      // onBreakEditRequested, and toggling calls setBreakEnabled with the new state.
      adapter.setListener((ScheduledBreaksListener)(new ScheduledBreaksListener() {
         @Override
         public void onItemClick(int position) {
            ScheduledBreaksFragment.getScheduledBreaksPresenter(ScheduledBreaksFragment.this).onBreakSelected(position);
         }

         @Override
         public void onDelete(int position) {
            ScheduledBreaksFragment.getScheduledBreaksPresenter(ScheduledBreaksFragment.this).onBreakEditRequested(position);
         }

         @Override
         public void onEnabledChanged(int position, boolean enabled) {
            ScheduledBreaksFragment.getScheduledBreaksPresenter(ScheduledBreaksFragment.this).setBreakEnabled(position, enabled);
         }
      }));
      this.scheduledBreaksAdapter = adapter;
      RecyclerView recyclerView = this.recyclerView;
      if (recyclerView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scheduledBreaksRecyclerView");
      }

      ScheduledBreaksAdapter scheduledBreaksAdapter = this.scheduledBreaksAdapter;
      if (scheduledBreaksAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scheduledBreaksAdapter");
      }

      // The adapter and the layout manager are attached only after both are built.
      recyclerView.setAdapter((RecyclerView.Adapter)scheduledBreaksAdapter);
      LinearLayoutManager layoutManager = this.linearLayoutManager;
      if (layoutManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("linearLayoutManager");
      }
      recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
      return view;
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      Intrinsics.checkParameterIsNotNull(menu, "menu");
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // Clears earlier items so repeated calls do not duplicate the add item.
      menu.clear();
      inflater.inflate(R.menu.add_scheduled_break, menu);
      MenuItem menuAddApp = menu.findItem(R.id.add_app);
      // If the inflated menu has no add_app item, no click handling is installed.
      if (menuAddApp != null) {
         menuAddApp.setOnMenuItemClickListener((MenuItem.OnMenuItemClickListener)(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
               ScheduledBreaksFragment.getScheduledBreaksPresenter(ScheduledBreaksFragment.this).onAddBreakClicked();
               // Returning true marks the click as handled.
               return true;
            }
         }));
      }

      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public void showScheduledBreaks(List<? extends ScheduledBreak> scheduledBreaks) {
      Intrinsics.checkParameterIsNotNull(scheduledBreaks, "scheduledBreaks");
      ScheduledBreaksAdapter adapter = this.scheduledBreaksAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scheduledBreaksAdapter");
      }
      // Replaces the adapter's data; calling this before onCreateView throws.
      adapter.setScheduledBreaks(scheduledBreaks);
   }

   @Override
   public void setAdditionalProgressVisibility(int visibility) {
      ProgressBar progressBar = this.additionalProgressBar;
      if (progressBar == null) {
         Intrinsics.throwUninitializedPropertyAccessException("additionalProgressBar");
      }
      // Expects a View visibility constant such as View.VISIBLE or View.GONE.
      progressBar.setVisibility(visibility);
   }

   @Override
   public ScheduledBreakViewHolder findViewHolderForItemId(long itemId) {
      RecyclerView recyclerView = this.recyclerView;
      if (recyclerView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scheduledBreaksRecyclerView");
      }
      RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(itemId);
      // Null when no holder for that id is currently laid out, or when the holder is of another
      // type.
      return (ScheduledBreakViewHolder)(holder instanceof ScheduledBreakViewHolder ? holder : null);
   }

   @Override
   public void clearCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The cache is cleared only after the base class has torn down the view.
      this.clearCache();
   }
}
