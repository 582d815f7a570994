package unnamed;

import androidx.appcompat.R;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintInfo;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

/**
 * Helper class to apply tints to the view's background.
 */
public class BackgroundTintHelper {

    //region Private fields

    private final View view;
    private final AppCompatDrawableManager tintManager;
    /**
     * Tint taken from the background resource's default color list; null when the resource has
     * none.
     */
    private TintInfo internalTintInfo;
    /**
     * Tint set through setBackgroundTintList or setBackgroundTintMode; once created it is never
     * cleared, so it outranks the internal tint from then on.
     */
    private TintInfo explicitTintInfo;
    /**
     * Scratch object reused by applyFrameworkTint to avoid allocating on each apply.
     */
    private TintInfo tempTintInfo;
    /**
     * -1 means no background resource id is known, as after a drawable is set directly.
     */
    private int backgroundResId = -1;

    //endregion

    //region Constructors

    /**
     * Constructs an instance of the class.
     */
    public BackgroundTintHelper(View view) {
        this.view = view;
        tintManager = AppCompatDrawableManager.get();
    }

    //endregion

    //region Public methods

    /**
     * Loads the properties from the attribute set.
     * @param attrs the source to deploy properties from.
     * @param defStyleAttr a default style attribute, if necessary.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The typed array is recycled in finally even when reading an attribute throws.
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(view.getContext(), attrs,
                R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        try {
            if (typedArray.hasValue(R.styleable.ViewBackgroundHelper_android_background)) {
                // The resource's own tint is applied first; an explicit backgroundTint attribute
                // then goes onto the view itself through ViewCompat.
                backgroundResId = typedArray.getResourceId(R.styleable.ViewBackgroundHelper_android_background, -1);
                ColorStateList tint = tintManager.getTintList(view.getContext(), backgroundResId);
                if (tint != null) {
                    setInternalBackgroundTint(tint);
                }
            }
            if (typedArray.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                ViewCompat.setBackgroundTintList(view, typedArray.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint));
            }
            if (typedArray.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                ViewCompat.setBackgroundTintMode(view, DrawableUtils.parseTintMode(
                        typedArray.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null));
            }
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Sets the background resource and its internal tint.
     * @param resId the resId of the drawable.
     */
    public void setBackgroundResource(int resId) {
        backgroundResId = resId;
        setInternalBackgroundTint(tintManager != null ?
                tintManager.getTintList(view.getContext(), resId) : null);
        applySupportBackgroundTint();
    }

    /**
     * Called when the background drawable is set; clears the resource id and internal tint.
     * @param drawable the drawable itself.
     */
    public void onSetBackgroundDrawable(Drawable drawable) {
        backgroundResId = -1;
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }

    /**
     * Sets the background tint list for the view.
     * @param tint the tint to apply.
     */
    public void setBackgroundTintList(ColorStateList tint) {
        if (explicitTintInfo == null) {
            explicitTintInfo = new TintInfo();
        }
        explicitTintInfo.mTintList = tint;
        explicitTintInfo.mHasTintList = true;
        applySupportBackgroundTint();
    }

    /**
     * Returns the tint applied to the background drawable, if specified.
     * @return the tint applied to the background drawable
     */
    public ColorStateList getBackgroundTintList() {
        return explicitTintInfo != null ? explicitTintInfo.mTintList : null;
    }

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setBackgroundTintList(ColorStateList)} to the background
     * drawable.
     * @param tintMode the blending mode used to apply the tint, may be
     * {@code null} to clear tint
     */
    public void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (explicitTintInfo == null) {
            explicitTintInfo = new TintInfo();
        }
        explicitTintInfo.mTintMode = tintMode;
        explicitTintInfo.mHasTintMode = true;
        applySupportBackgroundTint();
    }

    /**
     * Returns the blending mode used to apply the tint to the background
     * drawable, if specified.
     * @return the blending mode used to apply the tint to the background
     * drawable
     */
    public PorterDuff.Mode getBackgroundTintMode() {
        return explicitTintInfo != null ? explicitTintInfo.mTintMode : null;
    }

    /**
     * Applies a tint to the background drawable.
     * @see #setBackgroundTintList(ColorStateList)
     */
    public void applySupportBackgroundTint() {
        // Precedence: the view's own tint when shouldUseFrameworkTint allows it, then the explicit
        // tint, then the internal one. Without a background nothing happens.
        final Drawable background = view.getBackground();
        if (background != null) {
            // Prefer the tint set on the view itself, when it applies
            if (shouldUseFrameworkTint() && applyFrameworkTint(background)) {
                return;
            }
            if (explicitTintInfo != null) {
                AppCompatDrawableManager.tintDrawable(background,
                        explicitTintInfo,
                        view.getDrawableState());
            } else if (internalTintInfo != null) {
                AppCompatDrawableManager.tintDrawable(background,
                        internalTintInfo,
                        view.getDrawableState());
            }
        }
    }

    /*package*/ void setInternalBackgroundTint(ColorStateList tint) {
        if (tint != null) {
            if (internalTintInfo == null) {
                internalTintInfo = new TintInfo();
            }
            internalTintInfo.mTintList = tint;
            internalTintInfo.mHasTintList = true;
        } else {
            // A null tint drops the internal info altogether, so the internal branch is skipped on
            // apply.
            internalTintInfo = null;
        }
        applySupportBackgroundTint();
    }

    //endregion

    //region Private methods

    private boolean shouldUseFrameworkTint() {
        // Above API 21 the view's own tint is tried only while an internal tint exists; on 21 it
        // is always tried; below 21 never.
        if (Build.VERSION.SDK_INT > 21) {
            return internalTintInfo != null;
        } else if (Build.VERSION.SDK_INT == 21) {
            return true;
        }
        return false;
    }

    /**
     * Applies the view's own background tint list and mode, if any, to the drawable.
     * @param drawable the background drawable of the view.
     * @return true if a tint was applied, else false
     */
    private boolean applyFrameworkTint(Drawable drawable) {
        if (tempTintInfo == null) {
            tempTintInfo = new TintInfo();
        }
        final TintInfo info = tempTintInfo;
        // Cleared first because the object is reused; otherwise a list or mode from an earlier
        // call would carry over.
        info.clear();

        final ColorStateList tintList = ViewCompat.getBackgroundTintList(view);
        if (tintList != null) {
            info.mHasTintList = true;
            info.mTintList = tintList;
        }
        final PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(view);
        if (mode != null) {
            info.mHasTintMode = true;
            info.mTintMode = mode;
        }

        if (info.mHasTintList || info.mHasTintMode) {
            AppCompatDrawableManager.tintDrawable(drawable, info, view.getDrawableState());
            return true;
        }

        // False when the view has neither a tint list nor a mode, letting the caller fall back to
        // the explicit or internal tint.
        return false;
    }

    //endregion
}
