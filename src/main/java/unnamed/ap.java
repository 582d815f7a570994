package unnamed;

import android.content.Context;
import android.os.Parcelable;

public interface ap {
    void a(aj menu, boolean closeAll);

    void a(Context context, aj menu);

    void a(Parcelable state);

    void a(a callback);

    void a(boolean flag);

    boolean a(aj menu, al item);

    boolean a(au subMenu);

    boolean b();

    boolean b(aj menu, al item);

    int c();

    Parcelable f();

    /**
     * The nested type a is separate from the methods named a. a(a) takes an instance of it.
     */
    interface a {
        void a(aj menu, boolean closeAll);

        boolean a(aj menu);
    }
}
