/*
 * Stand-in for ObjectBox (io.objectbox): the served library needs its native library, which is
 * served for x86_64 Linux only (no Arm build). An in-memory store, no native code: reads an
 * entity's id.
 */
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T entity);
}
