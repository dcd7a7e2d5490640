/*
 * Stand-in for PDFView (com.github.barteksc.pdfviewer), a PDF renderer over pdfium, whose native
 * libraries are built for Android only. It draws no pages: it reads the file, counts its pages
 * (its /Type /Page objects) and reports the load and the page shown to the listeners.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private PdfDocument.Meta meta;
    private int pageCount;
    private OnPageChangeListener onPageChange;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public void jumpTo(int page) {
        if (onPageChange != null && pageCount > 0) {
            onPageChange.onPageChanged(Math.max(0, Math.min(page, pageCount - 1)), pageCount);
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public PdfDocument.Meta getDocumentMeta() {
        return meta;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator spacing(int dp) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        public void load() {
            String text;
            // The file is read on the calling thread and a read failure throws
            // IllegalStateException; PDFView decodes in the background and reports failures to its
            // error listener instead.
            try {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            int pages = 0;
            // Pages kept inside compressed object streams are not matched, so such a file can
            // count 0 pages, and then jumpTo tells no one.
            for (Matcher m = PAGE.matcher(text); m.find(); ) pages++;
            int count = pages;
            new Handler(Looper.getMainLooper()).post(() -> {
                meta = new PdfDocument.Meta(text);
                pageCount = count;
                PDFView.this.onPageChange = onPageChange;
                if (onLoad != null) onLoad.loadComplete(count);
                jumpTo(defaultPage);
            });
        }
    }
}
