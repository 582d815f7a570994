/*
 * A settings row that forwards clicks to one optional callback. Each bind wires the whole row and,
 * if the layout has one, the upgrade button inside it, and both call whatever callback setListener
 * last stored; while that callback is null, clicks do nothing.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.v2.settings;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.fenvarex.appdetox.dinnertimeplus.R;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class PurchaseInfoPreference extends Preference {
    /**
     * Read at click time, not at bind time, so a callback set after the row is already shown still
     * takes effect.
     */
    private Function0<Unit> listener;

    public PurchaseInfoPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View itemView;
        if (holder != null) {
            itemView = holder.itemView;
            if (itemView != null) {
                itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Function0<Unit> currentListener = PurchaseInfoPreference.this.listener;
                        if (currentListener != null) {
                            currentListener.invoke();
                        }

                    }
                }));
            }
        }

        if (holder != null) {
            itemView = holder.itemView;
            if (itemView != null) {
                // The lookup gives null when the bound layout has no such button, and then only
                // the row click is wired.
                Button upgradeButton = (Button) itemView.findViewById(R.id.btn_upgrade_to_family_pack);
                if (upgradeButton != null) {
                    upgradeButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Function0<Unit> currentListener = PurchaseInfoPreference.this.listener;
                            if (currentListener != null) {
                                currentListener.invoke();
                            }

                        }
                    }));
                }
            }
        }

    }

    /**
     * Replaces any earlier callback; passing null turns both clicks into no-ops.
     */
    public final void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }
}
