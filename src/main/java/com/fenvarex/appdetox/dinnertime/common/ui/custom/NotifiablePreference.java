package com.fenvarex.appdetox.dinnertime.common.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * A preference whose screen can be told from outside that its look changed (for example after a
 * new widget layout), so the list redraws it.
 */
public class NotifiablePreference extends Preference {

    public NotifiablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }
}
