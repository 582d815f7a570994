/*
 * Applies AppCompat image attributes and tinting to the one ImageView it wraps. loadAttributes
 * reads srcCompat, tint and tintMode from the layout. setImageResource and the tint setters each
 * end in applyImageTint, so the current drawable is retinted after every change. The tint comes
 * from one of three TintInfo holders: the internal one rebuilt on each call from ImageViewCompat's
 * values, imageTint set through this class, or tint. Which holder wins depends on the API level,
 * as decided by hasPlatformTint.
 */
package unnamed;

import androidx.appcompat.R;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintInfo;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.widget.ImageViewCompat;

public class ImageViewHelper {
    private final ImageView imageView;
    private TintInfo tint;

    private TintInfo imageTint;
    private TintInfo internalTint;

    public ImageViewHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(imageView.getContext(), attrs, R.styleable.AppCompatImageView, defStyleAttr, 0);
        try {
            Drawable drawable = imageView.getDrawable();
            // srcCompat is only read when the view has no drawable yet, so a drawable already set
            // keeps priority; -1 marks a missing attribute.
            if (drawable == null) {
                int id = attributes.getResourceId(R.styleable.AppCompatImageView_srcCompat, -1);
                if (id != -1) {
                    drawable = AppCompatResources.getDrawable(imageView.getContext(), id);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                DrawableUtils.fixDrawable(drawable);
            }
            if (attributes.hasValue(R.styleable.AppCompatImageView_tint)) {
                ImageViewCompat.setImageTintList(imageView, attributes.getColorStateList(R.styleable.AppCompatImageView_tint));
            }
            if (attributes.hasValue(R.styleable.AppCompatImageView_tintMode)) {
                ImageViewCompat.setImageTintMode(imageView, DrawableUtils.parseTintMode(attributes.getInt(R.styleable.AppCompatImageView_tintMode, -1), null));
            }
        } finally {
            // Recycled in finally so the typed array is returned even if a lookup throws.
            attributes.recycle();
        }
    }

    public void setImageResource(int resId) {
        // A resource id of 0 clears the image, and the tint is reapplied in both branches.
        if (resId != 0) {
            Drawable drawable = AppCompatResources.getDrawable(imageView.getContext(), resId);
            if (drawable != null) {
                DrawableUtils.fixDrawable(drawable);
            }
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(null);
        }
        applyImageTint();
    }

    public boolean hasNoRippleBackground() {
        Drawable bg = imageView.getBackground();
        // Ripple backgrounds exist only from API 21, so older versions always report true.
        if (Build.VERSION.SDK_INT >= 21) return !(bg instanceof RippleDrawable);
        return true;
    }

    public void setImageTintList(ColorStateList tint) {
        if (null == imageTint) {
            imageTint = new TintInfo();
        }
        imageTint.mTintList = tint;
        // mHasTintList is set even when tint is null, so the holder records that a list was given.
        imageTint.mHasTintList = true;

        applyImageTint();
    }

    public ColorStateList getImageTintList() {
        return imageTint != null ? imageTint.mTintList : null;
    }

    public void setImageTintMode(final PorterDuff.Mode tintMode) {
        if (null == imageTint) {
            imageTint = new TintInfo();
        }
        imageTint.mTintMode = tintMode;
        imageTint.mHasTintMode = true;
        applyImageTint();
    }

    public PorterDuff.Mode getImageTintMode() {
        return imageTint != null ? imageTint.mTintMode : null;
    }


    public void applyImageTint() {
        final Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            DrawableUtils.fixDrawable(drawable);
        }
        if (drawable != null) {
            // On the platform-tint path, values stored on the view through ImageViewCompat take
            // precedence. Only when neither a list nor a mode is present does it fall back to
            // imageTint, then tint.
            if (hasPlatformTint()) {
                if (applyInternalTint(drawable)) {
                    return;
                }
            }
            if (imageTint != null) {
                AppCompatDrawableManager.tintDrawable(drawable, imageTint, imageView.getDrawableState());
            } else if (tint != null) {
                AppCompatDrawableManager.tintDrawable(drawable, tint, imageView.getDrawableState());
            }
        }
    }


    private boolean hasPlatformTint() {
        // E.g. on API 23 this is true only when tint is set, on API 21 it is always true, and
        // below 21 it is never true.
        if (Build.VERSION.SDK_INT > 21) {
            return tint != null;
        } else if (Build.VERSION.SDK_INT == 21) {
            return true;
        }
        return false;
    }


    private boolean applyInternalTint(Drawable capture) {
        if (null == internalTint) {
            internalTint = new TintInfo();
        }

        final TintInfo t = internalTint;
        // The reused holder is cleared first so that a list or mode from an earlier call cannot
        // carry over when the view now has none.
        t.clear();
        final ColorStateList tintList = ImageViewCompat.getImageTintList(imageView);
        if (tintList != null) {
            t.mHasTintList = true;
            t.mTintList = tintList;
        }
        final PorterDuff.Mode tintMode = ImageViewCompat.getImageTintMode(imageView);
        if (tintMode != null) {
            t.mHasTintMode = true;
            t.mTintMode = tintMode;
        }

        // Returns false when the view holds neither value, letting applyImageTint fall back to the
        // other holders.
        if (t.mHasTintList || t.mHasTintMode) {
            AppCompatDrawableManager.tintDrawable(capture, t, imageView.getDrawableState());
            return true;
        }
        return false;
    }
}
