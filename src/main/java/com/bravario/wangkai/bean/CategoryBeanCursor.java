/*
 * CategoryBean entities are written into an ObjectBox store. The factory makes a cursor per
 * transaction, getId reads the onid key through the shared id getter, and put packs the fields
 * into one collect313311 call. The key that call returns is written back to the entity.
 */
package com.bravario.wangkai.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "CategoryBean", used by generated code only.
 */
public final class CategoryBeanCursor extends Cursor<CategoryBean> {

    private final static CategoryBean_.CategoryBeanIdGetter ID_GETTER = CategoryBean_.__ID_GETTER;

    /**
     * These property ids come from CategoryBean_, so they match the numbering in the model
     * MyObjectBox builds.
     */
    private final static int __ID_id = CategoryBean_.id.id;
    private final static int __ID_name = CategoryBean_.name.id;
    private final static int __ID_type = CategoryBean_.type.id;

    static final class Factory implements CursorFactory<CategoryBean> {
        @Override
        public Cursor<CategoryBean> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new CategoryBeanCursor(tx, cursor, boxStoreForEntities);
        }
    }

    public CategoryBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CategoryBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(CategoryBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(CategoryBean entity) {
        String name = entity.getName();
        // A null name sends 0 as its property id, so no value is written for that field.
        int __id3 = name != null ? __ID_name : 0;
        long id = entity.getId();
        boolean type = entity.getType();

        // onid is passed as the key, while id goes in as an ordinary number and type as 1 or 0.
        // Unused string and number slots are passed as 0 and null.
        long id1=collect313311(cursor,entity.getOnid(),3,
                __id3, name, 0, null, 0, null,
                0, null, __ID_id, id, __ID_type, type?1:0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        // The key is written back so that a new entity, whose onid was 0, keeps the key the store
        // assigned and later puts update the same record.
        entity.setOnid(id1);
        return id1;
    }

}
