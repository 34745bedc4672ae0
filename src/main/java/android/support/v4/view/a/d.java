/*
 * Adapter handed to e.a that turns each platform callback into a call on node a. It unwraps the
 * a_2 wrappers the node returns into their raw records with a(), so the platform receives plain
 * objects.
 */
package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class d implements e.a_2 {
    final c.b_2 b;
    final c a;

    d(c.b_2 impl, c node) {
        this.b = impl;
        this.a = node;
    }

    @Override
    public Object a(int virtualViewId) {
        a_2 r = this.a.a(virtualViewId);
        // A null wrapper stays null instead of being unwrapped.
        return r == null ? null : r.a();
    }

    @Override
    public List<Object> a(String text, int virtualViewId) {
        List<a_2> records = this.a.a(text, virtualViewId);
        // A null list is passed through as null; an empty list gives a new empty list.
        if (records == null) {
            return null;
        }
        List<Object> compRecords = new ArrayList();
        int N = records.size();
        // Keeps the node's order, one raw record per wrapper.
        for (int i = 0; i < N; i++) {
            compRecords.add(records.get(i).a());
        }
        return compRecords;
    }

    @Override
    public boolean a(int virtualViewId, int action, Bundle arguments) {
        return this.a.a(virtualViewId, action, arguments);
    }
}
