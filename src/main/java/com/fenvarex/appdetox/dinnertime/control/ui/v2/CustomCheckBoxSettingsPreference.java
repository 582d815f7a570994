/*
 * Checkbox preference that uses the preference_custom layout and writes its summary into the view
 * with id preference_title. setSummary only stores the text, and onBindViewHolder writes it when
 * the row is bound, so a new summary appears on the next bind.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;

import com.fenvarex.appdetox.dinnertimeplus.R;

import androidx.preference.PreferenceViewHolder;

public final class CustomCheckBoxSettingsPreference extends CheckBoxPreference {

    @Nullable
    private String summaryText;

    public CustomCheckBoxSettingsPreference(@NonNull Context context) {
        super(context);

        // All three constructors set the same layout, which onBindViewHolder searches for
        // preference_title.
        setLayoutResource(R.layout.preference_custom);
    }

    public CustomCheckBoxSettingsPreference(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        setLayoutResource(R.layout.preference_custom);
    }

    public CustomCheckBoxSettingsPreference(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutResource(R.layout.preference_custom);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The lookup is skipped when the holder or its item view is null; if the layout has no
        // preference_title view, nothing is written.
        TextView titleView = (holder != null && holder.itemView != null)
                ? (TextView) holder.itemView.findViewById(R.id.preference_title)
                : null;

        if (titleView != null)
            titleView.setText(summaryText);
    }

    @Override
    public void setSummary(CharSequence summary) {
        // A null summary is stored as the text "null"; the base class summary is never set here.
        summaryText = String.valueOf(summary);
    }
}
