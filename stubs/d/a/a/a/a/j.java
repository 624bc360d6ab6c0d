// Stand-in for the GPU image renderer's preview view: no GL, nothing drawn; saving writes a plain
// picture of the asked size and adds it to MediaStore.
package d.a.a.a.a;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws nothing: saving writes an all-black JPEG of the asked size on the calling thread instead
 * of capturing a rendered frame. It then posts the inserted MediaStore Uri to the listener, which
 * gets no call if the write fails.
 */
public class j extends FrameLayout {

    public interface i {
        void a(Uri uri);
    }

    private final a_2 gpuImage = new a_2();
    private e filter;

    public j(Context context) {
        super(context);
    }

    public a_2 getGPUImage() {
        return gpuImage;
    }

    public void setFilter(e filter) {
        this.filter = filter;
    }

    public void b() {
        gpuImage.b.stop();
    }

    public void a(String folder, String fileName, int width, int height, final i listener) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        File file = new File(dir, fileName);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ex) {
            ex.printStackTrace();
            return;
        } finally {
            bitmap.recycle();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put("_data", file.getAbsolutePath());
        final Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a(uri);
                }
            });
        }
    }
}
