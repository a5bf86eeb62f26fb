package car.wuba.saas.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Helpers of the media tests: waiting on the main looper, laying a screen out, files, a media store. */
public final class MediaTestKit {

    private MediaTestKit() {
    }

    /** Runs the main looper (where background results arrive) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The looper is idled before each check. After up to 1000 rounds of 10 ms, the final
        // assert names what timed out.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Measures and lays the screen out at phone size, so lists make their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Robolectric lays nothing out by itself. Without an exact measure and layout, a
        // RecyclerView makes no rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The row view at an adapter position, after a layout pass. */
    public static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        // Returns null for a position that was not laid out, such as one beyond the 1280 px
        // height.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    public static File file(File dir, String name, byte[] bytes) throws IOException {
        // Creates any missing parent folders. A folder that already exists is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        // An existing file of that name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * The device's media store as far as the pickers read it: images and videos tables under "media", queried
     * with the callers' own SQL selection and order.
     */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which is empty each time the provider is
            // created.
            db = SQLiteDatabase.create(null);
            // Both tables share the same columns. Only the video rows use duration.
            for (String table : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER,"
                        + " date_modified INTEGER, mime_type TEXT, _display_name TEXT, bucket_display_name TEXT,"
                        + " duration INTEGER)");
            }
            return true;
        }

        private static String table(Uri uri) {
            // Any uri with a "video" path segment uses the video table. Every other uri uses
            // images.
            return uri.getPathSegments().contains("video") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The caller's selection, arguments and order are passed on unchanged, with no
            // grouping.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the uri. A failed insert appends -1.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }
    }
}
