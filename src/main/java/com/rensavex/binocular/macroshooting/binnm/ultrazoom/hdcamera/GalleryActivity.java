/*
 * Shows the photos and videos from the shared ImageFileStore as a grid of square thumbnails, with
 * three columns upright and five when the display is turned a quarter. Tapping a cell opens
 * PhotoViewActivity at that index. When that screen returns, the position it reports is scrolled
 * to and used to map the "photo" shared element for the return transition. The scroll position
 * survives recreation through the "lastPos" saved-state key. One MediaMetadataRetriever reads
 * video durations for every binding and is released in onDestroy.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.AdManager;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.GridSpacingDecoration;
import com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.camera.ImageFileStore;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint({"StaticFieldLeak", "WrongConstant", "ResourceType"}) public class GalleryActivity extends AppCompatActivity {
    public AdManager adHelper;
    public AdView adView;
    public int columnCount = 3;
    public GalleryAdapter adapter;
    public GridLayoutManager layoutManager;
    // Index scrolled to when the grid opens; -1 means none is known yet, and onResume then picks
    // one near the end.
    public int lastPosition = -1;
    // Index reported back by the photo viewer, kept until the next exit transition maps its view;
    // -1 means nothing to map.
    public int pendingPosition = -1;
    // Display width in pixels, set by measureScreenWidth and used to size each thumbnail, so it
    // must be set before any holder is created.
    public int screenWidth;

    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView videoIcon;
            public TextView lengthText;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.img);
                videoIcon = (ImageView) itemView.findViewById(R.id.iconVideo);
                lengthText = (TextView) itemView.findViewById(R.id.txtLength);

                // Each cell is a square one column wide, using integer division: a 1080-pixel
                // screen with 3 columns gives 360 by 360.
                thumbnail.getLayoutParams().width = screenWidth / columnCount;
                thumbnail.getLayoutParams().height = thumbnail.getLayoutParams().width;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            String frameUri = ImageFileStore.getInstance().getUri(position);
            Glide.with(GalleryActivity.this).load(frameUri).into(thumbnailHolder.thumbnail);
            // Only names ending in jpg or png count as photos; every other entry is treated as a
            // video and gets the play icon and a length label.
            if (frameUri.endsWith("jpg") || frameUri.endsWith("png")) {
                thumbnailHolder.videoIcon.setVisibility(View.GONE);
                thumbnailHolder.lengthText.setVisibility(View.GONE);
            } else {
                thumbnailHolder.videoIcon.setVisibility(View.VISIBLE);
                thumbnailHolder.lengthText.setVisibility(View.VISIBLE);
                try {
                    // The label is reset first so a recycled cell does not keep another video's
                    // length if reading the metadata throws.
                    thumbnailHolder.lengthText.setText("00:00");
                    Uri myUri = Uri.parse(frameUri);
                    retriever.setDataSource(NVApplication.appContext, myUri);
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long millisecond = Long.parseLong(time);

                    // The duration in milliseconds is split into parts: 3725000 gives 5 seconds, 2
                    // minutes and 1 hour, shown as "01:02:05", while 65000 gives "01:05" because a
                    // zero hour is left out.
                    long second = (millisecond / 1000) % 60;
                    long minute = (millisecond / (1000 * 60)) % 60;
                    long hour = millisecond / (1000 * 60 * 60);

                    String sMinute = minute < 10 ? String.format(Locale.US, "0%d", minute) : String.valueOf(minute);
                    String sSecond = second < 10 ? String.format(Locale.US, "0%d", second) : String.valueOf(second);
                    if (hour == 0) {
                        thumbnailHolder.lengthText.setText(sMinute + ":" + sSecond);
                    } else {
                        thumbnailHolder.lengthText.setText((hour < 10 ? "0" : "") + hour + ":" + sMinute + ":" + sSecond);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            thumbnailHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GalleryActivity.this, PhotoViewActivity.class);
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items move without a rebind.
                    intent.putExtra("pos", holder.getAdapterPosition());
                    GalleryActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ImageFileStore.getInstance().getCount();
        }
    }

    // One retriever serves every bind; each setDataSource call replaces the previous source.
    public MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    @Override
    public void onResume() {
        super.onResume();
        // The grid is refreshed each time it becomes visible, because the viewer may have deleted
        // entries from the shared store.
        adapter.notifyDataSetChanged();
        if (this.lastPosition == -1) {
            // With no saved position the grid jumps near the end: 10 items gives index 7, so the
            // last rows are shown.
            this.lastPosition = ImageFileStore.getInstance().getCount() - 3;
            this.layoutManager.scrollToPosition(this.lastPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void measureScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // newPosition is the index PhotoViewActivity puts in its result on back; without it the
        // last known position is used. Scrolling there brings that cell on screen so the shared
        // element mapping can find its view.
        this.pendingPosition = data.getIntExtra("newPosition", this.lastPosition);
        this.layoutManager.scrollToPosition(this.pendingPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        adHelper = new AdManager(getApplication());
        adHelper.setUpInterstitial();
        adView = (AdView) findViewById(R.id.adView);
        adHelper.loadBanner(adView);
        // This must run before the adapter is set, because each ThumbnailHolder divides
        // screenWidth by columnCount when it is built.
        measureScreenWidth();
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adHelper.showInterstitial();
                GalleryActivity.this.finish();
            }
        });
        if (savedInstanceState != null) {
            this.lastPosition = savedInstanceState.getInt("lastPos", -1);
        }
        columnCount = 3;
        // The column count is fixed before the layout manager, the spacing decoration and the
        // holders read it: a quarter turn from the display's natural orientation gives 5 columns,
        // otherwise 3.
        int rotation = ((WindowManager) getSystemService("window")).getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            columnCount = 5;
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.recView);
        list.setHasFixedSize(true);
        this.layoutManager = new GridLayoutManager(this, columnCount);
        list.setLayoutManager(this.layoutManager);
        this.adapter = new GalleryAdapter();
        list.setAdapter(this.adapter);
        list.addItemDecoration(new GridSpacingDecoration(columnCount, 10, false));
        // On a first launch lastPosition is still -1 here; the onResume branch then chooses the
        // starting position.
        this.layoutManager.scrollToPosition(this.lastPosition);
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> elements) {
                // The mapping is used once and the index is cleared, so later exits with no return
                // from the viewer are left unmapped.
                if (GalleryActivity.this.pendingPosition > -1) {
                    elements.put("photo", GalleryActivity.this.layoutManager.findViewByPosition(GalleryActivity.this.pendingPosition));
                    GalleryActivity.this.pendingPosition = -1;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the first visible cell, partly shown or not, so a recreated grid, for example
        // after rotation, reopens at the same place.
        this.lastPosition = this.layoutManager.findFirstVisibleItemPosition();
        outState.putInt("lastPos", this.lastPosition);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
