package app.binocular.zoom.lens.core.shared.common;

import android.view.View;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.PhotoViewActivity;

/**
 * A tap on a video page outside its play button toggles the viewer's bars, as on photo pages.
 */
public class VideoLayoutListener implements View.OnClickListener {
    public final PhotoViewActivity.PhotoPagerAdapter adapter;

    public VideoLayoutListener(PhotoViewActivity.PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PhotoClickListener.toggleBars(v);
    }
}
