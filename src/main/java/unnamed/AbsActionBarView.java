/*
 * Base view group for an action bar strip that keeps a content height, lays children out in a row,
 * and fades itself in or out. animateToVisibility builds an alpha animation whose listener is the
 * shared visibilityListener. withAnimation records the animation in currentAnimation along with
 * the target visibility; onAnimationStart makes the view visible, and onAnimationEnd applies the
 * target unless the run was canceled. Touch and hover handlers swallow the rest of any gesture the
 * base class ignored at its start.
 */
package unnamed;

import androidx.appcompat.R;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public abstract class AbsActionBarView extends ViewGroup {
    /**
     * Set by withAnimation and cleared when a fade ends without cancel; while set,
     * getAnimatedVisibility reports the target instead of the current visibility.
     */
    protected ViewPropertyAnimatorCompat currentAnimation;
    /**
     * Either the constructor's context or, when the theme names a popup theme, a wrapper applying
     * it; the superclass still receives the unwrapped one.
     */
    protected final Context context;

    protected AbsActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue outValue = new TypedValue();
        // resolveAttribute returns false when the attribute is absent, and a zero resourceId means
        // no theme, so both checks must pass before wrapping.
        if (context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme, outValue, true)
                && outValue.resourceId != 0) {
            context = new ContextThemeWrapper(context, outValue.resourceId);
        }
        this.context = context;
    }

    AbsActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-reads the bar height from the current actionBarStyle because dimensions can differ
        // per configuration; an unset height yields 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        setContentHeight(typedArray.getLayoutDimension(R.styleable.ActionBar_height, 0));
        typedArray.recycle();
        if (actionMenuPresenter != null) {
            actionMenuPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // A new gesture resets the flag so one ignored gesture does not block the next.
        if (action == MotionEvent.ACTION_DOWN) {
            mEatingTouch = false;
        }

        if (!mEatingTouch) {
            final boolean handled = super.onTouchEvent(ev);
            // If the base class declined the down event, every later event of that gesture skips
            // it instead of being offered again.
            if (action == MotionEvent.ACTION_DOWN && !handled) {
                mEatingTouch = true;
            }
        }

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {
            mEatingTouch = false;
        }

        // Always true, so touches on the bar never fall through to views behind it.
        return true;
    }

    @Override
    public boolean onHoverEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            mEatingHover = false;
        }

        if (!mEatingHover) {
            final boolean handled = super.onHoverEvent(ev);
            if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
                mEatingHover = true;
            }
        }

        if (action == MotionEvent.ACTION_HOVER_EXIT ||
                action == MotionEvent.ACTION_CANCEL) {
            mEatingHover = false;
        }

        return true;
    }

    protected ActionMenuView actionMenuView;
    protected ActionMenuPresenter actionMenuPresenter;
    protected int contentHeight;


    private boolean mEatingTouch;
    private boolean mEatingHover;

    public void setContentHeight(int height) {
        contentHeight = height;
        requestLayout();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getAnimatedVisibility() {
        // Reports where a running fade will leave the view, e.g. GONE while fading out even though
        // getVisibility still says VISIBLE.
        if (currentAnimation != null) {
            return visibilityListener.targetVisibility;
        }
        return getVisibility();
    }

    public ViewPropertyAnimatorCompat animateToVisibility(int visibility, long duration) {
        // Cancelling sets the listener's canceled flag, so the old fade's end cannot overwrite the
        // new target.
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        if (visibility == VISIBLE) {
            // Starting a hidden view at alpha 0 makes it fade in rather than pop to full opacity;
            // a visible view fades from its current alpha.
            if (getVisibility() != VISIBLE) {
                setAlpha(0f);
            }

            final ViewPropertyAnimatorCompat anim = ViewCompat.animate(this)
                    .alpha(1f);
            anim.setDuration(duration);
            anim.setListener(visibilityListener.withAnimation(anim, visibility));
            return anim;
        } else {
            final ViewPropertyAnimatorCompat anim = ViewCompat.animate(this)
                    .alpha(0f);
            anim.setDuration(duration);
            anim.setListener(visibilityListener.withAnimation(anim, visibility));
            return anim;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // An explicit change cancels any fade so its end cannot later override this value;
        // repeating the current value leaves a running fade alone.
        if (visibility != getVisibility()) {
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }
            super.setVisibility(visibility);
        }
    }

    public boolean isOverflowMenuShowing() {
        return actionMenuPresenter != null && actionMenuPresenter.isOverflowMenuShowing();
    }

    protected final AnimatedVisibilityListener visibilityListener = new AnimatedVisibilityListener();

    /**
     * Measures at most availableWidth and returns what is left after the child and spacing, never
     * below 0; e.g. 300 available, a 120-wide child and spacing 8 leave 172.
     */
    protected int measureChildWidth(View child, int availableWidth, int childSpecHeight, int spacing) {
        child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), childSpecHeight);
        availableWidth -= child.getMeasuredWidth() + spacing;
        return Math.max(0, availableWidth);
    }

    /**
     * Centres the child vertically within contentHeight below y, e.g. y 0, height 56 and a 24-high
     * child give top 16; in reverse the child ends at x instead of starting there.
     */
    protected int positionChild(View child, int x, int y, int contentHeight, boolean reverse) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int childTop = y + (contentHeight - childHeight) / 2;

        if (reverse) {
            child.layout(x - childWidth, childTop, x, childTop + childHeight);
        } else {
            child.layout(x, childTop, x + childWidth, childTop + childHeight);
        }

        return reverse ? -childWidth : childWidth;
    }

    /**
     * Given positionChild's signed width, reverse keeps moving left, e.g. -40 with spacing 8 gives
     * -48, while forward 40 gives 48.
     */
    protected static int offsetHorizontal(int childWidth, int spacing, boolean reverse) {
        return (reverse ? childWidth - spacing : childWidth + spacing);
    }

    public class AnimatedVisibilityListener implements ViewPropertyAnimatorListener {
        int targetVisibility;
        private boolean canceled = false;

        protected AnimatedVisibilityListener() {

        }

        public AnimatedVisibilityListener withAnimation(ViewPropertyAnimatorCompat animation, int visibility) {
            currentAnimation = animation;
            targetVisibility = visibility;
            return this;
        }

        @Override
        public void onAnimationStart(View view) {
            // Calls the superclass directly because this class's setVisibility would cancel the
            // animation that is just starting; it also resets a stale canceled flag.
            AbsActionBarView.super.setVisibility(VISIBLE);
            canceled = false;
        }

        @Override
        public void onAnimationEnd(View view) {
            // A canceled fade leaves both visibility and currentAnimation as they are.
            if (canceled) return;

            currentAnimation = null;
            AbsActionBarView.super.setVisibility(targetVisibility);
        }

        @Override
        public void onAnimationCancel(View view) {
            canceled = true;
        }
    }
}
