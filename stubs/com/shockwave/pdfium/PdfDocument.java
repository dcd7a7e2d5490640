/*
 * Stand-in for pdfium's document types (com.shockwave.pdfium), whose native libraries are built for
 * Android only: the document information (read from the file's Info entries) and a bookmark.
 */
package com.shockwave.pdfium;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfDocument {

    public static class Meta {
        private final String text;

        public Meta(String text) {
            this.text = text;
        }

        private String get(String key) {
            // Only a literal string value is matched, up to its first ')'; a hex string gives ""
            // and an escaped parenthesis cuts the value, whereas pdfium reads both in full.
            Matcher m = Pattern.compile("/" + key + "\\s*\\(([^)]*)\\)").matcher(text);
            return m.find() ? m.group(1) : "";
        }

        public String getTitle() { return get("Title"); }

        public String getAuthor() { return get("Author"); }

        public String getSubject() { return get("Subject"); }

        public String getKeywords() { return get("Keywords"); }

        public String getCreator() { return get("Creator"); }

        public String getProducer() { return get("Producer"); }

        public String getCreationDate() { return get("CreationDate"); }

        public String getModDate() { return get("ModDate"); }
    }

    public static class Bookmark {
        private String title;
        private long pageIdx;
        private List<Bookmark> children;

        public String getTitle() { return title; }

        public long getPageIdx() { return pageIdx; }

        public boolean hasChildren() { return !children.isEmpty(); }

        public List<Bookmark> getChildren() { return children; }
    }
}
