/*
 * Singleton zero-argument function that returns a fresh kid device handler on each invoke.
 * DeleteKidDevicesPresenter uses it as its lazy initializer, so each presenter gets one handler.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class KidDevicesHandlerProvider extends Lambda implements Function0
{
  public static final KidDevicesHandlerProvider INSTANCE;

  public final KidDevicesHandlerImpl create()
  {
    return new KidDevicesHandlerImpl();
  }

  public Object invoke()
  {
    return create();
  }

  KidDevicesHandlerProvider() {
  super(0);
  }

  static
  {
    INSTANCE = new KidDevicesHandlerProvider();
  }
}
