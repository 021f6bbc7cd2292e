/*
 * Opens the PDF whose path comes in the "readDoc" extra. The toolbar shows the file's name and a
 * white back arrow. onCreate renders every page to a bitmap and adds each one as an ImageView to a
 * vertical layout, all on the main thread.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Shows the PDF whose path comes in the "readDoc" extra, its pages one under another.
 */
public class PDFViewUI extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview_ui);
        // new File(null) throws NullPointerException, so this screen must be started with the
        // extra set.
        File file = new File(getIntent().getStringExtra("readDoc"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.drawable.back);
        // SRC_ATOP paints white only where the arrow drawable is opaque, so its shape is kept.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(file.getName());

        LinearLayout pages = findViewById(R.id.pages);
        // PdfBox-Android needs its resource loader set up before a document is loaded.
        PDFBoxResourceLoader.init(getApplicationContext());
        // try-with-resources closes the document once every page is rendered. The bitmaps already
        // set on the views are kept.
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                ImageView page = new ImageView(this);
                page.setAdjustViewBounds(true);
                // renderImage(i) draws page i at scale 1, one pixel per PDF point.
                page.setImageBitmap(renderer.renderImage(i));
                pages.addView(page);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
