/*
 * Wraps an opaque handle and forwards every call to one shared implementation, which the static
 * block picks by API level. On level 14 and up, each call goes to the static helpers of b_2 in
 * this package. Below that, the fallback creates no handle and answers with fixed values. The
 * constructor creates the handle with b.a(context), and every later call passes that same handle
 * back, so the handle belongs to the instance that created it.
 */
package android.support.v4.d;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

public class a_2 {
    /**
     * Shared by all instances; the static block sets it when the class loads, so it is ready
     * before any constructor runs.
     */
    private static c b;
    /**
     * Handle from b.a(context), null under the fallback; it is given as the first argument to
     * every forwarded call.
     */
    private Object a;

    static {
        // picks the implementation for the running API level
        if (Build.VERSION.SDK_INT >= 14) {
            b = new b_2();
        } else {
            b = new a_3();
        }
    }

    public a_2(Context context) {
        this.a = b.a(context);
    }

    public void a(int width, int height) {
        b.a(this.a, width, height);
    }

    /**
     * Under the fallback this is always true, while a(float), a(Canvas) and c() are always false.
     */
    public boolean a() {
        return b.a(this.a);
    }

    public boolean a(float deltaDistance) {
        return b.a(this.a, deltaDistance);
    }

    public boolean a(Canvas canvas) {
        return b.a(this.a, canvas);
    }

    public void b() {
        b.b(this.a);
    }

    public boolean c() {
        return b.c(this.a);
    }

    /**
     * Holds no state: every method passes its arguments unchanged to the static method of b_2 with
     * the same name and shape.
     */
    static class b_2 implements c {
        @Override
        public Object a(Context context) {
            return android.support.v4.d.b_2.a(context);
        }

        @Override
        public void a(Object handle, int width, int height) {
            android.support.v4.d.b_2.a(handle, width, height);
        }

        @Override
        public boolean a(Object handle) {
            return android.support.v4.d.b_2.a(handle);
        }

        @Override
        public boolean a(Object handle, float deltaDistance) {
            return android.support.v4.d.b_2.a(handle, deltaDistance);
        }

        @Override
        public boolean a(Object handle, Canvas canvas) {
            return android.support.v4.d.b_2.a(handle, canvas);
        }

        @Override
        public void b(Object handle) {
            android.support.v4.d.b_2.b(handle);
        }

        @Override
        public boolean c(Object handle) {
            return android.support.v4.d.b_2.c(handle);
        }
    }

    // used below API level 14, where nothing is created or drawn
    static class a_3 implements c {
        @Override
        public Object a(Context context) {
            return null;
        }

        @Override
        public void a(Object handle, int width, int height) {}

        @Override
        public boolean a(Object handle) {
            return true;
        }

        @Override
        public boolean a(Object handle, float deltaDistance) {
            return false;
        }

        @Override
        public boolean a(Object handle, Canvas canvas) {
            return false;
        }

        @Override
        public void b(Object handle) {}

        @Override
        public boolean c(Object handle) {
            return false;
        }
    }

    /**
     * Each operation after creation takes the handle as its first argument, so one stateless
     * implementation can serve every wrapper.
     */
    interface c {
        Object a(Context context);

        void a(Object handle, int width, int height);

        boolean a(Object handle);

        boolean a(Object handle, float deltaDistance);

        boolean a(Object handle, Canvas canvas);

        void b(Object handle);

        boolean c(Object handle);
    }
}
