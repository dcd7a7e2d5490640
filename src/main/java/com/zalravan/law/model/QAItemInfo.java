/*
 * Read-only pair of a type code and its display name, both strings.
 */
package com.zalravan.law.model;

public class QAItemInfo {
    private String type;
    private String typeName;

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
