/* Stand-in for the PDFView listener of the page shown (com.github.barteksc.pdfviewer); see PDFView. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
