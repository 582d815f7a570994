/*
 * Supplies the three report tabs. A page position is read as a ReportType ordinal. Each page gets
 * a new KidDeviceReportFragment from newInstance, and each title comes from a string resource
 * loaded with the application context.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenvarex.appdetox.dinnertime.common.DinnerTimePlusApplication;
import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReportsPagerAdapter extends FragmentPagerAdapter {


    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }


    }

    public static final Companion Companion;
    

    @Override
    public Fragment getItem(int position) {
        // The position must be 0 to 2. This matches getCount and the three ReportType constants in
        // declaration order.
        ReportType reportType = ReportType.values()[position];
        return (Fragment) KidDeviceReportFragment.Companion.newInstance(reportType);
    }
    

    @Override
    public CharSequence getPageTitle(int position) {
        ReportType reportType = ReportType.values()[position];
        CharSequence title;
        switch (reportType) {
            case TODAY:
                title = (CharSequence)this.getStringRes(R.string.reports_title_today);
                break;
            case YESTERDAY:
                title = (CharSequence)this.getStringRes(R.string.reports_title_yesterday);
                break;
            case LAST_WEEK:
                title = (CharSequence)this.getStringRes(R.string.reports_title_last_7_days);
                break;
            default:
            	// Every constant has a case, so this is reached only if a ReportType is added
            	// without a title here.
            	throw new NoWhenBranchMatchedException();
        }

        return title;
    }

    @Override
    public int getCount() {
        // Must equal the number of ReportType constants, or values()[position] goes out of range.
        return 3;
    }
    static {
    	Companion = new Companion(null);
    	
    }
    private final String getStringRes(int resId) {
        String string = DinnerTimePlusApplication.getContext().getString(resId);
        Intrinsics.checkExpressionValueIsNotNull(string, "DinnerTimePlusApplicatio\u2026ontext().getString(resId)");
        return string;
    }
    
    public ReportsPagerAdapter(FragmentManager fm) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the visible page is resumed,
        // and the other pages stay started.
        super((FragmentManager)fm, 1);

        Intrinsics.checkParameterIsNotNull(fm, "fm");

    }
}
