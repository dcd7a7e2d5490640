/*
 * Search-history record holding a text and an id. The no-arg constructor leaves both null, the
 * text constructor sets only the content, and id stays null until it is set.
 */
package com.bravario.wangkai.bean;

/**
 * 搜索历史（ObjectBox）. Java, as the generated model wants: a no-arg constructor and a boxed Long id
 * field, which SearchActivity removes by as a long.
 */
public class SearchHistoryBean {
    private String content;
    private Long id;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
