/*
 * Stand-in for Realm's RealmList: the list field of a stored object.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
