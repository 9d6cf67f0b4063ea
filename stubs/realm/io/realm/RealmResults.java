/*
 * Stand-in for Realm's RealmResults: the objects a query found.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<RealmObject> table;
    private final List<E> objects;

    RealmResults(List<RealmObject> table, List<E> objects) {
        this.table = table;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes the found objects from the store. */
    @Override
    public void clear() {
        table.removeAll(objects);
        objects.clear();
    }
}
