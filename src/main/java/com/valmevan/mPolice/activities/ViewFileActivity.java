/*
 * Opens the PDF named by the "FilePath" extra with PdfRenderer and shows it in a RecyclerView, one
 * ImageView per page. onCreate opens the descriptor and the renderer, and only then attaches
 * PageAdapter. Each row opens, draws and closes its own page as it is bound, while the renderer
 * stays open. onDestroy closes both handles. If opening fails, including when the extra is
 * missing, a toast is shown and the activity finishes.
 */
package com.valmevan.mPolice.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmevan.mPolice.R;

import java.io.File;
import java.util.Objects;

/**
 * Shows a downloaded PDF (extra "FilePath") page by page, one page image per row.
 */
public class ViewFileActivity extends AppCompatActivity {

    /**
     * Read-only handle on the PDF file; stays null when opening fails, which onDestroy checks.
     */
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_file);

        String path = getIntent().getStringExtra("FilePath");
        // requireNonNull makes a theme without an action bar fail here with a
        // NullPointerException.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(path != null ? new File(path).getName() : "");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        try {
            // A null path makes new File throw, and a missing or unreadable file makes open throw,
            // so both cases end in the catch below.
            descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            recyclerView.setAdapter(new PageAdapter());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.file_does_not_exist, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(ViewFileActivity.this);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setPadding(0, 0, 0, 8);
            return new PageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            // A page is drawn at the screen width, keeping its proportions.
            int width = getResources().getDisplayMetrics().widthPixels;
            // PdfRenderer allows only one open page at a time, so try-with-resources closes each
            // page before another bind opens the next.
            try (PdfRenderer.Page page = renderer.openPage(position)) {
                // Keeps the page's aspect ratio: on a 1080 px screen a 612 x 792 page gives 1080 *
                // 792 / 612 = 1397.6, cut to 1397. Math.max keeps the height at least 1, since
                // createBitmap rejects a height of 0.
                int height = Math.max(1, (int) ((float) width * page.getHeight() / page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // render paints only the page content, so the white fill is what keeps unpainted
                // areas from showing as transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                holder.imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public int getItemCount() {
            return renderer != null ? renderer.getPageCount() : 0;
        }

        class PageHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            PageHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The renderer is closed before its descriptor. Either may be null after a failed
        // onCreate, hence the checks.
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
