/*
 * A zero-argument function that returns a new DeviceService on each invoke, used as the
 * initializer of a lazy value.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DeviceServiceFactory extends Lambda implements Function0 {
	public static final DeviceServiceFactory INSTANCE = new DeviceServiceFactory();

	@Override
	public Object invoke() {
		return this.createDeviceService();
	}

	public final DeviceService createDeviceService() {
		return new DeviceService();
	}

	DeviceServiceFactory() {
		super(0); 
	}
}
