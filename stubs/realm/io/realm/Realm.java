/*
 * Stand-in for Realm's 0.8x Java API (not served in that API; its native core does not load on a
 * JVM). One in-memory store is shared by every instance of the process; only the members the app
 * calls are here.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public static Realm getInstance(Context context) {
        return new Realm();
    }

    public void close() {
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /** Stores a new object; its RealmList fields start as empty lists, as a managed object's do. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType() == RealmList.class) {
                    field.setAccessible(true);
                    field.set(object, new RealmList<>());
                }
            }
            table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz));
    }

    private static List<RealmObject> table(Class<?> clazz) {
        synchronized (STORE) {
            List<RealmObject> table = STORE.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                STORE.put(clazz, table);
            }
            return table;
        }
    }
}
