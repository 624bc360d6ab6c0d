package app.binocular.zoom.lens.core.shared.common;

import android.content.Context;
import android.content.ContextWrapper;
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
    // activity's context, possibly wrapped (for a theme), so the wrappers are unwound.
    public static void toggleBars(View v) {
        Context context = v.getContext();
        while (!(context instanceof PhotoViewActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof PhotoViewActivity)) {
            return;
        }
        PhotoViewActivity activity = (PhotoViewActivity) context;
        if (activity.topBar.getVisibility() == View.VISIBLE) {
            activity.hideBars();
        } else {
            activity.showBars();
        }
    }
}
