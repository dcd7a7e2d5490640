/*
 * Read-only holder for two address strings, portalAddress and qaAddress.
 */
package com.zalravan.law.model;

public class QAInfo {
    private String portalAddress;
    private String qaAddress;

    public String getPortalAddress() {
        return portalAddress;
    }

    public String getQaAddress() {
        return qaAddress;
    }
}
