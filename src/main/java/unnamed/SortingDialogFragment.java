/*
 * A dialog for choosing whether reports use total time or number of launches. onCreateDialog makes
 * a SortingOrderPresenter with this fragment as its view and registers it with setPresenter. It
 * then inflates two radio buttons that forward their clicks to that presenter, and builds an
 * AlertDialog with a title, a cancel button and a closing action that calls presenter.onClose. The
 * presenter can set which option is checked through the two SortingView setters. Those setters
 * work only after onCreateDialog has stored the buttons; called earlier, they throw
 * UninitializedPropertyAccessException.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SortingDialogFragment extends BaseFragmentWithPresenter implements SortingView {
    private HashMap cachedViews;
    private RadioButton totalUsedTimeRadioButton;
    private RadioButton totalUsagesRadioButton;
    /**
     * The dialog built in onCreateDialog; the closing action is attached to it.
     */
    private AlertDialog alertDialog;

    @Override
    public void setTotalUsedTimeChecked(boolean usedTimeChecked) {
        // Throws if called before onCreateDialog has assigned the button.
        RadioButton radioButton = this.totalUsedTimeRadioButton;
        if (this.totalUsedTimeRadioButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("totalUsedTimeRadioButton");
        }

        radioButton.setChecked(usedTimeChecked);
    }

    @Override
    public void setTotalUsagesChecked(boolean usedCountChecked) {
        // The same precondition applies to the usages button.
        RadioButton radioButton = this.totalUsagesRadioButton;
        if (this.totalUsagesRadioButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("totalUsagesRadioButton");
        }

        radioButton.setChecked(usedCountChecked);
    }

    @Override
    public void clearCache() {
        HashMap views = this.cachedViews;
        if (this.cachedViews != null) {
            views.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new presenter is made on each dialog creation. The click handlers below capture this
        // local reference, not a field.
        SortingOrderView presenter = (SortingOrderView) new SortingOrderPresenter((SortingView)this);
        SortingOrderView sortingPresenter = presenter;
        this.setPresenter((BasePresenter) sortingPresenter);
        // The root is null because the AlertDialog owns the view; as a result, layout parameters
        // on the XML root are not applied.
        View view = LayoutInflater.from((Context)this.getActivity()).inflate(R.layout.reports_sorting_dialog, (ViewGroup)null);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        RadioButton timeButton = (RadioButton)view.findViewById(R.id.totalTime);
        Intrinsics.checkExpressionValueIsNotNull(timeButton, "view.totalTime");
        this.totalUsedTimeRadioButton = timeButton;
        RadioButton usagesButton = (RadioButton)view.findViewById(R.id.totalUsages);
        Intrinsics.checkExpressionValueIsNotNull(usagesButton, "view.totalUsages");
        this.totalUsagesRadioButton = usagesButton;
        RadioButton radioButton = this.totalUsedTimeRadioButton;
        if (this.totalUsedTimeRadioButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("totalUsedTimeRadioButton");
        }

        View.OnClickListener clickListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The click only tells the presenter. The checked state of both buttons can be set
                // through the setters above.
                sortingPresenter.sortByUsageTime();
            }
        });
        radioButton.setOnClickListener(clickListener);
        radioButton = this.totalUsagesRadioButton;
        if (this.totalUsagesRadioButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("totalUsagesRadioButton");
        }

        clickListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Count sorting goes through the same presenter instance.
                sortingPresenter.sortByUsageCount();
            }
        });
        radioButton.setOnClickListener(clickListener);
        AlertDialog.Builder builder = (new AlertDialog.Builder((Context)this.getActivity())).setTitle((CharSequence)this.getString(R.string.sorting_option)).setView(view);
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(acti\u2026           .setView(view)");
        // DialogExtensions adds a cancel button labelled with lbl_cancel.
        builder = DialogExtensions.withCancelButton(builder, R.string.lbl_cancel);
        AlertDialog createdDialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(createdDialog, "AlertDialog.Builder(acti\u2026                .create()");
        this.alertDialog = createdDialog;
        AlertDialog dialog = this.alertDialog;
        if (this.alertDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
        }

        Function0<Unit> closeAction = (Function0<Unit>)(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sortingPresenter.onClose();
                return Unit.INSTANCE;
            }
        });
        // presenter.onClose runs through the positive action that DialogExtensions attaches to the
        // created dialog.
        DialogExtensions.setPositiveAction(dialog, closeAction);
        dialog = this.alertDialog;
        if (this.alertDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
        }

        // Returns the same dialog object kept in alertDialog.
        return (Dialog)dialog;
    }
}
