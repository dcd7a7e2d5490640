/*
 * Stand-in for ObjectBox (io.objectbox): the served library needs its native library, which is
 * served for x86_64 Linux only (no Arm build). An in-memory store, no native code: a write (the
 * in-memory store needs no transaction state).
 */
package io.objectbox;

public class Transaction {
}
