/*
 * Wraps a record object that the caller supplies and forwards three setters to one implementation
 * chosen by API level when the class loads. On level 14 and up, each setter goes to the static
 * helpers of b_2 in this package; level 16 uses c, which adds nothing to a_3 and so behaves the
 * same. Below 14, the setters do nothing. Equality and hash code come from the wrapped record, so
 * two wrappers around equal records count as equal.
 */
package android.support.v4.view.a;

import android.os.Build;

public class a_2 {
    /**
     * Chosen once for all instances in the static block below.
     */
    private static b_2 a;
    /**
     * Wrapped record, possibly null; a() hands it back unchanged so it can be passed to platform
     * calls.
     */
    private final Object b;

    static {
        // picks the implementation for the running API level
        if (Build.VERSION.SDK_INT >= 16) {
            a = new c();
        } else if (Build.VERSION.SDK_INT >= 14) {
            a = new a_3();
        } else {
            a = new d();
        }
    }

    public a_2(Object record) {
        this.b = record;
    }

    public Object a() {
        return this.b;
    }

    public void a(int count) {
        a.a(this.b, count);
    }

    public void a(CharSequence className) {
        a.a(this.b, className);
    }

    public void a(boolean scrollable) {
        a.a(this.b, scrollable);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        a_2 other = (a_2) obj;
        // Two wrappers of null are equal; a null record never equals a non-null one.
        if (this.b == null) {
            if (other.b != null) {
                return false;
            }
            return true;
        } else if (this.b.equals(other.b)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null record, which keeps hashCode consistent with equals.
        return this.b == null ? 0 : this.b.hashCode();
    }

    static class c extends a_3 {}

    static class a_3 extends d {
        @Override
        public void a(Object record, int count) {
            android.support.v4.view.a.b_2.a(record, count);
        }

        @Override
        public void a(Object record, CharSequence className) {
            android.support.v4.view.a.b_2.a(record, className);
        }

        @Override
        public void a(Object record, boolean scrollable) {
            android.support.v4.view.a.b_2.a(record, scrollable);
        }
    }

    // used below API level 14, where the calls do nothing
    static class d implements b_2 {
        @Override
        public void a(Object record, int count) {}

        @Override
        public void a(Object record, CharSequence className) {}

        @Override
        public void a(Object record, boolean scrollable) {}
    }

    interface b_2 {
        void a(Object record, int count);

        void a(Object record, CharSequence className);

        void a(Object record, boolean scrollable);
    }
}
