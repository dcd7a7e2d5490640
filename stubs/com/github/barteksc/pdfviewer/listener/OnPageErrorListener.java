/* Stand-in for the PDFView listener of a page that fails to render (com.github.barteksc.pdfviewer); see PDFView. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
