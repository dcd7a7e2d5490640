/*
 * Stand-in for ObjectBox (io.objectbox): the served library needs its native library, which is
 * served for x86_64 Linux only (no Arm build). An in-memory store, no native code: what the
 * generated Entity_ classes tell of an entity.
 */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    Class<T> getEntityClass();

    String getEntityName();

    String getDbName();

    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();

    int getEntityId();
}
