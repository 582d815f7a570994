package unnamed;

import com.fenvarex.appdetox.dinnertimeplus.R;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment for editing timers and restriction settings.
 *
 * @property weekdaysTimeLimitView TextView needed to show weekdays timer.
 * @property weekendTimeLimitView TextView needed to show weekend timer.
 * @property todayUsageView TextView needed to show today's device usage.
 * @property allowedAppsCountView TextView needed to show user apps count that can be tracked.
 * @property permittedAppsLayout Layout with background of selected permitted apps.
 * @property weekendLayout Layout with background of selected weekend.
 * @property weekdaysLayout Layout with background of selected weekdays.
 * @property todayUsageContainer Container for today's usage.
 * @property timeLimitPresenter Time Restrictions Presenter.
 */

public final class AppTimeLimitFragment extends BaseFragment implements AppTimeLimitView2 {
   private TextView weekdaysTimeLimitView;
   private TextView weekendTimeLimitView;
   private TextView todayUsageView;
   private TextView allowedAppsCountView;
   private RelativeLayout permittedAppsLayout;
   private LinearLayout weekendLayout;
   private LinearLayout weekdaysLayout;
   private View todayUsageContainer;
   private TextView deviceNameView;
   private TimeRestrictionsActions timeLimitPresenter;
   private HashMap viewCache;

   /**
    * On create view inflate view and setUp onClick listeners.
    *
    * @return View of Timer fragment.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // The screen config is used as the navigator only when it is an AccountNavigator; otherwise
      // the presenter receives null.
      Object navigator = this.getScreenConfig();
      if (!(navigator instanceof AccountNavigator)) {
         navigator = null;
      }

      // The presenter is built before any view field is assigned; if its constructor calls back
      // into this view, the setters throw an uninitialized-property exception.
      timeLimitPresenter = (TimeRestrictionsActions) (new TimeRestrictionsPresenter((AppTimeLimitView2) this, (AccountNavigator) navigator));
      if (timeLimitPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("timeLimitPresenter");
      }
      // Registered as the lifecycle presenter so it follows this fragment's lifecycle callbacks.
      this.setPresenter((LifecyclePresenter) timeLimitPresenter);
      // attachToRoot is false because the fragment framework adds the returned view to the
      // container.
      View view = inflater.inflate(com.fenvarex.appdetox.dinnertimeplus.R.layout.fragment_app_time_limit,
              container, false);
      this.resetToolbar();
      Intrinsics.checkNotNullExpressionValue(view, "view");
      // These toolbar lookups are not checked; a missing id fails with a NullPointerException when
      // the listener is set.
      RelativeLayout toolbarCancel = (RelativeLayout)view.findViewById(R.id.actionbar_cancel);
      RelativeLayout toolbarOk = (RelativeLayout)view.findViewById(R.id.actionbar_done);
      View child = view.findViewById(R.id.device_name);
      Intrinsics.checkNotNullExpressionValue(child, "view.device_name");
      deviceNameView = (TextView)child;
      child = view.findViewById(R.id.weekdays_time_limit_value);
      Intrinsics.checkNotNullExpressionValue(child, "view.weekdays_time_limit_value");
      weekdaysTimeLimitView = (TextView)child;
      child = view.findViewById(R.id.weekend_time_limit_value);
      Intrinsics.checkNotNullExpressionValue(child, "view.weekend_time_limit_value");
      weekendTimeLimitView = (TextView)child;
      child = view.findViewById(R.id.usage_value);
      Intrinsics.checkNotNullExpressionValue(child, "view.usage_value");
      todayUsageView = (TextView)child;
      child = view.findViewById(R.id.tv_count_of_permitted_apps);
      Intrinsics.checkNotNullExpressionValue(child, "view.tv_count_of_permitted_apps");
      allowedAppsCountView = (TextView)child;
      child = view.findViewById(R.id.today_time);
      Intrinsics.checkNotNullExpressionValue(child, "view.today_time");
      todayUsageContainer = child;
      child = view.findViewById(R.id.weekend_time_limit);
      Intrinsics.checkNotNullExpressionValue(child, "view.weekend_time_limit");
      weekendLayout = (LinearLayout)child;
      child = view.findViewById(R.id.weekdays_time_limit);
      Intrinsics.checkNotNullExpressionValue(child, "view.weekdays_time_limit");
      weekdaysLayout = (LinearLayout)child;
      child = view.findViewById(R.id.relative_layout_root_permitted_apps);
      Intrinsics.checkNotNullExpressionValue(child, "view.relative_layout_root_permitted_apps");
      permittedAppsLayout = (RelativeLayout)child;
      // Cancel discards the unsaved edits and leaves.
      toolbarCancel.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            // The presenter field is read when the click happens, so listeners always use the
            // presenter currently assigned.
            timeLimitPresenter.discardChanges();
         }
      }));
      toolbarOk.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            // Saving is handled entirely by the presenter; this fragment holds no restriction
            // state of its own.
            timeLimitPresenter.saveRestrictions();
         }
      }));
      if (weekendLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("weekendTimeLimitLinearLayout");
      }
      weekendLayout.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            timeLimitPresenter.openWeekendLimit();
         }
      }));
      if (weekdaysLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("weekdaysTimeLimitLinearLayout");
      }
      weekdaysLayout.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            timeLimitPresenter.openWeekdaysLimit();
         }
      }));
      if (permittedAppsLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("permittedAppsRootRelativeLayout");
      }
      permittedAppsLayout.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            timeLimitPresenter.onWeekendSelected();
         }
      }));
      return view;
   }

   /**
    * Set weekdays timer view text.
    *
    * @param timeLimit New weekdays timer string.
    */
   @Override
   public void setWeekdaysTimeLimit(String timeLimit) {
      // Each setter needs onCreateView to have run; before that the view field is unset and the
      // call throws.
      Intrinsics.checkNotNullParameter(timeLimit, "timeLimit");
      if (weekdaysTimeLimitView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("weekdaysTimeLimitTextView");
      }
      weekdaysTimeLimitView.setText((CharSequence)timeLimit);
   }

   /**
    * Set weekend timer view text.
    *
    * @param timeLimit New weekend timer string.
    */
   @Override
   public void setWeekendTimeLimit(String timeLimit) {
      Intrinsics.checkNotNullParameter(timeLimit, "timeLimit");
      if (weekendTimeLimitView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("weekendTimeLimitTextView");
      }
      weekendTimeLimitView.setText((CharSequence) timeLimit);
   }

   /**
    * Set count of used device time string.
    *
    * @param todayUsage String of used device time.
    */
   @Override
   public void setTodayUsage(String todayUsage) {
      Intrinsics.checkNotNullParameter(todayUsage, "todayUsage");
      if (todayUsageView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("todayUsageValueTextView");
      }
      todayUsageView.setText((CharSequence) todayUsage);
   }

   /**
    * Appends string to device usage view.
    *
    * @param todayUsage String of used device time.
    */
   @Override
   public void appendTodayUsage(SpannableString todayUsage) {
      Intrinsics.checkNotNullParameter(todayUsage, "todayUsage");
      if (todayUsageView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("todayUsageValueTextView");
      }
      // Keeps the existing text and spans; for example, "1h" followed by an append of " left"
      // shows "1h left".
      todayUsageView.append((CharSequence) todayUsage);
   }

   /**
    * Method set text to the allowed applications count view.
    *
    * @param countOfAllowedAppsForTracking Formatted string for displaying allowed apps count.
    */
   @Override
   public void setAllowedAppsCount(String countOfAllowedAppsForTracking) {
      Intrinsics.checkNotNullParameter(countOfAllowedAppsForTracking, "countOfAllowedAppsForTracking");
      if (allowedAppsCountView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("countOfAllowedAppsForTrackingTextView");
      }
      allowedAppsCountView.setText((CharSequence)countOfAllowedAppsForTracking);
   }

   /**
    * Method sets LayoutParams to the used device time container.
    *
    * @param layoutParams Layout parameters that sets to the used device time container.
    */
   @Override
   public void setTodayUsageLayoutParams(ViewGroup.LayoutParams layoutParams) {
      Intrinsics.checkNotNullParameter(layoutParams, "layoutParams");
      if (todayUsageContainer == null) {
         Intrinsics.throwUninitializedPropertyAccessException("todayUsageView");
      }
      // Setting layout params makes the container lay itself out again.
      todayUsageContainer.setLayoutParams(layoutParams);
   }
   /**
    * Method returns LayoutParams of the used device time container.
    *
    * @return Layout parameters that belongs to the used device time container.
    */
   @Override
   public ViewGroup.LayoutParams getTodayUsageLayoutParams() {
      if (todayUsageContainer == null) {
         Intrinsics.throwUninitializedPropertyAccessException("todayUsageView");
      }
      // Returns the live object, not a copy.
      ViewGroup.LayoutParams layoutParams = todayUsageContainer.getLayoutParams();
      // Throws if the container has no layout params yet.
      Intrinsics.checkNotNullExpressionValue(layoutParams, "todayUsageView.layoutParams");
      return layoutParams;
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
      // The cache is cleared after super.onDestroyView, so no cached view outlives the fragment's
      // view.
      this.clearCache();
   }
}
