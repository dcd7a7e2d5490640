/*
 * Read-only case record with title, code, content and share-path strings, set only from parsed
 * data since it has no setters.
 */
package com.zalravan.law.model;

public class CaseInfo {
    private String caseTitleHtml;
    private String caseCodeHtml;
    private String caseContent;
    private String sharePath;

    public String getCaseTitleHtml() {
        return caseTitleHtml;
    }

    public String getCaseCodeHtml() {
        return caseCodeHtml;
    }

    public String getCaseContent() {
        return caseContent;
    }

    public String getSharePath() {
        return sharePath;
    }
}
