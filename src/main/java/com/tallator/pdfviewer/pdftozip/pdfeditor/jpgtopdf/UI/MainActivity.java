/*
 * Builds the main screen. A ViewPager shows the file list, the recent files and the favorites as
 * three pages, and tabs take their labels from a string array. Two buttons start the PDF-to-ZIP
 * screen and the images-to-PDF screen. All of the wiring happens in onCreate.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

import app.pdffiles.FavoritesFragment;
import app.pdffiles.FileListFragment;
import app.pdffiles.RecentFilesFragment;

/**
 * The main screen: the file list, recents and favorites as three tabs, and the two tools.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The length of the title array sets the page count, and each title labels the page at the
        // same index.
        final String[] titles = getResources().getStringArray(R.array.tabtitles);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // All three pages stay created: their row actions update each other's adapters.
        viewPager.setOffscreenPageLimit(2);
        // With this behaviour only the visible page reaches the resumed state. The other kept
        // pages stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the file list and 1 gives the recents. Any other position gives
                // favorites, so a fourth title would make a second favorites page.
                if (position == 0) {
                    return new FileListFragment();
                }
                return position == 1 ? new RecentFilesFragment() : new FavoritesFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // The lambdas use the activity as the context of the intent that starts each tool screen.
        findViewById(R.id.openpdftozip).setOnClickListener(view -> startActivity(new Intent(this, PDFtoZipUi.class)));
        findViewById(R.id.openimagestopdf).setOnClickListener(view -> startActivity(new Intent(this, ImagetoPDFUI.class)));
    }
}
