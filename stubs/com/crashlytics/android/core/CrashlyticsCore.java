/*
 * Stand-in for com.crashlytics.android.core.CrashlyticsCore (Fabric Crashlytics, not served by any
 * package registry here). Written from the app's call new CrashlyticsCore.Builder().disabled(..)
 * .build(). The stand-in never reports anything, so the disabled flag is only kept.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {
    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
