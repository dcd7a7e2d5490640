/*
 * Reduces HTML to plain text.
 */
package com.zalravan.law.utils;

public class HTMLUtils {

    /**
     * 去掉 HTML 的脚本、样式和标签，只留文字
     */
    public static String delHTMLTag(String htmlStr) {
        // Scripts and styles are removed together with their contents before other tags, otherwise
        // their code would remain as text. The (?is) flags match across lines and ignore case.
        return htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .trim();
    }
}
