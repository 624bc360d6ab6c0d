package app.binocular.zoom.lens.core.shared.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.PhotoViewActivity;

import java.io.File;

/**
 * Opens the page's video, whose file path is the play button's tag, in a player app.
 */
public class PlayClickListener implements View.OnClickListener {
    public final PhotoViewActivity.PhotoPagerAdapter adapter;

    public PlayClickListener(PhotoViewActivity.PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Other apps can't read file:// paths, so the file goes through the app's FileProvider
        // with a read grant; the authority is the one declared in the manifest.
        Uri uri = FileProvider.getUriForFile(context,
                "com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.provider", new File((String) v.getTag()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
