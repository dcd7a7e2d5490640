/* Stand-in for the PDFView listener of a loaded document (com.github.barteksc.pdfviewer); see PDFView. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
