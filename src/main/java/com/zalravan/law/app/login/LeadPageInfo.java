/*
 * Holds a single resourceUrl string, which can only be read through its getter.
 */
package com.zalravan.law.app.login;

public class LeadPageInfo {
    private String resourceUrl;

    public String getResourceUrl() {
        return resourceUrl;
    }
}
