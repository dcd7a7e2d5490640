/*
 * HomeIdBean entities have a nullable Long key and a nullable Integer serviceId. Each put sends
 * both in one collect004000 call and stores the returned key back on the entity.
 */
package com.bravario.wangkai.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "HomeIdBean", used by generated code only.
 */
public final class HomeIdBeanCursor extends Cursor<HomeIdBean> {


    private final static HomeIdBean_.HomeIdBeanIdGetter ID_GETTER = HomeIdBean_.__ID_GETTER;

    private final static int __ID_serviceId = HomeIdBean_.serviceId.id;

    static final class Factory implements CursorFactory<HomeIdBean> {
        @Override
        public Cursor<HomeIdBean> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new HomeIdBeanCursor(tx, cursor, boxStoreForEntities);
        }
    }

    public HomeIdBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HomeIdBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(HomeIdBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(HomeIdBean entity) {
        Long id = entity.getId();
        Integer serviceId = entity.getServiceId();
        // A null serviceId sends property id 0 and value 0, so the field is left out. Otherwise
        // the boxed value is unboxed.
        int __id1 = serviceId != null ? __ID_serviceId : 0;

        // A null key is sent as 0 so the store assigns one, and the result then replaces the
        // entity's id.
        long pk = collect004000(cursor,id != null ? id : 0, 3,
                __id1, __id1 != 0 ? serviceId : 0, 0, 0, 0, 0, 0, 0);
        entity.setId(pk);
        return pk;
    }


}
