/*
 * View contract that hands back a state Bundle, where null is a permitted answer.
 */
package unnamed;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

public interface StateBundleProvider extends BaseView {
    @Nullable
    Bundle getStateBundle();
}
