/*
 * Abstract ConnectionAwareTask subclass that only passes the blocking context to its parent
 * constructor.
 */
package unnamed;

public abstract class ConnectionAwareBaseTask<R> extends ConnectionAwareTask<R> {

    private static final String TAG = "azv";

    protected ConnectionAwareBaseTask(BlockingContext core) {
        super(core);
    }
}
