/*
 * Applies drawable and tint attributes to a CompoundButton and puts a stored tint list and mode
 * onto the button's drawable. loadFromAttributes reads XML attributes once. It prefers the compat
 * button drawable over the framework one and passes tint values through CompoundButtonCompat.
 * setButtonTintList and setButtonTintMode record their values and call applyButtonTint, which
 * wraps and mutates the current drawable before tinting it.
 */
package unnamed;

import androidx.appcompat.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

public class CompoundButtonTintHelper {
    private final CompoundButton button;
    private ColorStateList buttonTintList = null;
    private PorterDuff.Mode buttonTintMode = null;
    private boolean hasButtonTint = false;
    private boolean hasButtonTintMode = false;
    private boolean toggleGuard;

    public CompoundButtonTintHelper(CompoundButton button) {
        this.button = button;
    }

    /**
     * The compat attribute wins. The framework android:button value is used only when the compat
     * one is absent or zero, or when its drawable can't be found. The TypedArray is recycled in
     * finally, so it is released even when loading throws.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context ctx = button.getContext();
        TypedArray array = ctx.obtainStyledAttributes(attrs,
                R.styleable.CompoundButton, defStyleAttr, 0);
        try {
            boolean haveAppCompatAttr = false;
            if (array.hasValue(R.styleable.CompoundButton_buttonCompat)) {
                // If we have the correct attribute, use it (either selector or drawable)
                final int buttonDrawableId = array.getResourceId(
                        R.styleable.CompoundButton_buttonCompat, 0);
                if (buttonDrawableId != 0) {
                    try {
                        button.setButtonDrawable(AppCompatResources.getDrawable(button.getContext(),
                                buttonDrawableId));
                        // We have successfully set the correct attribute
                        haveAppCompatAttr = true;
                    } catch (Resources.NotFoundException nfe) {
                        // If we fail to load/set the drawable, pass through to the framework
                        // set below
                    }
                }
            }

            final int buttonDrawableId;
            if (!haveAppCompatAttr && array.hasValue(
                    R.styleable.CompoundButton_android_button)
                    && (buttonDrawableId = array.getResourceId(
                    R.styleable.CompoundButton_android_button, 0)) != 0) {
                button.setButtonDrawable(AppCompatResources.getDrawable(button.getContext(),
                        buttonDrawableId));
            }

            if (array.hasValue(R.styleable.CompoundButton_buttonTint)) {
                // If we have the tint attributes, apply it
                CompoundButtonCompat.setButtonTintList(button, array.getColorStateList(
                        R.styleable.CompoundButton_buttonTint));
            }

            if (array.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
                // If we have the tint mode attributes, apply it
                CompoundButtonCompat.setButtonTintMode(button, DrawableUtils.parseTintMode(array.getInt(
                        R.styleable.CompoundButton_buttonTintMode, -1),
                        null));
            }
        } finally {
            array.recycle();
        }
    }

    public void setButtonTintList(ColorStateList tint) {
        buttonTintList = tint;
        hasButtonTint = true;

        applyButtonTint();
    }

    public ColorStateList getButtonTintList() {
        return buttonTintList;
    }

    public void setButtonTintMode(PorterDuff.Mode tintMode) {
        buttonTintMode = tintMode;
        hasButtonTintMode = true;

        applyButtonTint();
    }

    public PorterDuff.Mode getButtonTintMode() {
        return buttonTintMode;
    }

    /**
     * Flips the flag on each call and applies the tint only on calls that set it. With
     * back-to-back calls the first applies the tint and the second only clears the flag, so the
     * tint is applied every other time.
     */
    public void toggleGuard() {
        if (toggleGuard) {
            toggleGuard = false;
        } else {
            toggleGuard = true;
            applyButtonTint();
        }
    }

    /**
     * Does nothing when there is no drawable or when neither a tint nor a mode was set through
     * this helper. Tints set only by loadFromAttributes leave both flags false.
     */
    void applyButtonTint() {
        Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(button);

        if (buttonDrawable != null) {
            if (hasButtonTint || hasButtonTintMode) {
                // wrap lets the drawable be tinted on any API level, and mutate keeps the tint off
                // other drawables that share the same constant state.
                buttonDrawable = DrawableCompat.wrap(buttonDrawable).mutate();

                if (hasButtonTint) {
                    DrawableCompat.setTintList(buttonDrawable, buttonTintList);
                }
                if (hasButtonTintMode) {
                    DrawableCompat.setTintMode(buttonDrawable, buttonTintMode);
                }

                // The drawable (or one of its children) may not have been
                // stateful before applying the tint, so let's try again.
                if (buttonDrawable.isStateful()) {
                    buttonDrawable.setState(button.getDrawableState());
                }

                // Setting the wrapped drawable back on the button is what makes the tint visible.
                button.setButtonDrawable(buttonDrawable);
            }
        }
    }

    /**
     * Below API 17 the button drawable's intrinsic width is added; from API 17 on the width comes
     * back unchanged. Example: 100 with a drawable 32 wide on API 16 gives 132.
     */
    public int adjustWidth(int width) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(button);
            if (buttonDrawable != null) {
                width += buttonDrawable.getIntrinsicWidth();
            }
        }
        return width;
    }
}
