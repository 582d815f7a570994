/*
 * Small alert window telling how many minutes remain before a time limit is up. startAlert stores
 * the count under a key read from a string resource, and updateMinutes reads it back from the
 * current or the new intent on create, on a new intent and on resume, refreshing the label once it
 * exists. Any pause finishes the alert.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.block;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarex.appdetox.dinnertime.target.ui.activity.base.TargetBaseActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

public final class TimeCounterAlertActivity extends TargetBaseActivity {

    private int remainingMinutes = 0;
    private TextView minutesLeftView = null;

    public TimeCounterAlertActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the views exist, so only the field is filled here; the label is set from it
        // further down.
        updateMinutes(null);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.time_alert);
        // TYPE_SYSTEM_ALERT makes the window draw above other apps.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // This second layout replaces the one set above, and all views looked up below come from
        // it.
        setContentView(R.layout.time_counter_alert_old);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((Button) this.findViewById(R.id.dismiss_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.minutesLeftView = (TextView) this.findViewById(R.id.minutes_left_text_view);
        TextView timeLeftView = (TextView) this.findViewById(R.id.time_left_text_view);
        TextView timeLimitsIsUpView = (TextView) this.findViewById(R.id.time_limits_is_up_text_view);

        this.minutesLeftView.setText(Integer.toString(remainingMinutes));
        // Because the count is an int, this holds only for exactly 1 minute, which switches to the
        // singular texts; other counts keep the layout's default texts.
        if (this.remainingMinutes > 0 && this.remainingMinutes <= 1) {
            timeLeftView.setText(R.string.minute_left);
            timeLimitsIsUpView.setText(R.string.before_time_limit_is_up);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateMinutes(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMinutes(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    /**
     * A null argument means the activity's own intent is used; a missing extra reads as 0 minutes.
     */
    private void updateMinutes(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }
        if (intent != null) {
            this.remainingMinutes = intent.getIntExtra(this.getString(R.string.remaining_minutes), 0);
            if (minutesLeftView != null) {
                this.minutesLeftView.setText(Integer.toString(this.remainingMinutes));
            }
        }
    }

    public static void startAlert(Context context, int remainingMinutes) {
        Intent intent = new Intent(context, TimeCounterAlertActivity.class);
        // Starting from a non-activity context needs a new task, and CLEAR_TASK empties that task
        // first.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra(context.getString(R.string.remaining_minutes), remainingMinutes);
        context.startActivity(intent);
    }
}
