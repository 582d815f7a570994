/*
 * Shows one page of a two-page guide, chosen by the position argument, that sends the user to
 * system settings to grant permissions. Page 0 opens this app's details settings and moves the
 * host's view pager to page 1. Page 1 opens either a fixed security-center app or the same details
 * settings, depending on the app_type argument. Its finish button clears the task, opens the
 * report summary and enables restrictions through the core. Arguments are read in onCreate, and
 * onCreateView builds the page from them.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.activation.XiaomiGuideFragmentActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.reports.ReportSummaryActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

public class XiaomiGuideFragment extends CoreBaseFragment {

    /**
     * Used as the log tag when a settings launch fails.
     */
    public final String tag = XiaomiGuideFragment.class.getName();
    /**
     * Page index from the arguments; -1 when absent, which builds no view.
     */
    int position;
    /**
     * Stays null when app_type is absent or outside the enum's ordinal range.
     */
    private FeatureArea vendor;
    private TextView titleView;
    private ImageView imageView;
    private Button moveButton;
    private Button nextButton;

    public static XiaomiGuideFragment newInstance(int position, int type) {
        XiaomiGuideFragment fragment = new XiaomiGuideFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("app_type", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.position = getArguments().getInt("position", -1);

        int type = getArguments().getInt("app_type", -1);

        // The bounds check turns an out-of-range ordinal into null instead of an
        // ArrayIndexOutOfBoundsException; for example the default -1 leaves vendor null.
        if (type >= 0 && type < FeatureArea.values().length) {
            vendor = FeatureArea.values()[type];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;

        // Both pages share one layout. Any other position leaves view null, the second switch then
        // does nothing, and null is returned.
        switch (this.position) {
            case 0:
            case 1: {
                view = inflater.inflate(R.layout.xiaomi_guide_holder, container, false);
                titleView = view.findViewById(R.id.guide_title_1);
                imageView = view.findViewById(R.id.guide_image);
                moveButton = view.findViewById(R.id.move_btn);
                nextButton = view.findViewById(R.id.next_btn);
            }
        }

        switch (this.position) {
            case 0: {
                titleView.setText(R.string.title_desc_permission);
                imageView.setImageResource(R.drawable.xiaomi_img_00);
                moveButton.setText(R.string.enable_display_popup_window);
                moveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any failure to start the settings screen is only logged, and the page
                        // stays as it is.
                        try {
                            Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.parse("package:" + XiaomiGuideFragment.this.getActivity().getPackageName()));
                            XiaomiGuideFragment.this.startActivity(localIntent);
                        } catch (Exception e) {
                            CrashLogger.logError(XiaomiGuideFragment.this.tag, e);
                        }
                    }
                });
                nextButton.setText(R.string.next);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    // Assumes the host is XiaomiGuideFragmentActivity and advances its pager to
                    // the second page.
                    public void onClick(View view) {
                        ((XiaomiGuideFragmentActivity) getActivity()).getViewPager().setCurrentItem(1);
                    }
                });
                break;
            }
            case 1: {
                titleView.setText(R.string.title_desc_autostart);
                imageView.setImageResource(R.drawable.xiaomi_img_01);
                moveButton.setText(R.string.allow_dinnertime_plus_autostart);
                moveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the SECURITY area launches the security-center package; a null
                        // vendor or any other area falls back to the app details screen.
                        if (vendor == FeatureArea.SECURITY) {
                            try {
                                // getLaunchIntentForPackage returns null when the package is not
                                // installed; any exception from launching shows a toast and is
                                // logged.
                                Intent launchIntentForPackage = getActivity().getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");
                                startActivity(launchIntentForPackage);
                            } catch (Exception e) {
                                Toaster.showLongToast(getActivity(), R.string.err_not_found_settings_app);
                                CrashLogger.logError(tag, e);
                            }
                        } else {
                            try {
                                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.parse("package:" + XiaomiGuideFragment.this.getActivity().getPackageName()));
                                XiaomiGuideFragment.this.startActivity(localIntent);
                            } catch (Exception e) {
                                CrashLogger.logError(XiaomiGuideFragment.this.tag, e);
                            }
                        }
                    }
                });

                nextButton.setText(R.string.finish_setup);
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ReportSummaryActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                        // back cannot return to the guide.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();

                        // Called after finish, and still works because getCoreService reads the
                        // CoreHolder singleton rather than the activity.
                        getCoreService().setRestrictionsEnabled(true);
                    }
                });
                break;
            }
        }

        return view;
    }

}
