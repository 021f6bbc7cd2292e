package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.Utilities;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The project's vertical list layout.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager() {
        // LinearLayoutManager reads nothing from the context.
        super(null, VERTICAL, false);
    }
}
