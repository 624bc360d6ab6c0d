package app.binocular.zoom.lens.core.shared.common;

import android.view.View;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.PhotoViewActivity;

/**
 * A tap on a photo page toggles the viewer's bars.
 */
public class PhotoClickListener implements View.OnClickListener {
    public final PhotoViewActivity.PhotoPagerAdapter adapter;

    public PhotoClickListener(PhotoViewActivity.PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        toggleBars(v);
    }

    // The adapter's outer activity isn't reachable from here, but the page was built with the
    // activity's context.
    public static void toggleBars(View v) {
        PhotoViewActivity activity = (PhotoViewActivity) v.getContext();
        if (activity.topBar.getVisibility() == View.VISIBLE) {
            activity.hideBars();
        } else {
            activity.showBars();
        }
    }
}
