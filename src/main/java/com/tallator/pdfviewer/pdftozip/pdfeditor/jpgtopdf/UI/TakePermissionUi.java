/*
 * Asks for broad storage access and moves on to MainActivity once it is granted. From API 30 the
 * all-files-access settings open through an activity-result launcher whose callback checks
 * isExternalStorageManager. Older releases use the runtime permission dialog answered in
 * onRequestPermissionsResult. Either success path finishes this screen before starting
 * MainActivity.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

public class TakePermissionUi extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public androidx.activity.result.ActivityResultLauncher permissionLauncher;

    public TakePermissionUi() {
        super();
        // Registered while the activity is constructed, before it starts, as the Activity Result
        // API requires; registering from the click handler would throw.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object activityResult) {
                // isExternalStorageManager exists only from API 30, and below that level the
                // launcher is never used; returning without access leaves the user on this screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        //Permission granted
                        finish();
                        Intent intent = new Intent(TakePermissionUi.this, MainActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_permission_ui);
        ImageView imageView = findViewById(R.id.imageview);
        Glide.with(this).load(R.drawable.permissionimage).centerCrop().into(imageView);
        TextView textView = findViewById(R.id.permissiontext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            textView.setText(getResources().getString(R.string.above10text));
        } else {
            textView.setText(getResources().getString(R.string.below10));
        }

        findViewById(R.id.takepermission).setOnClickListener(view -> requestStoragePermission());
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // An interrupted request delivers empty arrays, and then nothing is done.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 101:
                    // Only the first result is checked; it belongs to READ_EXTERNAL_STORAGE, the
                    // first permission sent with code 101, so refusing write or camera does not
                    // stop the move on.
                    boolean readStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (readStorage) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();

                                Intent intentnow = new Intent(TakePermissionUi.this, MainActivity.class);
                                startActivity(intentnow);
                            }
                        }, 20);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {
                        // A denial re-requests immediately, so this screen keeps prompting until
                        // the read permission is granted. After "don't ask again" the system would
                        // deny each request at once, so the user is left to tap the button.
                        requestStoragePermission();
                    }
                    break;
            }
        }


    }

    public final void requestStoragePermission() {

        // API 30 to 32 open this app's own all-files-access page, addressed by a URI built from
        // the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("Package:%s", getApplicationContext().getPackageName())));
                permissionLauncher.launch(intent);


            } catch (Exception e) {
                //Open the generic Apps page:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                permissionLauncher.launch(intent);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Below API 30 one runtime request asks for read, write and camera together; the
            // answer arrives in onRequestPermissionsResult with code 101.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101);
        } else {
            // From API 33 the intent carries no package URI, so the settings list of apps opens;
            // the launcher callback still checks access on return.
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            permissionLauncher.launch(intent);

        }
    }
}
