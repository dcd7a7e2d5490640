/*
 * SearchHistoryBean is described to ObjectBox as entity 3, with a Long id key and a String content
 * property. Each EntityInfo method returns a static singleton. SearchHistoryBeanCursor reads
 * content's property id and the id getter from here, and MyObjectBox registers __INSTANCE.
 */
package com.bravario.wangkai.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SearchHistoryBean_ implements EntityInfo<SearchHistoryBean> {

    public static final String __DB_NAME = "SearchHistoryBean";

    /**
     * This must equal entity id 3 in MyObjectBox, which is also the lastEntityId there.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "SearchHistoryBean";

    public static final Class<SearchHistoryBean> __ENTITY_CLASS = SearchHistoryBean.class;

    public static final CursorFactory<SearchHistoryBean> __CURSOR_FACTORY = new SearchHistoryBeanCursor.Factory();

    @Internal
    static final SearchHistoryBeanIdGetter __ID_GETTER = new SearchHistoryBeanIdGetter();

    /**
     * This must stay above the Property fields, because their constructors receive it and static
     * fields initialize in text order.
     */
    public final static SearchHistoryBean_ __INSTANCE = new SearchHistoryBean_();

    /**
     * The true marks id as the key, which __ID_PROPERTY repeats.
     */
    public final static Property<SearchHistoryBean> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public final static Property<SearchHistoryBean> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * The array order follows the ordinals 0 and 1.
     */
    public final static Property<SearchHistoryBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    public final static Property<SearchHistoryBean> __ID_PROPERTY = id;

    @Override
    public Class<SearchHistoryBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<SearchHistoryBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchHistoryBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SearchHistoryBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchHistoryBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class SearchHistoryBeanIdGetter implements IdGetter<SearchHistoryBean> {
        @Override
        public long getId(SearchHistoryBean object) {
            Long id = object.getId();
            // A null id reports 0, matching what the cursor sends for an entity not yet stored.
            return id != null ? id : 0;
        }
    }

}
