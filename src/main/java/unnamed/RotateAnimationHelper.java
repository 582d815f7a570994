/*
 * Builds endless one-second linear rotations and starts or restarts one on an image view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateAnimationHelper {
    /**
     * The pivot on both axes is whatever DimenUtils.dpToPx returns for 20, in absolute pixels from
     * the view's left and top.
     */
    public static Animation createSpinAnimation(Context context, float fromDegrees, float toDegrees) {
        return createRotateAnimation(
            fromDegrees, toDegrees,
            (DimenUtils.dpToPx(20, context)),
            (DimenUtils.dpToPx(20, context))
        );
    }

    /**
     * Pivot coordinates are absolute pixels; each turn lasts 1000 ms and repeats indefinitely.
     */
    public static Animation createRotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        Animation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }


  public static Animation startSpin(ImageView button) {
    Animation rotation = button.getAnimation();
    button.setVisibility(View.VISIBLE);

    // Integer halves, e.g. width 49 gives pivot 24.
    button.setPivotX(button.getWidth() / 2);
    button.setPivotY(button.getHeight() / 2);

    // An existing animation is rewound and restarted instead of replaced, so repeated calls keep
    // one animation whose pivot stays as first set.
    if (rotation == null) {
      rotation = createRotateAnimation(
          0F, 360F,
          button.getPivotX(),
          button.getPivotY()
      );

      button.startAnimation(rotation);
    } else {
      rotation.reset();
      rotation.start();
    }

    return rotation;
  }
}
