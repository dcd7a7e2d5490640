/*
 * SearchHistoryBean entities have a nullable Long key and one nullable content string. Each put
 * sends them in a single collect313311 call, then stores the returned key on the entity so later
 * puts update the same record.
 */
package com.bravario.wangkai.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for entity "SearchHistoryBean", used by generated code only.
 */
public final class SearchHistoryBeanCursor extends Cursor<SearchHistoryBean> {


    private final static SearchHistoryBean_.SearchHistoryBeanIdGetter ID_GETTER = SearchHistoryBean_.__ID_GETTER;

    /**
     * This id is taken from SearchHistoryBean_, so it stays equal to property id 2 in MyObjectBox.
     */
    private final static int __ID_content = SearchHistoryBean_.content.id;

    static final class Factory implements CursorFactory<SearchHistoryBean> {
        @Override
        public Cursor<SearchHistoryBean> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new SearchHistoryBeanCursor(tx, cursor, boxStoreForEntities);
        }
    }

    public SearchHistoryBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchHistoryBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(SearchHistoryBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(SearchHistoryBean entity) {
        Long id = entity.getId();
        String content = entity.getContent();
        // A null content sends property id 0, so that slot is skipped instead of storing a value.
        int __id1 = content != null ? __ID_content : 0;
        // Only the first string slot carries data, and every other slot is 0 or null. A null id
        // goes in as 0 so the store assigns a key.
        long pk = collect313311(cursor,id != null ? id : 0, 3,
                __id1, content, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0);
        entity.setId(pk);
        return pk;
    }

}
