/*
 * Singleton zero-argument function that builds a new kid device handler on each invoke.
 * LinkKidDevicePresenter passes it to lazy, so each presenter builds one handler.
 */
package unnamed;

import com.fenvarex.appdetox.dinnertime.control.logic.model.devices.kid.KidDevicesHandlerImpl;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class KidDevicesHandlerFactory extends Lambda implements Function0
{
  public static final KidDevicesHandlerFactory INSTANCE;

  public final KidDevicesHandlerImpl create()
  {
    return new KidDevicesHandlerImpl();
  }

  public Object invoke()
  {
    return create();
  }

  KidDevicesHandlerFactory() {
   super(0);
  }

  static
  {
    INSTANCE = new KidDevicesHandlerFactory();
  }
}
