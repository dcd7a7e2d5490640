/*
 * CategoryBean is described to ObjectBox through its names, its entity id, four properties with
 * onid as the key, an id getter and a cursor factory. All of these are static singletons that the
 * EntityInfo methods simply return. CategoryBeanCursor reads its property ids and id getter from
 * here, and MyObjectBox registers __INSTANCE.
 */
package com.bravario.wangkai.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CategoryBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CategoryBean_ implements EntityInfo<CategoryBean> {

    public static final String __DB_NAME = "CategoryBean";

    /**
     * This must equal the entity id MyObjectBox gives CategoryBean, which is 1.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "CategoryBean";

    public static final Class<CategoryBean> __ENTITY_CLASS = CategoryBean.class;

    public static final CursorFactory<CategoryBean> __CURSOR_FACTORY = new CategoryBeanCursor.Factory();

    @Internal
    static final CategoryBeanIdGetter __ID_GETTER = new CategoryBeanIdGetter();

    /**
     * This must stay above the Property fields, which pass it to their constructors. Static fields
     * initialize in text order, so moving it below them would hand them null.
     */
    public final static CategoryBean_ __INSTANCE = new CategoryBean_();

    /**
     * The two numbers are the ordinal within __ALL_PROPERTIES and the property id the cursor uses.
     * The true marks onid as the key, which __ID_PROPERTY repeats.
     */
    public final static Property<CategoryBean> onid = new Property<>(__INSTANCE, 0, 1, long.class, "onid", true,
            "onid");

    /**
     * id is an ordinary int property, separate from the onid key, and carries property id 2 both
     * here and in MyObjectBox.
     */
    public final static Property<CategoryBean> id = new Property<>(__INSTANCE, 1, 2, int.class, "id");

    public final static Property<CategoryBean> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    public final static Property<CategoryBean> type = new Property<>(__INSTANCE, 3, 4, boolean.class, "type");

    /**
     * The array order follows the ordinals 0 to 3.
     */
    public final static Property<CategoryBean>[] __ALL_PROPERTIES = new Property[]{
            onid,
            id,
            name,
            type
    };

    public final static Property<CategoryBean> __ID_PROPERTY = onid;

    @Override
    public Class<CategoryBean> getEntityClass() {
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
    public Property<CategoryBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CategoryBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CategoryBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CategoryBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class CategoryBeanIdGetter implements IdGetter<CategoryBean> {
        @Override
        public long getId(CategoryBean object) {
            // onid is a primitive long, so unlike the Long-keyed entities no null check is needed.
            return object.getOnid();
        }
    }

}
