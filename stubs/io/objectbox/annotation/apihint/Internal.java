/*
 * Stand-in for ObjectBox (io.objectbox): the served library needs its native library, which is
 * served for x86_64 Linux only (no Arm build). An in-memory store, no native code: marks the
 * generated code's internal members.
 */
package io.objectbox.annotation.apihint;

public @interface Internal {
}
