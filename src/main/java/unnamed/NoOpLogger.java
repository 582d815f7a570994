/*
 * ExecListener that ignores every call. LogDispatcher uses it until setLogger installs another
 * listener.
 */
package unnamed;

public final class NoOpLogger implements ExecListener {

	@Override
	public void onStart() {

	}

	@Override
	public void onEvent(LogLevel logLevel, int eventType, long timestamp, String tag, String msg) {

	}
}
