/*
 * Stand-in for ObjectBox (io.objectbox): the served library needs its native library, which is
 * served for x86_64 Linux only (no Arm build). An in-memory store, no native code: the base of the
 * generated cursors; their collect calls hand in the entity's id (0 for a new one) and take back
 * the id it is kept under.
 */
package io.objectbox;

public abstract class Cursor<T> {
    protected final long cursor;
    private final Box<T> box;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.box = boxStore.boxFor(entityInfo.getEntityClass());
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    protected long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBA1, byte[] valueBA1, int idLong1, long valueLong1, int idLong2, long valueLong2,
            int idLong3, long valueLong3, int idInt1, int valueInt1, int idInt2, int valueInt2,
            int idInt3, int valueInt3, int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return box.idFor(keyIfComplete);
    }

    protected long collect004000(long cursor, long keyIfComplete, int flags, int idLong1, long valueLong1,
            int idLong2, long valueLong2, int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return box.idFor(keyIfComplete);
    }
}
