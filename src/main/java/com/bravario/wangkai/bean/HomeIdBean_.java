/*
 * HomeIdBean is described to ObjectBox as entity 2, with a Long id key and an Integer serviceId.
 * Its id getter and cursor factory are shared as static singletons. HomeIdBeanCursor reads
 * serviceId's property id and the getter from here, and MyObjectBox registers __INSTANCE in its
 * builder.
 */
package com.bravario.wangkai.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class HomeIdBean_ implements EntityInfo<HomeIdBean> {

    public static final String __DB_NAME = "HomeIdBean";

    /**
     * This must match the entity id 2 given to HomeIdBean in MyObjectBox.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "HomeIdBean";

    public static final Class<HomeIdBean> __ENTITY_CLASS = HomeIdBean.class;

    public static final CursorFactory<HomeIdBean> __CURSOR_FACTORY = new HomeIdBeanCursor.Factory();

    @Internal
    static final HomeIdBeanIdGetter __ID_GETTER = new HomeIdBeanIdGetter();

    /**
     * This must stay above the Property fields, because their constructors take it and static
     * initializers run in text order.
     */
    public final static HomeIdBean_ __INSTANCE = new HomeIdBean_();

    /**
     * The true marks id as the key, which __ID_PROPERTY repeats.
     */
    public final static Property<HomeIdBean> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public final static Property<HomeIdBean> serviceId = new Property<>(__INSTANCE, 1, 2, Integer.class, "serviceId");

    public final static Property<HomeIdBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            serviceId
    };

    public final static Property<HomeIdBean> __ID_PROPERTY = id;


    @Override
    public Class<HomeIdBean> getEntityClass() {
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
    public Property<HomeIdBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HomeIdBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HomeIdBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HomeIdBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class HomeIdBeanIdGetter implements IdGetter<HomeIdBean> {
        @Override
        public long getId(HomeIdBean object) {
            Long id = object.getId();
            // An entity whose id is still null reports 0, the same value the cursor sends for a
            // key not yet assigned.
            return id != null ? id : 0;
        }
    }

}
