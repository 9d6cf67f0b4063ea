/*
 * Stand-in for Realm's RealmQuery over the in-memory store of the Realm stand-in.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final List<RealmObject> table;
    private final List<E> matches;

    @SuppressWarnings("unchecked")
    RealmQuery(List<RealmObject> table) {
        this.table = table;
        // Results here stay as matched when the query ran, unlike Realm's live results, which
        // follow later changes to the store.
        this.matches = new ArrayList<>((List<E>) (List<?>) table);
    }

    /** Keeps the objects whose field fieldName equals value, case-sensitively. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        for (Iterator<E> it = matches.iterator(); it.hasNext(); ) {
            if (!Objects.equals(value, fieldValue(it.next(), fieldName))) {
                it.remove();
            }
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(table, matches);
    }

    private static Object fieldValue(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Field not found: " + fieldName, e);
        }
    }
}
