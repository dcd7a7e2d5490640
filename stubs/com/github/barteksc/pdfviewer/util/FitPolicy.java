/* Stand-in for PDFView's page fit policy (com.github.barteksc.pdfviewer); see PDFView. */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    BOTH
}
