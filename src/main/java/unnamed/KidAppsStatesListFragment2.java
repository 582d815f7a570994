/*
 * Sets up the inherited kid-apps list screen for time-limit tracking. setupComponent creates a
 * TimeLimitAppsPresenter bound to this view, and setupAdapter installs a
 * TrackingRestrictionAdapter. The getters return these through public fields. Each getter throws
 * an uninitialized-property exception if it is read before its setup method has run, so the setups
 * must run before either getter is used.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class KidAppsStatesListFragment2 extends KidAppsStatesListFragment implements KidAppsStatesListView2 {
   public AppTimeLimitView kidAppsStatesPresenter;
   public AppListAdapter kidAppsStatesAdapter;
   private HashMap viewCache;

   public void setKidAppsStatesPresenter(@NotNull AppTimeLimitView presenter) {
      Intrinsics.checkNotNullParameter(presenter, "<set-?>");
      kidAppsStatesPresenter = presenter;
   }

   @Override
   public  AppTimeLimitView getPresenter() {
      AppTimeLimitView presenter = this.kidAppsStatesPresenter;
      // The null check turns an early read into an exception that names the property, instead of
      // handing null to the caller.
      if(presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("kidAppsStatesListPresenter");
      }

      return presenter;
   }

   @Override
   public AppListAdapter getAdapter() {
      AppListAdapter adapter = this.kidAppsStatesAdapter;
      if(adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("kidAppsStatesListAdapter");
      }

      return adapter;
   }

   public void setKidAppsStatesAdapter(@NotNull AppListAdapter adapter) {
      Intrinsics.checkNotNullParameter(adapter, "<set-?>");
      kidAppsStatesAdapter = adapter;
   }

 
   @Override
   public void setupComponent() {
      this.setKidAppsStatesPresenter(new TimeLimitAppsPresenter((KidAppsStatesListView2)this));
   }


   @Override
   public void setupAdapter() {
      this.setKidAppsStatesAdapter((AppListAdapter)(new TrackingRestrictionAdapter()));
   }

   @Override
   public void clearCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearCache();
   }
}
