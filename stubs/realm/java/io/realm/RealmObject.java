// Stand-in for Realm Java's io.realm.RealmObject (the real library needs Android native code).
package io.realm;

/** Base class of the models a {@link Realm} keeps. */
public abstract class RealmObject {
}
