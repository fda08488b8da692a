/*
 * Robolectric tests of the recordings list on the main screen's second tab. setUp writes 2048-byte
 * files into per-app storage folders with chosen modification times and registers their durations
 * with the shadow metadata retriever. It then builds ActivityMain, switches to the list and lays
 * out the RecyclerView tall enough that every row has a view holder. Tests act through rows, the
 * fragment's action mode (read from its actionMode field) and dialogs, then check the adapter's
 * items and selection and the files on disk. layOut must follow any change that rebinds rows,
 * because row() throws NullPointerException for a position with no laid-out holder.
 */
package com.galrerel.screenrecorder;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrerel.screenrecorder.ui.activity.ActivityMain;
import com.galrerel.screenrecorder.ui.adapter.ColumnPagerAdapter;
import com.galrerel.screenrecorder.ui.adapter.VideoListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.StorageUtils;
import unnamed.VideoListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private File kartOld;
    private File kartNew;
    private File desktop;
    /**
     * Kept so the rotation test can recreate the activity; main and list are taken again from it
     * by showVideos.
     */
    private ActivityController<ActivityMain> controller;
    private ActivityMain main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestApps.setUp();
        TestApps.install("com.example.kart", "Kart");
        // Times are in seconds: Kart's readable newest file at 3000 is newer than the desktop file
        // at 2000, so Kart's group comes first. The unknown app's file at 4000 is newer still.
        kartOld = video("com.example.kart", "Kart_1.mp4", 1000, 65000);
        kartNew = video("com.example.kart", "Kart_2.mp4", 3000, 5000);
        desktop = video(TestApps.context().getPackageName(), "desk.mp4", 2000, 1000);
        video("com.example.unknown", "lost.mp4", 4000, 1000);
        // The newest Kart file's info can't be read (upper-case extension): it is left out, and
        // Kart's group row goes with the next one.
        video("com.example.kart", "Kart_9.MP4", 6000, 1000);

        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        showVideos();
    }

    private void showVideos() {
        main = controller.get();
        ((ViewPager) main.findViewById(R.id.recorder_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        list = main.findViewById(R.id.recycler_view);
        layOut();
    }

    private static File video(String dir, String name, long modified, long durationMs) throws Exception {
        File file = TestApps.write(new File(StorageUtils.getDir(dir), name), 2048);
        // setLastModified takes milliseconds, so the seconds are scaled by 1000.
        file.setLastModified(modified * 1000);
        // The duration is registered under the file's path, which is where the list reads it back.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    /**
     * Lays the list out tall enough to hold every row.
     */
    private void layOut() {
        ShadowLooper.idleMainLooper();
        // An exact 720 by 4000 measure gives every row of the longest list a laid-out holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
    }

    private VideoListFragment page() {
        ViewPager pager = main.findViewById(R.id.recorder_pager);
        return (VideoListFragment) ((ColumnPagerAdapter) pager.getAdapter()).getFragmentAt(1);
    }

    private ActionMode actionMode() {
        // Reads the fragment's private field; it is null while no action mode is open.
        return ReflectionHelpers.getField(page(), "actionMode");
    }

    private void actionItem(int id) {
        // Calls the fragment's action mode callback directly, with the item taken from the open
        // mode's own menu.
        page().onActionItemClicked(actionMode(), actionMode().getMenu().findItem(id));
        ShadowLooper.idleMainLooper();
        layOut();
    }

    private VideoListAdapter adapter() {
        return (VideoListAdapter) list.getAdapter();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsRecordingsGroupedByAppNewestFirst() {
        // Kart (newest group), its two videos, then the desktop group; the unknown app is dropped.
        assertEquals(5, adapter().getItemCount());
        assertEquals(R.layout.item_rv_video_group, adapter().getItemViewType(0));
        assertEquals("Kart", text(0, R.id.text_view_title));
        assertEquals(kartNew, ((VideoListAdapter.VideoItem) adapter().getItem(1)).getVideo());
        assertEquals(kartOld, ((VideoListAdapter.VideoItem) adapter().getItem(2)).getVideo());
        assertEquals(main.getString(R.string.record_desktop), text(3, R.id.text_view_title));
        assertEquals(desktop, ((VideoListAdapter.VideoItem) adapter().getItem(4)).getVideo());
        // 65000 ms is shown as "01:05" and 2048 bytes as "2.0 KB".
        assertEquals("01:05", text(2, R.id.text_view_video_duration));
        assertEquals("2.0 KB", text(2, R.id.text_view_video_size));
        assertEquals(65000, ((VideoListAdapter.VideoItem) adapter().getItem(2)).getDuration());
        assertEquals(View.GONE, main.findViewById(R.id.linear_layout_empty_view).getVisibility());
    }

    @Test
    public void tappingAVideoPlaysIt() {
        row(1).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.fromFile(kartNew), play.getData());
    }

    @Test
    public void tappingAGameRowStartsAndShowsNothing() {
        row(0).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareScansTheFileThenSendsIt() throws Exception {
        row(1).findViewById(R.id.linear_layout_share).performClick();
        // Sharing first hands the file's absolute path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(kartNew.getAbsolutePath()));
        // The host's scanner never answers; answer for it, as the listener the app gave it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        Object shareClick = ReflectionHelpers.getField(holder, "clickListener");
        // The scan listener is rebuilt around the holder's click listener, whose class must match
        // the constructor's one parameter.
        Class<?> scanListener = Class.forName("com.galrerel.screenrecorder.ui.adapter.ShareScanListener");
        MediaScannerConnection.OnScanCompletedListener listener = (MediaScannerConnection.OnScanCompletedListener)
                ReflectionHelpers.callConstructor(scanListener, ReflectionHelpers.ClassParameter.from(shareClick.getClass(), shareClick));
        Uri content = Uri.parse("content://media/external/video/media/7");
        listener.onScanCompleted(kartNew.getAbsolutePath(), content);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(content, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With no app to share to, the scanner's own thread has the toast shown on the main thread.
        shadowOf(TestApps.context()).checkActivities(true);
        Thread scanner = new Thread(() -> listener.onScanCompleted(kartNew.getAbsolutePath(), content));
        scanner.start();
        // Joining and then idling the main looper makes sure the toast the scanner thread posted
        // has been shown before it is read.
        scanner.join();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.can_not_found_share_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectedVideosAreDeletedAfterConfirmation() {
        // A long click opens the action mode and selects row 1; a plain click on row 4 then adds
        // to the selection instead of playing.
        row(1).performLongClick();
        layOut();
        row(4).performClick();
        layOut();
        assertEquals(2, adapter().getSelectedCount());
        assertTrue(row(1).isActivated());
        assertFalse(row(0).isActivated());

        actionItem(R.id.action_delete_selected);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is the plural form for a count of 2.
        assertEquals(main.getResources().getQuantityString(R.plurals.delete_dialog_title, 2, 2),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(kartNew.exists());
        assertFalse(desktop.exists());
        assertTrue(kartOld.exists());
        // The desktop group went with its only video.
        assertEquals(2, adapter().getItemCount());
        assertEquals(kartOld, ((VideoListAdapter.VideoItem) adapter().getItem(1)).getVideo());
    }

    @Test
    public void selectAllSkipsGroupRows() {
        // The menu item opens the action mode with nothing selected. Select-all then picks the 3
        // videos, skips both group rows and swaps select-all for deselect-all in the menu.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_start_action_mode));
        ShadowLooper.idleMainLooper();
        actionItem(R.id.action_select_all);
        assertEquals(3, adapter().getSelectedCount());
        assertTrue(actionMode().getMenu().findItem(R.id.action_deselect_all).isVisible());
        assertFalse(actionMode().getMenu().findItem(R.id.action_select_all).isVisible());
        assertFalse(row(0).isActivated());
    }

    @Test
    public void selectionSurvivesARotation() {
        row(1).performLongClick();
        layOut();
        // As on a device, the new page's videos load after its saved state is restored.
        java.util.List<Runnable> loads = new java.util.ArrayList<>();
        // Loads are collected instead of run, so they can be run after the recreated page restores
        // its saved state.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loads::add);
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // The size is read again on each pass, so loads queued while earlier ones run are run too.
        for (int i = 0; i < loads.size(); i++) {
            loads.get(i).run();
        }
        // Takes main and list from the recreated activity; the old references point at the
        // destroyed one.
        showVideos();
        assertEquals(1, adapter().getSelectedCount());
        assertTrue(row(1).isActivated());
        // While the action mode is open, unselected rows show their check box as well.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.check_box_selected).getVisibility());
        assertTrue(actionMode() != null);
    }

    @Test
    public void aFinishedRecordingReloadsTheList() throws Exception {
        row(1).performLongClick();
        layOut();
        video("com.example.kart", "Kart_3.mp4", 5000, 1000);
        // Kart_3 at 5000 is Kart's newest readable file, so after the reload Kart's group holds
        // three videos and the list has 6 items.
        main.onRecordStopped(true, 0);
        ShadowLooper.idleMainLooper();
        layOut();
        assertEquals(6, adapter().getItemCount());
        // The rows moved, so the selection is not kept, but the open action mode still selects.
        assertEquals(0, adapter().getSelectedCount());
        row(2).performClick();
        layOut();
        assertTrue(row(2).isActivated());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.check_box_selected).getVisibility());
    }
}
