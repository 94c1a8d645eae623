// Stand-in for Realm Java's io.realm.Realm (the real library needs Android native code).
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The default Realm, kept in memory for the life of the process. Objects are stored as they are
 * given, so an object found by a query is the stored one, as a managed object would be. Writes
 * must run inside a transaction.
 */
public class Realm {

    private static Realm defaultInstance;

    private final List<RealmObject> objects = new ArrayList<>();
    private boolean inTransaction;

    private Realm() {
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> list = new ArrayList<>();
        synchronized (objects) {
            for (RealmObject object : objects) {
                if (clazz.isInstance(object)) {
                    list.add(clazz.cast(object));
                }
            }
        }
        return new RealmQuery<>(list);
    }

    /** Kept open for the process: a later getDefaultInstance finds the same objects. */
    public void close() {
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
    }

    /** Keeps the object unless it is kept already (the models have no primary key). */
    public void insertOrUpdate(RealmObject object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (objects) {
            for (RealmObject kept : objects) {
                if (kept == object) {
                    return;
                }
            }
            objects.add(object);
        }
    }
}
