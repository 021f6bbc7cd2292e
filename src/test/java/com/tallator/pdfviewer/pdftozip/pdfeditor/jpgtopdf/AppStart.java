package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import app.pdffiles.FileListFragment;

/**
 * Starts the app in its host here, Robolectric, as a user would (README): the folder named by
 * -Dpdfs is copied onto the device's storage first, and the file list's rows are printed.
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.newProcess();
        Path from = Paths.get(System.getProperty("pdfs"));
        Path to = Environment.getExternalStorageDirectory().toPath().resolve(from.getFileName().toString());
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, to.resolve(from.relativize(file).toString()));
            }
        }
        MainActivity main = TestSupport.startMain(TestSupport.nextStarted(TestSupport.launchAndGrant()));
        RecyclerView list = TestSupport.page(main, FileListFragment.class).recyclerView;
        TestSupport.row(list, "");
        System.out.println("MainActivity's file list:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.itemname)).getText());
        }
    }
}
