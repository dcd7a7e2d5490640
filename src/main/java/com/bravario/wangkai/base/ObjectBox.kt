/*
 * Keeps one app-wide ObjectBox store, named MyDatabase, and hands out a lazily created Box for
 * each entity class. init must run before any box is first read, because an unset lateinit store
 * throws on access.
 */
package com.bravario.wangkai.base

import android.content.Context

import com.bravario.wangkai.bean.CategoryBean
import com.bravario.wangkai.bean.HomeIdBean
import com.bravario.wangkai.bean.MyObjectBox
import com.bravario.wangkai.bean.SearchHistoryBean

import io.objectbox.Box
import io.objectbox.BoxStore

object ObjectBox {
    lateinit var store: BoxStore
        private set

    /**
     * Calling init again swaps store, but boxes already created by lazy stay tied to the earlier
     * store.
     */
    fun init(context: Context) {
        store = MyObjectBox.builder()
            .androidContext(context)
            .name("MyDatabase") // 指定数据库文件名
            .build()
    }


    // 定义数据表访问工具
    val categoryBean: Box<CategoryBean> by lazy { store.boxFor(CategoryBean::class.java) }

    val homeIdBean: Box<HomeIdBean> by lazy { store.boxFor(HomeIdBean::class.java) }


    val searchHistoryBean: Box<SearchHistoryBean> by lazy { store.boxFor(SearchHistoryBean::class.java) }


}
