/*
 * Replaces PdfRenderer under Robolectric with a shadow that only counts pages. The constructor
 * reads the whole file behind the descriptor as ISO-8859-1 and counts the /Type /Page markers, and
 * getPageCount returns that count.
 */
package com.bravario;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's PdfRenderer for the tests and the start command (robolectric.properties): the host runs
 * none, as Android's PdfProcessor detaches the descriptor through a call that the JVM's FileDescriptor
 * lacks. It reads the document and counts its pages (its /Type /Page objects), as the PDF view's
 * stand-in does.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The negative lookahead keeps /Type /Pages, the page-tree node, out of the count: "/Type
     * /Page" directly followed by a letter does not match.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        for (Matcher m = PAGE.matcher(text); m.find(); ) pageCount++;
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }
}
