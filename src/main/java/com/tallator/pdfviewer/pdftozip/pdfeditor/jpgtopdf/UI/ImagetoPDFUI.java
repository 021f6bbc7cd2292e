/*
 * Turns images picked from the device into a PDF with one image per page, saved in a folder under
 * the public Documents directory. A pick result replaces selectedImages with file paths resolved
 * through ToolScreenHelper and shows the create layout. Tapping the create layout asks for a name
 * in a dialog whose add button is handled by ImagetoPdfNameClickListener. PdfCreatorTask reads
 * selectedImages and documentName on a worker thread, sets pdfPath, and posts each page's progress
 * to the main-thread handler as an ImagetoPdfProgressRunnable. The status field, the status text
 * tap and the card share the progress state, and the card's button opens pdfPath in PDFViewUI.
 */
package com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.UI;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.tallator.pdfviewer.pdftozip.pdfeditor.jpgtopdf.R;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import app.pdffiles.DialogDismissListener;

import helpers.ToolScreenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ImagetoPDFUI extends AppCompatActivity {

    /**
     * Null until PdfCreatorTask sets it, and it is set before any page is written; the viewer
     * button reads it, so a tap before any task passes null as "readDoc".
     */
    public String pdfPath;
    public LinearLayout createLayout;
    public TextView selectedImagesText;
    public View backgroundLayout;
    public ActionBar mActionBar;
    public View mButton;
    public TextView mStatusText, downloadText;
    public ImageView downloadIcon;
    public CardView mCardView;
    public ProgressBar mProgressBar;
    /**
     * Used as the file name without extension, so with the default "" the file would be ".pdf" in
     * the output folder.
     */
    public String documentName = "";
    public Runnable progressRunnable;
    /**
     * Starts at 2; only 3 makes a status text tap reset the card, and that reset leaves it at 1.
     */
    public int status = 2;
    /**
     * Bound to the main looper in onCreate, so progress runnables run on the UI thread.
     */
    public Handler handler;
    public RelativeLayout createPdfLayout;
    /**
     * Stays null until the first successful pick, and each successful pick replaces the list
     * rather than adding to it.
     */
    public ArrayList<String> selectedImages;
    public androidx.activity.result.ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * registerForActivityResult must run before the activity reaches CREATED, and the constructor
     * satisfies that.
     */
    public ImagetoPDFUI() {
        this.imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {

            @Override
            public void onActivityResult(ActivityResult result) {

                // A cancelled pick changes nothing, so the earlier selection and layout stay as
                // they were.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Reset here, so a result with neither data nor clip data leaves an empty
                    // list, and the create tap then shows the no-image snackbar.
                    selectedImages = new ArrayList<>();
                    // A single pick arrives as getData, and a multiple pick arrives as ClipData
                    // with one item per image.
                    if (data.getData() != null) {

                        Uri mImageUri = data.getData();

                        Cursor cursor = getContentResolver().query(mImageUri,
                                filePathColumn, null, null, null);
                        // A documents or cloud provider may give no cursor, or one without the
                        // file-path column; ToolScreenHelper then copies the image.
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String imageFilePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                        }
                        // From API 19 through 23 inclusive the path comes from the activity-based
                        // helper; every other level uses the application-context helper.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            selectedImages.add(ToolScreenHelper.getPathFromActivity(ImagetoPDFUI.this, mImageUri));
                        } else {
                            selectedImages.add(ToolScreenHelper.getPath(getApplicationContext(), mImageUri));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Shows the create controls and hides the progress card from any earlier
                        // run.
                        createLayout.setVisibility(View.VISIBLE);
                        mCardView.setVisibility(View.GONE);

                        // The count follows the label, for example ":1" after a single pick.
                        selectedImagesText.setText(getResources().getString(R.string.selectedimages) + ":" + selectedImages.size());
                    } else {
                        if (data.getClipData() != null) {
                            ClipData mClipData = data.getClipData();
                            ArrayList<Uri> mArrayUri = new ArrayList<>();
                            // Each clip item is resolved in order, so page order in the PDF
                            // follows the order of the clip items.
                            for (int i = 0; i < mClipData.getItemCount(); i++) {

                                ClipData.Item item = mClipData.getItemAt(i);
                                Uri uri = item.getUri();
                                mArrayUri.add(uri);
                                // Get the cursor
                                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                                // Move to first row, where there is a cursor; a provider without
                                // the file-path column leaves the path to ToolScreenHelper.
                                if (cursor != null && cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    String imageFilePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                    selectedImages.add(ToolScreenHelper.getPathFromActivity(ImagetoPDFUI.this, uri));
                                } else {
                                    selectedImages.add(ToolScreenHelper.getPath(getApplicationContext(), uri));
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }

                            }
                            // These steps run once after the loop, so the count shown covers every
                            // item in the clip.
                            createLayout.setVisibility(View.VISIBLE);
                            mCardView.setVisibility(View.GONE);
                            selectedImagesText.setText(getResources().getString(R.string.selectedimages) + ":" + selectedImages.size());
                            Log.v("LOG_TAG", "Selected Images" + mArrayUri.size());
                        }
                    }
                }
            }
        });
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageto_pdfui);
        TextView heading = findViewById(R.id.headingpdf);
        heading.setSelected(true);

        mProgressBar = findViewById(R.id.progress_indeterminate_circular);
        handler = new Handler(getMainLooper());
        mStatusText = findViewById(R.id.tv_status);
        mButton = findViewById(R.id.button_action);
        downloadText = findViewById(R.id.tv_download);
        downloadIcon = findViewById(R.id.icon_download);
        mCardView = findViewById(R.id.card_viewprogess);
        createPdfLayout = findViewById(R.id.create_imagetopdf);
        createLayout = findViewById(R.id.createlayout);
        selectedImagesText = findViewById(R.id.selectedimages);
        backgroundLayout = findViewById(R.id.bgLayout);
        // The card button opens whatever pdfPath holds at tap time in the viewer.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImagetoPDFUI.this, PDFViewUI.class);
                intent.putExtra("readDoc", pdfPath);
                startActivity(intent);
            }
        });
        findViewById(R.id.button_actionselectimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                imagePickerLauncher.launch(intent);
            }
        });

        mStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on a finished card (status 3). It restores the idle look, hides both
                // the card and the create controls, and sets status to 1.
                if (status == 3) {
                    mButton.setClickable(true);
                    status = 1;
                    mProgressBar.setProgress(0);    // Main Progress
                    mProgressBar.setVisibility(View.INVISIBLE);
                    downloadIcon.setImageResource(R.drawable.createzipvec);
                    downloadIcon.setVisibility(View.VISIBLE);
                    mStatusText.setText("");
                    downloadText.setText(getResources().getString(R.string.creatingpdf));
                    mCardView.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    mCardView.setVisibility(View.GONE);
                    createLayout.setVisibility(View.GONE);
                    // removeCallbacksAndMessages(null) clears every pending message on the
                    // handler, not only progressRunnable; it runs only once some progress has been
                    // posted.
                    if (handler != null && progressRunnable != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });

        createPdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers both a never-made pick (null) and a pick that resolved no images (empty).
                if (selectedImages == null || selectedImages.size() <= 0) {

                    Snackbar snackbar = Snackbar.make(backgroundLayout, "", Snackbar.LENGTH_LONG);
                    String message = getResources().getString(R.string.noimageselected);
                    View customView = getLayoutInflater().inflate(R.layout.snakebarlayout, null);

                    // A transparent background and zero padding let the inflated layout stand in
                    // for the stock snackbar look.
                    snackbar.getView().setBackgroundColor(Color.TRANSPARENT);

                    Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                    snackbarLayout.setPadding(0, 0, 0, 0);

                    TextView textView = customView.findViewById(R.id.message);
                    textView.setText(message);

                    ImageView imageView = customView.findViewById(R.id.icon);
                    imageView.setImageResource(R.drawable.ic_baseline_error_outline_24);

                    View parentView = customView.findViewById(R.id.parent_view);
                    parentView.setBackgroundColor(getResources().getColor(R.color.red_500));

                    // Index 0 places the custom view first inside the snackbar layout.
                    snackbarLayout.addView(customView, 0);
                    snackbar.show();

                } else {

                    Dialog dialog = new Dialog(ImagetoPDFUI.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.getpdfname_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Not cancelable, so only the add or cancel button closes the dialog.
                    dialog.setCancelable(false);
                    final EditText name = dialog.findViewById(R.id.myzipname);
                    // The listener receives the activity, the dialog and the name field, so it can
                    // read the typed name and act on this activity.
                    dialog.findViewById(R.id.add).setOnClickListener(new ImagetoPdfNameClickListener(ImagetoPDFUI.this, dialog, name));
                    dialog.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(dialog));
                    dialog.show();

                }
            }
        });

        //sheet

        View bottomSheet = findViewById(R.id.bottom_sheet);
        // Checks that the bottom sheet sits in a CoordinatorLayout with a BottomSheetBehavior;
        // otherwise onCreate throws IllegalArgumentException and the activity fails to start.
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) layoutParams;
            CoordinatorLayout.Behavior behavior = coordinatorLayoutParams.getBehavior();
            if (behavior instanceof BottomSheetBehavior) {
                BottomSheetBehavior bsb = (BottomSheetBehavior) behavior;

            } else {
                throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
            }
        } else {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }

        // action bar

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        //back button
        Drawable backicon = getResources().getDrawable(R.drawable.back);
        // SRC_ATOP with white tints the back icon white while keeping its shape.
        backicon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backicon);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setTitle(getResources().getString(R.string.imagestopdf));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the activity; any other item shows its title as a toast, and both then fall
        // through to the superclass.
        if (id == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * AsyncTask whose doInBackground runs off the main thread and whose progress and post-execute
     * callbacks run on it. It ignores its String parameters and reads selectedImages and
     * documentName from the activity instead.
     */
    @SuppressLint("StaticFieldLeak")
    public final class PdfCreatorTask extends AsyncTask<String, Integer, String> {
        // outer activity, read by ImagetoPdfProgressRunnable
        public final ImagetoPDFUI pdfUi = ImagetoPDFUI.this;


        @Override
        public final String doInBackground(String... params) {
            // Output folder inside the public Documents directory
            String location = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + getResources().getString(R.string.mydirectoryname) + "/";

            // Create document without margins
            Document document = new Document();
            // Zero margins let an image fill the page edge to edge.
            document.setMargins(0, 0, 0, 0);
            Log.v("stage 2", "Document Created");

            // Get page size of document
            Rectangle pageRect = document.getPageSize();

            // Create folder if not exists
            File parentDirectory = new File(location);
            // mkdirs creates any missing parent folders in the path as well.
            if (!parentDirectory.exists()) {
                parentDirectory.mkdirs();
            }

            // If file already exists, remove it
            File file = new File(location + "/" + documentName + ".pdf");
            // Deleting first means a repeated name replaces the earlier PDF.
            if (file.exists()) {
                file.delete();
            }
            // Stored before writing starts. A failed write removes the file and hides the card
            // with the viewer button.
            pdfPath = location + documentName + ".pdf";
            // Create PDF writer with document; its stream is closed however the writing ends.
            try (FileOutputStream out = new FileOutputStream(location + documentName + ".pdf")) {
                // The writer must be bound to the document and stream before open, or nothing
                // reaches the file.
                PdfWriter.getInstance(document, out);
                Log.v("Stage 3", "Pdf writer");
                document.open();
                Log.v("Stage 4", "Document opened");

                for (int i = 0; i < selectedImages.size(); i++) {
                    // A path that cannot be read as an image throws here, and the catch block then
                    // removes the partly written file.
                    Image img = Image.getInstance(selectedImages.get(i));

                    int per = 30;

                    // With per at 30, 30 times 0.09 is 2.7, truncated to 2. Any result outside 0
                    // to 9 would become -1.
                    int ans = (int) (per * 0.09);
                    if (ans < 0 || ans > 9) ans = -1;
                    img.setCompressionLevel(ans);
                    // Draws a 5-point border on all four sides of each image.
                    img.setBorder(Rectangle.BOX);
                    img.setBorderWidth(5f);

                    Log.v("Stage 5", "Image compressed" + " " + (per * 0.09));

                    Log.v("Stage 6", "Image path adding");

                    // Page width and height in points, used as the span the image must fit.
                    float originalx = document.getPageSize().getRight() - document.getPageSize().getLeft() - 0;
                    float originaly = document.getPageSize().getTop() - document.getPageSize().getBottom() - 0;
                    // Set to 100 first, so the scaled width and height are read at the 100 setting and the
                    // ratios below are percentages of that.
                    img.scalePercent(100f);
                    // Percentage that makes the scaled width match the page span. For example, a span of 600
                    // and a width of 1200 give 50.
                    float newx=originalx*100f/img.getScaledWidth();
                    float newy=originaly*100f/img.getScaledHeight();
                    // The smaller percentage wins so both sides fit, and the aspect ratio is kept.
                    // For a 595 by 842 page and a 1190 by 1000 image, newx is 50 and newy is 84.2,
                    // so 50 is used and the image becomes 595 by 500.
                    if(newx<newy)
                    {
                        newy=newx;
                    }
                    img.scalePercent(newy);
                    img.setRotation(0f);
                    // Centers the image. Continuing the example, x is (595 - 595) / 2 = 0 and y is
                    // (842 - 500) / 2 = 171.
                    float x = (pageRect.getRight() - pageRect.getLeft() - img.getScaledWidth()) / 2.0f;
                    float y = (pageRect.getTop() - pageRect.getBottom() - img.getScaledHeight()) / 2.0f;
                    img.setAbsolutePosition(x, y);
                    Log.v("Stage 7", "Image Alignments");
                    document.add(img);
                    // A new page after each image gives one image per page.
                    document.newPage();
                    // Reports the zero-based index, so 0 is published after the first image is
                    // placed.
                    publishProgress(i);
                }
                Log.v("Stage 8", "Image adding");

                document.close();
                Log.v("Stage 8", "Record inserted in database");
            } catch (Exception e) {
                e.printStackTrace();
                // A PDF that could not be written whole is not kept; onPostExecute reports it. The
                // document is left unclosed, as closing one without pages throws.
                file.delete();
                // A non-null result marks a failure for onPostExecute.
                return e.toString();
            }
            // Reached only after the document was closed above, so this does nothing more.
            document.close();
            // Null marks success, which onPostExecute leaves to the progress runnables.
            return null;
        }

        @Override
        public final void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Each update makes a fresh runnable and keeps it in progressRunnable, which the
            // status text tap checks before clearing the handler.
            progressRunnable = new ImagetoPdfProgressRunnable(PdfCreatorTask.this, progress);
            handler.post(progressRunnable);
        }

        // A failure resets the card, as a tap on a finished card does, so no progress loop goes on
        // to show it as done, and tells the user.
        @Override
        public final void onPostExecute(String result) {
            super.onPostExecute(result);
            // Status must be set to 3 first, since the status text listener resets only from that
            // state, and callOnClick runs that listener at once on this thread.
            if (result != null) {
                status = 3;
                mStatusText.callOnClick();
                Toast.makeText(ImagetoPDFUI.this, R.string.pdffailed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
