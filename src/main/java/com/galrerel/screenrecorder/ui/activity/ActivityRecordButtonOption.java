/*
 * Settings screen for the floating record button, covering its type, size, transparency and
 * picture. Each control writes its value to AppSettings the moment it changes, and nothing is
 * saved later. Choosing a picture goes through AvatarSelectPopup, which starts the gallery or the
 * camera. The result comes back in onActivityResult, which keeps a thumbnail, records its path and
 * switches the type to picture. The popup is kept in a field because a camera result only carries
 * the file that the popup created.
 */
package com.galrerel.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;
import com.galrerel.screenrecorder.widget.cropimageview.CropImageLauncher;

import java.io.File;

import unnamed.AppSettings;
import unnamed.AvatarSelectPopup;
import unnamed.BitmapUtils;
import unnamed.StorageUtils;
import unnamed.ToastUtils;

/**
 * Options of the floating record button: its type (default button or picture), size,
 * transparency and picture. Each change is stored at once; the floating button follows.
 */
public class ActivityRecordButtonOption extends ActivityBase implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The thumbnail is always written under this one name, so a new picture replaces the old file
     * at the same path.
     */
    private static final String AVATAR_FILE_NAME = "record_button_option_file_name";
    /**
     * Offset between seek bar progress and stored size: progress 0 means size 30, and a stored
     * size of 50 shows as progress 20.
     */
    private static final int MIN_SIZE = 30;

    private SeekBar sizeSeekBar;
    private SeekBar transparencySeekBar;
    private ImageView avatarView;
    private AvatarSelectPopup avatarPopup;

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityRecordButtonOption.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_button_option);
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        toolbar = ViewFinder.findView(this, R.id.toolbar);
        applyToolbarTopMargin();
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_button_up);
        actionBar.setHomeButtonEnabled(true);
    }

    private void initViews() {
        RadioGroup typeGroup = ViewFinder.findView(this, R.id.record_button_type);
        // Type 1 checks the default button, and any other stored type checks the picture. The
        // listener is attached afterwards, so this initial check does not write the setting back.
        typeGroup.check(AppSettings.getRecordButtonType(this) == 1 ? R.id.record_button_type_default : R.id.record_button_type_picture);
        typeGroup.setOnCheckedChangeListener(this);
        sizeSeekBar = ViewFinder.findView(this, R.id.record_button_size);
        // The listener is added after the progress is set, so loading the stored values does not
        // save them again.
        sizeSeekBar.setProgress(AppSettings.getRecordButtonSize(this) - MIN_SIZE);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        transparencySeekBar = ViewFinder.findView(this, R.id.record_button_transparency);
        // Transparency is stored as a fraction and shown in percent: a stored 0.6 becomes progress
        // 60.
        transparencySeekBar.setProgress(Math.round(AppSettings.getRecordButtonTransparency(this) * 100));
        transparencySeekBar.setOnSeekBarChangeListener(this);
        avatarView = ViewFinder.findView(this, R.id.record_button_avatar);
        ViewFinder.findView(this, R.id.record_button_picture).setOnClickListener(this);
        showAvatar();
    }

    private void showAvatar() {
        String path = AppSettings.getAvatarPath(this);
        // If no file exists at the stored path, the image from the layout stays in place.
        if (new File(path).exists()) {
            avatarView.setImageBitmap(BitmapUtils.loadBitmap(path));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only two values are ever written: 1 for the default button and 2 for the picture.
        AppSettings.setRecordButtonType(this, checkedId == R.id.record_button_type_default ? 1 : 2);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == sizeSeekBar) {
            // fromUser is ignored, so code-driven progress changes are stored as well, for example
            // progress 20 becomes size 50.
            AppSettings.setRecordButtonSize(this, progress + MIN_SIZE);
        } else {
            // Every bar other than the size bar is treated as transparency: progress 45 becomes
            // 0.45.
            AppSettings.setRecordButtonTransparency(this, progress / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        // A new popup is made on each tap, and the field holds the latest one so a camera result
        // can find its file.
        avatarPopup = new AvatarSelectPopup(this);
        avatarPopup.showAtLocation(view, 0, 0, 0);
    }

    /**
     * A picked or taken picture is scaled and saved where AppSettings.getAvatarPath looks, and the
     * button switches to the picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the current picture and type unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        if (requestCode == CropImageLauncher.REQUEST_PICK && data != null) {
            uri = data.getData();
        } else if (requestCode == CropImageLauncher.REQUEST_CAPTURE && avatarPopup != null && avatarPopup.getCapturedFile() != null) {
            uri = Uri.fromFile(avatarPopup.getCapturedFile());
        }
        if (uri == null) {
            return;
        }
        // Either source ends up here as a URI. On success the thumbnail lives at
        // getDataPath(AVATAR_FILE_NAME).
        if (BitmapUtils.saveThumbnailFromUri(this, uri, AVATAR_FILE_NAME, 256f, 80f)) {
            AppSettings.setAvatarPath(this, StorageUtils.getDataPath(AVATAR_FILE_NAME));
            // The path stays the same for every new picture, so this counter is what changes when
            // the picture is replaced.
            AppSettings.incrementAvatarChangedFlag(this);
            ((RadioGroup) ViewFinder.findView(this, R.id.record_button_type)).check(R.id.record_button_type_picture);
            showAvatar();
        } else {
            ToastUtils.showShort(this, R.string.crop_pick_error);
        }
    }
}
