/*
 * Shows a chat image full-screen in a zoomable view. onCreate reads the "MessageID" extra and
 * builds the content URL from the "ramaapp.server" system property, falling back to its default
 * base when the property is unset. It then appends the messenger content path and hands the URL to
 * the shared ImageLoader. A second path, through onActivityResult with request code 100, resolves
 * a picked image's file path through MediaStore. It reads that file into Base64 and decodes it
 * back into a bitmap for the same view. The toolbar home item goes back to the previous screen.
 */
package th.or.quatevio.ad.ramaapp.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.manager.ImageLoader;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

public class ChatViewImageActivity extends AppCompatActivity {

    private ImageViewTouch imageView;

    private String messageId;

    /**
     * Decodes the Base64 text to bytes and then to a bitmap. BitmapFactory returns null for bytes
     * it cannot decode, and setImageBitmap then shows no image.
     */
    private void showBase64Image(String base64String) {
        byte[] imgByteArr = Base64.decode(base64String, Base64.NO_WRAP);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgByteArr, 0, imgByteArr.length);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Reads the file in 8192-byte chunks into memory, then returns it as Base64 without line
     * breaks. A missing file throws from the FileInputStream constructor, before the try. A read
     * error is only printed, and the bytes read up to then are still encoded. The stream is closed
     * in finally.
     */
    private String encodeFileToBase64(String filename) throws FileNotFoundException {
        FileInputStream fileInputStreamReader = new FileInputStream(filename);

        byte[] bytes = new byte[8192];
        int numBytes;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            while ((numBytes = fileInputStreamReader.read(bytes)) != -1) {
                outputStream.write(bytes, 0, numBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fileInputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    private void bindViews() {

        imageView = findViewById(R.id.imgView);
        // Fits the whole image to the screen at first. Zooming then starts from that scale.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Load รูปภาพ
     */
    public void loadImage(String url) {
        ImageLoader
                .getInstance()
                .load(url, imageView);

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled. Any other result just goes to the
        // superclass.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri resultUri = data.getData();
            try {
                String filePath = getPathFromUri(getApplicationContext(), resultUri);
                String base64Image = encodeFileToBase64(filePath);

                showBase64Image(base64Image);

            } catch (Exception e) {
                AppUtils.showMessageDialog(getApplicationContext(), "เกิดข้อผิดพลาด", e.getMessage());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_view_mage);
        bindViews();

        Intent intent = getIntent();
        messageId = intent.getStringExtra("MessageID");


        try {
            // The base comes from the system property, with the fallback used when it is unset.
            // The message id is appended as the MessageID query value. A malformed URL is only
            // printed, and nothing is loaded.
            URL url = new URL(System.getProperty("ramaapp.server", "https://chat.example") + "/messenger/content?MessageID=" + messageId);
            String imgUrl = url.toString();
            loadImage(imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    //react to the menu item being selected...
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item triggers back navigation, yet true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    /**
     * Returns the DATA column of the first row for the given Uri. getColumnIndexOrThrow throws
     * when that column is missing. The cursor is closed in finally, whether the lookup succeeds or
     * throws.
     */
    public String getPathFromUri(Context context, Uri uri) {

        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            return cursor.getString(column_index);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
