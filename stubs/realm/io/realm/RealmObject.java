/*
 * Stand-in for Realm's RealmObject: the base class of stored objects.
 */
package io.realm;

public abstract class RealmObject {
}
