/*
 * Node object that, on API 16 and up, is backed by a platform object built around itself. The
 * no-argument constructor asks the chosen implementation for that object: b_2 wraps this node in a
 * d and passes it to e.a, while below 16 c_2 returns null. The three query methods here return
 * null, null and false, and d forwards platform callbacks to them.
 */
package android.support.v4.view.a;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class c {
    private static a_2 a;
    private final Object b;

    static {
        // picks the implementation for the running API level
        if (Build.VERSION.SDK_INT >= 16) {
            a = new b_2();
        } else {
            a = new c_2();
        }
    }

    public c() {
        // Passes this before b is assigned, so the object built here must not need b during
        // construction.
        this.b = a.a(this);
    }

    public c(Object info) {
        this.b = info;
    }

    /**
     * A null result is passed on by d as null.
     */
    public android.support.v4.view.a.a_2 a(int virtualViewId) {
        return null;
    }

    public Object a() {
        return this.b;
    }

    public List<android.support.v4.view.a.a_2> a(String text, int virtualViewId) {
        return null;
    }

    public boolean a(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    static class b_2 extends c_2 {
        @Override
        public Object a(c node) {
            return e.a(new d(this, node));
        }
    }

    static class c_2 implements a_2 {
        @Override
        public Object a(c node) {
            return null;
        }
    }

    interface a_2 {
        Object a(c node);
    }
}
