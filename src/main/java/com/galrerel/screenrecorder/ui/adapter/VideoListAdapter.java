/*
 * Shows recorded videos as an expandable list. VideoGroupItem rows stand for a folder and
 * VideoItem rows for one video file in it, and each item supplies its own layout, view holder and
 * binding to the BaseRecyclerAdapter base. The adapter steps into view holder creation so every
 * VideoItem holder gets a ShareClickListener that reaches back into this adapter. Binding a video
 * row loads a thumbnail frame through Glide at a time chosen from the file size, fills the
 * duration through VideoInfoLoader, and formats size and date. Equality of both item types rests
 * only on their file or directory.
 */
package com.galrerel.screenrecorder.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.galrerel.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseItemViewHolder;
import unnamed.BaseRecyclerAdapter;
import unnamed.ChildItem;
import unnamed.FileSizeFormatter;
import unnamed.ListItem;
import unnamed.ParentItem;
import unnamed.VideoInfoLoader;

/**
 * 录屏列表适配器
 * Record List Video Adapter
 */
public class VideoListAdapter extends BaseRecyclerAdapter<ListItem> {

    public VideoListAdapter() {
        this(null);
    }

    /**
     * The list starts empty and the listener is handed to the base class unchanged; the
     * no-argument constructor passes null.
     */
    public VideoListAdapter(Object listener) {
        super(new ArrayList<ListItem>(), listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class builds the holder for the view type. Only video holders get a share
        // listener, each a new ShareClickListener pointing at this adapter, while group holders
        // are returned untouched.
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
        if (vh instanceof VideoItem.VideoItemViewHolder) {
            ((VideoItem.VideoItemViewHolder) vh).setOnShareClickListener(new ShareClickListener(this));
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Group Child Item
     * 分组的子项目(视频)
     */
    public static class VideoItem extends ChildItem<VideoItem.VideoItemViewHolder, VideoGroupItem> {

        /**
         * The video file is the item's identity for equals and hashCode. Duration is in
         * milliseconds, since it is divided by 1000 for reporting. Size is in bytes, matching the
         * byte thresholds and FileSizeFormatter. Date is the millisecond time value handed to
         * DateUtils.
         */
        private File video;
        private long duration;//录屏时长
        private long size;// 录屏大小
        private long date;// 录屏时间

        public VideoItem(File video) {
            this(video, null);
        }

        /**
         * parent may be null, as the one-argument constructor passes.
         */
        public VideoItem(File video, VideoGroupItem parent) {
            setVideo(video);
            setParent(parent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_rv_video;
        }

        @Override
        public VideoItemViewHolder createViewHolder(BaseRecyclerAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new VideoItemViewHolder(inflater.inflate(getLayoutId(), parent, false), adapter);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindViewHolder(BaseRecyclerAdapter adapter, VideoItemViewHolder holder, int position, List payloads) {
            //是否多选模式?
            if (2 == adapter.getMode()) {
                // Visibility is set in both branches because holders are recycled, and a row last
                // bound in mode 2 would otherwise keep its checkbox visible.
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            //load thumbnail
            //加载视频缩略图
            BitmapPool bitmapPool = Glide.get(holder.itemView.getContext()).getBitmapPool();
            // The thumbnail frame is taken later into larger files, in microseconds. For example,
            // a 5 MB file (5,242,880 bytes) is at or above 1,048,576 and below 10,485,760, so its
            // frame is the one at 2,000,000 us (2 s). A size of 0 falls in the lowest tier.
            long frameTimeMicros;
            if (getSize() < 1024L * 1024L) {//1M
                frameTimeMicros = 1000000L;
            } else if (getSize() < 10L * 1024L * 1024L) {//10M
                frameTimeMicros = 2000000L;
            } else {
                // Any file of 10,485,760 bytes or more uses the 5 s frame.
                frameTimeMicros = 5000000L;
            }
            // A new decoder is built on every bind, for this row's frame time.
            VideoBitmapDecoder videoBitmapDecoder = new VideoBitmapDecoder((int) frameTimeMicros);
            // Wraps the frame decoder so it reads from the file descriptor, reuses bitmaps from
            // Glide's pool and decodes in ARGB_8888.
            FileDescriptorBitmapDecoder videoFrameDecoder = new FileDescriptorBitmapDecoder(videoBitmapDecoder, bitmapPool, DecodeFormat.PREFER_ARGB_8888);
            // Glide ties the request to the ImageView, so rebinding a recycled holder replaces the
            // earlier load, and the placeholder shows until the frame is decoded.
            Glide.with(holder.itemView.getContext())
                    .load(Uri.fromFile(getVideo()))
                    .asBitmap()
                    .videoDecoder(videoFrameDecoder)
                    .placeholder(R.mipmap.bg_default)//占位图
                    .into(holder.thumbnail);

            //duration
            //视频总时长
            VideoInfoLoader.getInstance().loadDuration(holder.itemView.getContext(), getVideo().getAbsolutePath(), holder.durationText);

            //file size
            //视频大小
            holder.sizeText.setText(FileSizeFormatter.formatSize(getSize()));
            // FORMAT_24HOUR forces 24-hour time whatever the device's clock setting, alongside
            // date and year.
            holder.dateText.setText(DateUtils.formatDateTime(holder.itemView.getContext(), getDate(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_24HOUR));
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof VideoItem)) return false;
            VideoItem itemVideo = (VideoItem) object;
            // Two items are equal when their File objects are equal, or when both are null;
            // duration, size, date and parent are ignored.
            return !(video != null ? !video.equals(itemVideo.video) : itemVideo.video != null);
        }

        @Override
        public int hashCode() {
            // A null video hashes to 0, which agrees with equals treating two null videos as
            // equal.
            return video != null ? video.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ItemVideo{" +
                    "mVideo=" + video +
                    ", VIDEO_DURATION=" + duration +
                    ", mVideoSize=" + size +
                    ", mVideoDate=" + date +
                    '}';
        }

        public File getVideo() {
            return video;
        }

        public void setVideo(File video) {
            this.video = video;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        /**
         * Looks up the row's child views once per holder and routes clicks on the share area to an
         * OnShareClickListener.
         */
        public static class VideoItemViewHolder extends BaseItemViewHolder {

            public ImageView thumbnail;
            public CheckBox checkBox;
            public TextView durationText, sizeText, dateText;
            public LinearLayout shareLayout;
            private OnShareClickListener clickListener;

            public VideoItemViewHolder(View itemView, BaseRecyclerAdapter adapter) {
                super(itemView, adapter);
                thumbnail = (ImageView) itemView.findViewById(R.id.image_view_video_thumbnail);
                checkBox = (CheckBox) itemView.findViewById(R.id.check_box_selected);
                durationText = (TextView) itemView.findViewById(R.id.text_view_video_duration);
                sizeText = (TextView) itemView.findViewById(R.id.text_view_video_size);
                dateText = (TextView) itemView.findViewById(R.id.text_view_video_date);
                shareLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_share);

                // Only the share area is registered with this holder here; other clicks reach
                // onClick through whatever the base class registers.
                shareLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // With no listener set, a share click is dropped rather than passed to the base
                // handler.
                if (shareLayout.getId() == v.getId()) {
                    if (clickListener != null) {
                        clickListener.onShareClick(getPosition());
                    }
                } else {
                    super.onClick(v);
                }
            }

            /**
             * Set by VideoListAdapter.onCreateViewHolder right after the holder is created.
             */
            public void setOnShareClickListener(OnShareClickListener listener) {
                this.clickListener = listener;
            }

            public interface OnShareClickListener {
                void onShareClick(int position);
            }
        }
    }


    /**
     * Group Item
     * 分组项目
     */
    public static class VideoGroupItem extends ParentItem<VideoGroupItem.VideoGroupViewHolder> {

        /**
         * dir decides equality; icon and title are used only for display.
         */
        private File dir;
        private Drawable icon;
        private String title;

        public VideoGroupItem(File dir) {
            setDir(dir);
            // Groups start collapsed.
            setExpanded(false);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_rv_video_group;
        }

        @Override
        public VideoGroupViewHolder createViewHolder(BaseRecyclerAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new VideoGroupViewHolder(inflater.inflate(getLayoutId(), parent, false), adapter);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindViewHolder(BaseRecyclerAdapter adapter, VideoGroupViewHolder holder, int position, List payloads) {
            // A null title is shown as empty text, because TextView treats null as an empty
            // string.
            holder.titleText.setText(getTitle());
            // Both branches set visibility, so a recycled holder does not keep a previous group's
            // icon.
            if (getIcon() != null) {
                holder.icon.setImageDrawable(getIcon());
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof VideoGroupItem)) return false;
            VideoGroupItem itemVideoParent = (VideoGroupItem) object;
            // Two groups are equal when their directories are equal, or when both are null; title
            // and icon are ignored.
            return !(dir != null ? !dir.equals(itemVideoParent.dir) : itemVideoParent.dir != null);
        }

        @Override
        public int hashCode() {
            return dir != null ? dir.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ItemVideoGroup{" +
                    "mVideoDir=" + dir +
                    ", mTitle='" + title + '\'' +
                    '}';
        }

        public void setDir(File dir) {
            this.dir = dir;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public static class VideoGroupViewHolder extends BaseItemViewHolder {
            public ImageView icon;
            public TextView titleText;

            public VideoGroupViewHolder(View itemView, BaseRecyclerAdapter adapter) {
                super(itemView, adapter);
                icon = (ImageView) itemView.findViewById(R.id.image_view_icon);
                titleText = (TextView) itemView.findViewById(R.id.text_view_title);
            }
        }
    }
}
