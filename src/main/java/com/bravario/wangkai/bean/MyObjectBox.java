/*
 * The ObjectBox setup for the three bean entities is built here. getModel describes every entity
 * and property with its numeric id and long unique id, and builder wraps that model in a
 * BoxStoreBuilder and registers each entity's info instance. These ids must agree with the
 * __ENTITY_ID values and Property ids in the underscore classes, and with the last ids declared at
 * the top of getModel.
 */
package com.bravario.wangkai.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // Every entity registered here must also be described in getModel.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(CategoryBean_.__INSTANCE);
        builder.entity(HomeIdBean_.__INSTANCE);
        builder.entity(SearchHistoryBean_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId repeats the pair given to SearchHistoryBean, the highest entity at id 3.
        // There are no indexes or relations, so those last ids are zero.
        modelBuilder.lastEntityId(3, 4459674245670298163L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityCategoryBean(modelBuilder);
        buildEntityHomeIdBean(modelBuilder);
        buildEntitySearchHistoryBean(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityCategoryBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CategoryBean");
        // lastPropertyId repeats the pair of the highest property, type, with id 4.
        entityBuilder.id(1, 4579935127453456024L).lastPropertyId(4, 6638906675023393632L);

        // Property ids 1 to 4 match CategoryBean_, and onid is the only property here that carries
        // a flag.
        entityBuilder.property("onid", 6).id(1, 8092499106543112787L)
                .flags(1);
        entityBuilder.property("id", 5).id(2, 1759088749465681998L);
        entityBuilder.property("name", 9).id(3, 8853121934105316434L);
        entityBuilder.property("type", 1).id(4, 6638906675023393632L);
        entityBuilder.entityDone();
    }

    private static void buildEntityHomeIdBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HomeIdBean");
        // Unlike CategoryBean, this entity sets flags on itself and on both of its properties.
        entityBuilder.id(2, 2624513002949380117L).lastPropertyId(2, 5451409941608247060L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6).id(1, 2874178682363807234L)
                .flags(3);
        entityBuilder.property("serviceId", 5).id(2, 5451409941608247060L)
                .flags(2);
        entityBuilder.entityDone();
    }

    private static void buildEntitySearchHistoryBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchHistoryBean");
        // SearchHistoryBean is entity 3, matching lastEntityId above and
        // SearchHistoryBean_.__ENTITY_ID.
        entityBuilder.id(3, 4459674245670298163L).lastPropertyId(2, 2838343952015242958L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6).id(1, 3027969672381956677L)
                .flags(3);
        entityBuilder.property("content", 9).id(2, 2838343952015242958L);
        entityBuilder.entityDone();
    }
}
