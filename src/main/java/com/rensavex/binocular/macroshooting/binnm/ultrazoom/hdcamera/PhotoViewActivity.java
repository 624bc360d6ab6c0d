/*
 * A full-screen pager over the same ImageFileStore entries the gallery shows, with photos in a
 * zoomable view and videos as a still frame with a centred play button. Share and delete act on
 * the current page. A delete first slides to a neighbouring page, then removes the file only once
 * the pager is idle, and rebuilds every page. Back returns the current index as "newPosition" so
 * the gallery can scroll to it. The title shows the index as "n/total".
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.binocular.zoom.lens.core.shared.common.PhotoClickListener;
import app.binocular.zoom.lens.core.shared.common.PlayClickListener;
import app.binocular.zoom.lens.core.shared.common.VideoLayoutListener;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.AdManager;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.ImageFileStore;
import app.binocular.zoom.lens.core.shared.common.view.TouchImageView;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

@SuppressLint({"StaticFieldLeak", "WrongConstant", "ResourceType"}) public class PhotoViewActivity extends AppCompatActivity {
    public AdManager adHelper;
    public AdView adView;
    public PhotoPagerAdapter adapter;
    // Set while the pager slides away from a page confirmed for deletion; pendingPosition holds
    // that page's index until the idle scroll state removes it.
    public boolean pendingDelete = false;
    public int pendingPosition = 0;
    public View topBar;
    public TextView titleText;
    public ViewPager viewPager;
    public View bottomBar;

    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager destroy and recreate all pages on each
            // notifyDataSetChanged, so after a removal no page keeps showing a file at its old
            // index.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout;
            String frameUri = ImageFileStore.getInstance().getUri(position);
            // This uses the same extension rule as the gallery: jpg or png is a photo, anything
            // else a video.
            if (frameUri.endsWith("jpg") || frameUri.endsWith("png")) {
                TouchImageView imageView = new TouchImageView(container.getContext());
                layout = imageView;
                ImageLoader.getInstance().displayImage(frameUri, imageView);
                imageView.setOnClickListener(new PhotoClickListener(this));
            } else {
                FrameLayout videoLayout = new FrameLayout(container.getContext());
                layout = videoLayout;
                ImageView frameView = new ImageView(container.getContext());
                ImageView btnPlay = new ImageView(container.getContext());
                btnPlay.setImageResource(R.drawable.ic_play);
                videoLayout.addView(frameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(frameUri, frameView);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                btnPlay.setLayoutParams(lp);
                videoLayout.addView(btnPlay);
                // The play button carries the file path, not the URI, as its tag for the click
                // listener.
                btnPlay.setTag(ImageFileStore.getInstance().getPath(position));
                btnPlay.setOnClickListener(new PlayClickListener(this));
                videoLayout.setOnClickListener(new VideoLayoutListener(this));
            }
            // The returned view is also the key object, which isViewFromObject compares by
            // identity and destroyItem removes.
            container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return ImageFileStore.getInstance().getCount();
        }
    }


    public static void shareCurrent(PhotoViewActivity act) {
        act.hideBars();
        // The bars are hidden before the share chooser opens. The file is handed out as a content
        // URI under the app's FileProvider authority, which has to match the provider declared for
        // this package.
        String filepath = ImageFileStore.getInstance().getPath(act.viewPager.getCurrentItem());
        Uri uri = FileProvider.getUriForFile(act, "com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.provider", new File(filepath));
        Intent shareIntent;
        if (filepath.endsWith("jpg") || filepath.endsWith("png")) {
            shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/*");
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            act.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            return;
        }
        shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        act.startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    // Static entry point through which the page listener updates the title.
    public static void setTitlePosition(PhotoViewActivity act, int position) {
        act.showPosition(position);
    }

    // Static entry point used by the delete button.
    public static void requestDelete(PhotoViewActivity act) {
        act.confirmDelete();
    }

    public final void confirmDelete() {
        String filepath = ImageFileStore.getInstance().getPath(this.viewPager.getCurrentItem());
        // If the store gives no path for the current index, no dialog opens.
        if (filepath != null) {
            String type = (filepath.endsWith("jpg") || filepath.endsWith("png")) ? "photo" : "video";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Delete " + type);
            builder.setMessage("Are you sure you want to delete this " + type + "?");
            DialogInterface.OnClickListener onConfirm = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int position = viewPager.getCurrentItem();
                    // Removing the only item leaves nothing to show, so it is deleted at once and
                    // the viewer closes.
                    if (ImageFileStore.getInstance().getCount() == 1) {
                        removeItem(position);
                        finish();
                        return;
                    }
                    pendingDelete = true;
                    pendingPosition = position;
                    // The pager moves to a neighbour first so the page being deleted is off
                    // screen: from the last of 5 items, index 4, it goes to 3; otherwise it goes
                    // one page forward.
                    if (position == ImageFileStore.getInstance().getCount() - 1) {
                        viewPager.setCurrentItem(position - 1);
                    } else {
                        viewPager.setCurrentItem(position + 1);
                    }
                }
            };
            builder.setPositiveButton(android.R.string.yes, onConfirm);
            builder.setNegativeButton(android.R.string.no, null);
            builder.create().show();
        }
    }


    public final void removeItem(int position) {
        File file = new File(ImageFileStore.getInstance().getPath(position));
        String where = "_data=?";
        try {
            // The MediaStore row is matched by its _data path. A failure here is only logged, and
            // the file is still deleted.
            // Photos are in the images table and videos, by the same extension test, in the video
            // table.
            Uri table = (file.getName().endsWith("jpg") || file.getName().endsWith("png")) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            getContentResolver().delete(table, where, new String[]{file.getAbsolutePath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.delete();
        // Removing from the store's list shifts every later item down by one, so pendingPosition
        // now names the page that followed the deleted one.
        ImageFileStore.getInstance().paths.remove(position);
        this.adapter.notifyDataSetChanged();
        // Setting the adapter again makes the pager rebuild its pages and reset its current item,
        // which the idle handler then restores.
        this.viewPager.setAdapter(this.adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        adHelper = new AdManager(getApplication());
        adHelper.setUpInterstitial();
        adView = (AdView) findViewById(R.id.adView);
        adHelper.loadBanner(adView);
        this.titleText = (TextView) findViewById(R.id.txtTitle);
        this.topBar = findViewById(R.id.layBar);
        this.bottomBar = findViewById(R.id.bottomBar);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adHelper.showInterstitial();
                finish();
            }
        });
        this.viewPager = findViewById(R.id.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                // finish a pending delete once the pager has settled on the neighbouring page
                if (state == ViewPager.SCROLL_STATE_IDLE && pendingDelete) {
                    pendingDelete = false;
                    // With 5 items, deleting index 2 slides to 3; after removal that item is index
                    // 2, so setCurrentItem(2) shows it without animation. Deleting index 4 slides
                    // to 3, and setCurrentItem(4) on the 4 remaining items lands on 3, the last.
                    removeItem(pendingPosition);
                    viewPager.setCurrentItem(pendingPosition, false);
                    // The title is refreshed here because the count has changed even when the
                    // index has not.
                    showPosition(viewPager.getCurrentItem());
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                setTitlePosition(PhotoViewActivity.this, position);
            }
        });
        this.adapter = new PhotoPagerAdapter();
        this.viewPager.setAdapter(this.adapter);
        Intent it = getIntent();
        int pos = 0;
        // With no extras the viewer opens at index 0.
        if (!(it == null || getIntent().getExtras() == null)) {
            pos = getIntent().getIntExtra("pos", 0);
        }
        // The title is set directly because at index 0 the pager is already on that page and
        // reports no page selection.
        showPosition(pos);
        this.viewPager.setCurrentItem(pos);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewActivity.shareCurrent(PhotoViewActivity.this);
            }
        });
        findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewActivity.requestDelete(PhotoViewActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bars and the white background are restored on every resume, undoing hideBars, for
        // example after returning from the share chooser.
        this.topBar.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
        this.viewPager.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // This index becomes newPosition in the gallery's onActivityReenter, which scrolls to it
        // and maps its cell for the return transition.
        data.putExtra("newPosition", this.viewPager.getCurrentItem());
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    public final void hideBars() {
        this.topBar.setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.GONE);
        this.viewPager.setBackgroundColor(Color.BLACK);
    }

    public final void showBars() {
        this.topBar.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
        this.viewPager.setBackgroundColor(Color.WHITE);
    }

    public final void showPosition(int pos) {
        // The index is shown one-based against the current count: index 0 of 5 reads "1/5".
        this.titleText.setText(String.format(Locale.US, "%d/%d", Integer.valueOf(pos + 1), Integer.valueOf(ImageFileStore.getInstance().getCount())));
    }
}
