/*
 * Stand-in for ObjectBox (io.objectbox): the served library needs its native library, which is
 * served for x86_64 Linux only (no Arm build). An in-memory store, no native code: a box keeps
 * its entities by id, in id order; put goes through the entity's generated cursor, which assigns
 * a new id to an entity with id 0 and writes it back into the entity.
 */
package io.objectbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final TreeMap<Long, T> entities = new TreeMap<>();
    private long lastId;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    synchronized long idFor(long id) {
        if (id == 0) return ++lastId;
        lastId = Math.max(lastId, id);
        return id;
    }

    public synchronized long put(T entity) {
        long id = info.getCursorFactory().createCursor(new Transaction(), 0, store).put(entity);
        entities.put(id, entity);
        return id;
    }

    public synchronized void put(Collection<T> entities) {
        for (T entity : entities) put(entity);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(entities.values());
    }

    public synchronized boolean remove(long id) {
        return entities.remove(id) != null;
    }

    public synchronized void removeAll() {
        entities.clear();
    }
}
