/*
 * Shows the recorded videos under the storage default directory as a two-span grid, with one group
 * per subdirectory. LoadVideosTask scans each subdirectory for mp4 files on a background thread,
 * sorts the files and the groups newest first, and parses each video's info. It then hands a flat
 * list of rows to a fresh VideoListAdapter, whose view types VideoSpanSizeLookup reads from the
 * package-visible adapter field. A long press or the menu item opens an action mode in which taps
 * toggle selection. Deleting opens a dialog whose confirm callback removes the rows at once and
 * deletes the files on a separate task. The selection is saved with the instance state and carried
 * into the adapter built when the rows load.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.Column;
import com.galrerel.screenrecorder.model.VideoInfo;
import com.galrerel.screenrecorder.ui.adapter.VideoListAdapter;
import com.galrerel.screenrecorder.widget.ViewFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListFragment extends BaseFragment implements View.OnClickListener,
		ActionMode.Callback,
		DeleteDialogFragment.DeleteCallback,
		BaseRecyclerAdapter.OnItemCountChangedListener,
		BaseRecyclerAdapter.OnItemClickListener,
		BaseRecyclerAdapter.OnItemLongClickListener
{
	private static final String TAG = VideoListFragment.class.getSimpleName();
	private Column column;
	private ActionMode actionMode;
	private File videoDir;
	/**
	 * An AsyncTask can execute only once, so loadVideos swaps in a new one after the old one
	 * finishes. onDestroy cancels whichever task is current.
	 */
	private LoadVideosTask loadTask;
	/**
	 * Package-visible so VideoSpanSizeLookup can read view types. showResult replaces it each time
	 * a load delivers rows.
	 */
	VideoListAdapter adapter;

	private FrameLayout contentFrame;
	private RecyclerView videoList;
	private LinearLayout emptyView;
	private ProgressBar progressBar;

	@Override
	protected String getPageName() {
		return VideoListFragment.class.getSimpleName();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The action mode calls go through activity, so they depend on the host being an
		// AppCompatActivity.
		if(context instanceof AppCompatActivity) {
			this.activity = (AppCompatActivity)context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			column = getArguments().getParcelable("arg_column");
		} else {
			column = null;
		}

		setHasOptionsMenu(true);
		videoDir = new File(StorageUtils.getDefaultDir());

		adapter = new VideoListAdapter(VideoListFragment.this);
		adapter.setSelectionEnabled(true);

		// Created here but not run; onActivityCreated starts it through reloadVideos once the
		// views exist.
		loadTask = new LoadVideosTask(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
		bindViews(rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The load runs after onCreateView, because onPreExecute and showResult touch views that
		// bindViews assigns.
		reloadVideos();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (null != savedInstanceState) {
			// Restores the selection into the adapter while it is still empty. showResult copies
			// that selection into the new adapter when the rows arrive, and the action mode is
			// reopened only if something was selected.
			adapter.restoreSelectionState(savedInstanceState);
			if (adapter.getSelectedCount() > 0) {
				actionMode = activity.startSupportActionMode(this);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		adapter.saveSelectionState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// cancel(true) interrupts the delay sleep in doInBackground, which then returns null. A
		// cancelled task also stops at its next isCancelled check.
		loadTask.cancel(true);
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Leaving the action mode open while the fragment is hidden would keep selection mode
		// active. Finishing it runs onDestroyActionMode, which clears the selection.
		if (!isVisibleToUser && null != this.actionMode) {
			actionMode.finish();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_video_list, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
			case R.id.action_start_action_mode:
				// Guards against stacking a second action mode on top of one that is already open.
				if (null == actionMode) {
					actionMode = activity.startSupportActionMode(this);
				}
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	private void bindViews(View parentView) {
		contentFrame = ViewFinder.findView(parentView, R.id.frame_layout_content);
		videoList = ViewFinder.findView(parentView, R.id.recycler_view);
		emptyView = ViewFinder.findView(parentView, R.id.linear_layout_empty_view);
		progressBar = ViewFinder.findView(parentView, R.id.progress_bar);

		videoList.setAdapter(adapter);
		videoList.setHasFixedSize(true);
		videoList.addItemDecoration(new VideoListDecoration(getContext()));
		((GridLayoutManager) videoList.getLayoutManager()).setSpanSizeLookup(new VideoSpanSizeLookup(this));

		adapter.reset();
		adapter.setHeaderEnabled(false);
		adapter.setFooterEnabled(false);
    }

	@Override
	public boolean onCreateActionMode(ActionMode pActionMode, Menu pMenu) {
		final MenuInflater inflater = pActionMode.getMenuInflater();

		inflater.inflate(R.menu.fragment_video_list_action_mode, pMenu);
		// onDestroyActionMode sets this back to 0, and showResult sets 2 again on a reloaded
		// adapter while the mode stays open.
		adapter.setChoiceMode(2);
		RecordStats.reportVideoClick(getContext(), 3, "", null, null, null);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode pActionMode, Menu pMenu) {
		final MenuItem selectAll = pMenu.findItem(R.id.action_select_all);
		final MenuItem deselectAll = pMenu.findItem(R.id.action_deselect_all);
		boolean result = true;
		// When every row of the video type is selected, only Deselect all is shown; otherwise only
		// Select all is shown. The return value reports whether the menu changed. For example,
		// with everything selected, Select all visible and Deselect all already visible, Select
		// all is hidden and result is changed, which is true. Result is false only when both items
		// already had the right visibility.
		if (adapter.getSelectedCount() == adapter.getItemCountOfType(R.layout.item_rv_video)) {
			boolean changed = false;
			if (selectAll.isVisible()) {
				selectAll.setVisible(false);
				changed = true;
			}
			if (!deselectAll.isVisible()) {
				deselectAll.setVisible(true);
			} else {
				result = changed;
			}
		} else {
			boolean changed;
			if (!selectAll.isVisible()) {
				selectAll.setVisible(true);
				changed = true;
			} else {
				changed = false;
			}
			if (deselectAll.isVisible()) {
				deselectAll.setVisible(false);
			} else {
				result = changed;
			}
		}
		return result;
	}

	@Override
	public boolean onActionItemClicked(ActionMode pActionMode, final MenuItem pItem) {
		boolean handled = true;
		switch (pItem.getItemId()) {
			case R.id.action_select_all:
				adapter.selectAll(new Integer[0]);
				// invalidate reruns onPrepareActionMode, which swaps Select all and Deselect all
				// to match the new selection.
				pActionMode.invalidate();
				RecordStats.reportVideoClick(getContext(), 5, "", null, null, null);
				break;
			case R.id.action_deselect_all:
				adapter.clearSelection();
				pActionMode.invalidate();
				RecordStats.reportVideoClick(getContext(), 6, "", null, null, null);
				break;
			case R.id.action_delete_selected:
				int size = adapter.getSelectedCount();

				// The action mode can stay open with nothing selected, for example after Deselect
				// all, so an empty delete only shows a toast.
				if (size <= 0) {
					Toast.makeText(getContext(), R.string.you_havent_selected_any_videos, Toast.LENGTH_SHORT).show();
				} else {
					showDeleteDialog(size);
				}
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	@Override
	public void onDestroyActionMode(ActionMode pActionMode) {
		adapter.clearSelection();
		adapter.setChoiceMode(0);
		actionMode = null;
		RecordStats.reportVideoClick(getContext(), 8, "", null, null, null);
	}

	@Override
	public void onConfirm(DialogInterface dialogInterface) {
		final List<VideoListAdapter.VideoItem> deletedVideoItems = new ArrayList<>();
		final List<File> deletedVideoFiles = new ArrayList<>();

		// The selected positions are read before removeSelectedItems changes the rows. Non-video
		// rows are skipped, so only video files reach the delete task.
		for(Integer itemId : adapter.getSelectedPositions()) {
			final ListItem listItem = adapter.getItem(itemId);

			if(null != listItem && listItem instanceof VideoListAdapter.VideoItem) {
				final VideoListAdapter.VideoItem videoItem = (VideoListAdapter.VideoItem) listItem;

				deletedVideoItems.add(videoItem);
				deletedVideoFiles.add(videoItem.getVideo());
			}
		}

		File[] tempFiles = new File[deletedVideoFiles.size()];
		tempFiles = deletedVideoFiles.toArray(tempFiles);
		// The files are deleted on a background task while the rows are removed from the adapter
		// right away, so the list does not wait for the disk.
		new DeleteVideosTask().execute(tempFiles);

		adapter.removeSelectedItems();

		Logger.debug(TAG, adapter.getItems().toString());

		if(null != this.actionMode) {
			// Finishing the mode runs onDestroyActionMode, which clears what is left of the
			// selection and resets the choice mode.
			actionMode.finish();
		}

		RecordStats.reportVideoListClick(getContext(), 7, deletedVideoItems);
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		dialogInterface.dismiss();
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onItemCountChanged(int pResult) {
		// Shows the list when there are rows and the empty view when there are none. Exceptions,
		// such as views still null before bindViews, are ignored.
		try {
			if (pResult > 0) {
				videoList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				videoList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch (Exception ignored) {

		}
	}

	@Override
	public boolean onItemClick(int pPosition) {
		Logger.debug(TAG, "pPosition = " + pPosition);
		boolean handled = false;
		// In action mode a tap toggles selection and counts as handled. Outside it the tap opens
		// the video, and the method returns false even when a player starts.
		if (null != actionMode && pPosition != RecyclerView.NO_POSITION) {
			toggleItemSelection(pPosition);
			handled = true;
		} else if (adapter.getDataSize() > 0) {
			ListItem listItem = adapter.getItem(pPosition);

			// Header and footer rows are disabled in bindViews and showResult, but they are still
			// ignored here if any appear.
			if (listItem instanceof HeaderItem || listItem instanceof FooterItem) {
				// ignore
			} else {
				Uri data = null;
				try {
					// A row that is not a VideoItem, or whose file or parent directory is missing,
					// throws inside this try. The user then sees the cannot-play toast, and
					// because data is null no intent is sent.
					VideoListAdapter.VideoItem videoItem = (VideoListAdapter.VideoItem) listItem;
					data = Uri.fromFile(videoItem.getVideo());

					RecordStats.reportVideoClick(getContext(), 1, videoItem.getVideo().getParentFile().getName(),
							videoItem.getDuration() / 1000L, videoItem.getSize(), videoItem.getDate());
				} catch (Exception exception) {
					data = null;
					Toast.makeText(getContext(), R.string.can_not_play_this_video, Toast.LENGTH_LONG).show();
				}
				if (null != data) {
					final Intent intent = new Intent(Intent.ACTION_VIEW, data);

					intent.setDataAndType(data, "video/*");
					try {
						startActivity(intent);
					} catch (Exception exception) {
						Toast.makeText(getContext(), R.string.can_not_found_video_player, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return handled;
	}

	@Override
	public void onItemLongClick(int pPosition) {
		// A long press opens the action mode if needed and then toggles the pressed row, so the
		// first long press opens the mode with that row selected.
		if (null == actionMode) {
			actionMode = activity.startSupportActionMode(this);
		}

		toggleItemSelection(pPosition);
	}

	private void toggleItemSelection(int pPosition) {
		if (null != actionMode) {
			adapter.toggleSelection(pPosition);

			// Deselecting the last selected row closes the mode. Otherwise invalidate refreshes
			// the Select all and Deselect all items.
			if (adapter.getSelectedCount() == 0) {
				actionMode.finish();
			} else {
				actionMode.invalidate();
			}
		}
	}

	private void showDeleteDialog(int pSize) {
		DeleteDialogFragment dialog = DeleteDialogFragment.newInstance(pSize);
		// The dialog reports Yes and No to its target fragment.
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), "DeleteDialog");
	}

	public void reloadVideos() {
		loadVideos(0L);
	}

	public void loadVideos(long pTime) {
		// A finished task cannot run again, so it is replaced. A new or replaced task is PENDING
		// and runs with pTime as its delay in milliseconds. A call made while a task is RUNNING
		// matches neither branch and is dropped.
		if (AsyncTask.Status.FINISHED == loadTask.getStatus()) {
			loadTask = new LoadVideosTask(getContext());
		}
		if (AsyncTask.Status.PENDING == loadTask.getStatus()) {
			loadTask.execute(pTime);
		}
	}

	public static VideoListFragment newInstance(Column column) {
		VideoListFragment fragment = new VideoListFragment();
		Bundle args = new Bundle();
		args.putParcelable("arg_column", column);
		fragment.setArguments(args);
		return fragment;
	}

	class LoadVideosTask extends AsyncTask<Long, Object, List<ListItem>> {
		/**
		 * Looks up a directory's display name when the installed app label is empty.
		 */
		private AppInfoDao helper;
		
		public LoadVideosTask(Context context) {
			this.helper = new AppInfoDao(context);
		}

		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before the scan, so the old list is hidden behind the progress
			// bar until showResult shows it again.
			VideoListFragment.this.contentFrame.setVisibility(View.GONE);
			VideoListFragment.this.progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected List<ListItem> doInBackground(Long... pTimes) {
			Logger.debug(TAG, "doInBackground() started...");
			// An interrupted sleep, as from cancel(true), returns null, and showResult leaves the
			// screen unchanged for a null result.
			final long delay = pTimes[0];
			Logger.debug(TAG, "doInBackground() delay start...");
			if (delay > 0) {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException pException) {
					return null;
				}
			}
			Logger.debug(TAG, "doInBackground() delay end...");
			Logger.debug(TAG, "doInBackground() file scan started...");
			final List<File> dirFiles = new ArrayList<>();
			final Map<File, List<File>> files = new HashMap<>();
			// listFiles returns null when the directory is missing or unreadable, which yields an
			// empty result.
			final File[] subFiles = videoDir.listFiles();

			if (null != subFiles) {
				for (File subFile : subFiles) {
					Logger.debug(TAG, "doInBackground()..._SubFile : " + subFile);
					if (isCancelled()) {
						return null;
					} else if (subFile.isDirectory()) {
						dirFiles.add(subFile);
						// Every subdirectory gets an entry, even one without mp4 files; such
						// groups are dropped when the rows are built.
						files.put(subFile, new ArrayList<File>());

						File[] subSubFiles = subFile.listFiles();
						if (null != subSubFiles) {
							for (File subSubFile : subSubFiles) {
								Logger.debug(TAG, "doInBackground()..._SubSubFile : " + subSubFile);
								if (isCancelled()) {
									return null;
								}
								// Zero-length files are deleted during the scan. Any other file is
								// kept only if it has the mp4 extension.
								if (subSubFile.isFile() && subSubFile.length() <= 0) {
									subSubFile.delete();
								} else if (subSubFile.isFile() && FileNameUtils.hasExtension(subSubFile, "mp4")) {
									files.get(subFile).add(subSubFile);
								}
							}
						}
					}
				}
			}
			Logger.debug(TAG, "doInBackground() file scan finished...");
			Logger.debug(TAG, "doInBackground() order file started...");
			for (Map.Entry<File, List<File>> entry : files.entrySet()) {
				if (isCancelled()) {
					return null;
				} else {
					// Each group's files are sorted newest first before the directories are
					// sorted, because GroupModifiedComparator reads element 0 of each list as the
					// newest file.
					Collections.sort(entry.getValue(), new FileModifiedComparator(this));
				}
			}
			Collections.sort(dirFiles, new GroupModifiedComparator(this, files));
			Logger.debug(TAG, "doInBackground() order file finished...");
			Logger.debug(TAG, "doInBackground() get video info started...");
			final List<ListItem> result = new ArrayList<>();

			for (File dirFile : dirFiles) {
				if (isCancelled()) {
					return null;
				} else {
					if (null != dirFile) {
						String title = null;
						List<File> videoFiles = files.get(dirFile);

						// Groups with no mp4 files produce no rows.
						if (null != videoFiles && !videoFiles.isEmpty()) {
							Drawable icon = null;
							VideoListAdapter.VideoGroupItem videoGroupItem = new VideoListAdapter.VideoGroupItem(dirFile);
							// The directory with this fixed name takes its title and icon from
							// resources. Every other directory name is treated as an app package,
							// first through the installed app label and then through AppInfoDao.
							// Lookup failures are swallowed and leave title or icon null.
							if("com.galrerel.screenrecorder".equals(dirFile.getName())) {
                                try {
									title = getContext().getString(R.string.record_desktop);
                                } catch (Exception e) {

                                }
								try {
									icon = getContext().getDrawable(R.mipmap.ic_record_desktop);
								} catch (Exception e) {

								}
                            } else {
                                title = AppUtils.getAppLabel(getContext(), dirFile.getName());
								if(TextUtils.isEmpty(title)) {
                                    try {
                                        title = helper.getAppInfo(dirFile.getName()).getName();
                                    } catch (Exception e) {

                                    }
								}
                                icon = AppUtils.getAppIcon(getContext(), dirFile.getName());
                            }
							// A group whose title is still empty is left out entirely, together
							// with all of its videos.
							if(!TextUtils.isEmpty(title)) {
                                videoGroupItem.setTitle(title);
								videoGroupItem.setIcon(icon);
                                boolean grouped = false;
                                for (int fileIndex = 0; fileIndex < videoFiles.size(); fileIndex++) {
                                    if (isCancelled()) {
                                        return null;
                                    }
                                    Logger.debug(TAG, "doInBackground() get video info for " + videoFiles.get(fileIndex).getName() + " started...");
                                    final VideoInfo videoInfo = VideoInfoLoader.getInstance().parseVideoInfo(videoFiles.get(fileIndex).getAbsolutePath());
                                    // Files whose info cannot be parsed add no row.
                                    if (null != videoInfo) {
                                        VideoListAdapter.VideoItem videoItem = null;
                                        Logger.debug(TAG, "doInBackground() get video info for " + videoFiles.get(fileIndex).getName() + " finished...");
                                        // The group row goes with the first video listed of each
                                        // directory, the newest one whose info could be parsed.
                                        if (!grouped) {
                                            videoItem = new VideoListAdapter.VideoItem(videoFiles.get(fileIndex), videoGroupItem);
                                            grouped = true;
                                        } else {
                                            videoItem = new VideoListAdapter.VideoItem(videoFiles.get(fileIndex));
                                        }
                                        videoItem.setSize(videoInfo.getSize());
                                        videoItem.setDate(videoInfo.getDate());
                                        videoItem.setDuration(videoInfo.getDuration());
                                        result.add(videoItem);
                                    }
                                }
                            }
						}
					}
				}
			}
			Logger.debug(TAG, "doInBackground() get video info finished...");
			// The rows are flat: groups come newest first, and within each group the videos come
			// newest first.
			return result;
		}

		@Override
		protected void onPostExecute(List<ListItem> result)
		{
			showResult(result);
		}

		@Override
		protected void onCancelled(List<ListItem> result)
		{
			// A task cancelled after its scan completed still returns rows and shows them. One
			// that stopped early returns null and changes nothing.
			showCancelled(result);
		}

		protected void showResult(List<ListItem> result)
		{
			// A null result leaves the current list and progress bar as they are. A new adapter
			// replaces the old. A selection restored after recreation waits in the still empty old
			// adapter for these rows, so it is carried over with its choice mode. After a reload
			// the rows may have shifted, so the earlier selection is not carried over; an open
			// action mode keeps multiple choice.
			if (null != result) {
				Bundle selection = new Bundle();
				adapter.saveSelectionState(selection);
				// True when the old adapter holds no rows, as on the first load after recreation.
				// In that case the selection saved just above is the one restored in
				// onViewStateRestored, and it is reapplied to the new rows.
				boolean restored = 0 == adapter.getDataSize();
				adapter = new VideoListAdapter(VideoListFragment.this);
				// The list now points at the new adapter, so later selection calls and
				// VideoSpanSizeLookup use it.
				videoList.setAdapter(adapter);
				adapter.reset();
				adapter.setHeaderEnabled(false);
				adapter.setFooterEnabled(false);
				adapter.setSelectionEnabled(true);

				adapter.setItems(result);
				if (restored) {
					adapter.restoreSelectionState(selection);
				} else if (null != actionMode) {
					adapter.setChoiceMode(2);
				}
				// Undoes onPreExecute; a null result skips this and leaves the progress bar
				// showing.
				contentFrame.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}

		protected void showCancelled(List<ListItem> result)
		{
			showResult(result);
		}
	}

	/**
	 * Deletes each existing file. A file that cannot be deleted now is registered with
	 * deleteOnExit instead. All the given paths, including failed ones, are then passed to
	 * MediaUtils.scanFiles with the activity.
	 */
	private class DeleteVideosTask extends AsyncTask<File, Object, Void> {
		@Override
		protected Void doInBackground(File... pFiles) {
			if (null != pFiles && pFiles.length > 0) {
				for (File file : pFiles) {
					if (null != file) {
						if (file.exists()) {
							if (!file.delete()) {
								file.deleteOnExit();
							}
						}
					}
				}
				MediaUtils.scanFiles(activity, pFiles);
			}
			return null;
		}
	}

	/**
	 * Spaces the grid and draws a divider above each group row except the first. Every size is
	 * converted from dp to pixels once, here.
	 */
	private static class VideoListDecoration extends RecyclerView.ItemDecoration {

		private Drawable divider;
		private int sidePadding;
		private int topSpacing;
		private int bottomSpacing;
		private int firstItemTop;
		private int itemBottom;
		private int itemSide;

		public VideoListDecoration(Context context) {
			divider = ContextCompat.getDrawable(context, R.drawable.shape_rectangle_height_5dp_solid_ffe9e9e9);

			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
			topSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, displayMetrics);
			// applyDimension returns a float and the cast truncates it. For example, 13.5 dp at
			// density 1.5 is 20.25, which becomes 20 pixels.
			bottomSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f, displayMetrics);
			firstItemTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics);
			itemBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, displayMetrics);
			itemSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
		}

		@Override
		public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
			final int left = parent.getPaddingLeft();
			final int right = parent.getWidth() - parent.getPaddingRight();

			for (int position = 0; position < parent.getChildCount(); position++) {
				// Child index 0 is the first view on screen, not adapter position 0, so a group
				// row at the top of the visible area gets no divider.
				if (position != 0) {
					final View child = parent.getChildAt(position);
					final int adapterPosition = parent.getChildAdapterPosition(child);

					if(RecyclerView.NO_POSITION != adapterPosition) {
						final int viewType = parent.getAdapter().getItemViewType(adapterPosition);

						if (R.layout.item_rv_video_group == viewType) {
							RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

							// Places the divider inside the extra top offset that getItemOffsets
							// reserves. For example, with child top 200, topSpacing 26, a divider
							// height of 10 and no margin, the divider spans 164 to 174.
							final int top = child.getTop() - topSpacing - divider.getIntrinsicHeight() - params.topMargin;
							final int bottom = top + divider.getIntrinsicHeight();

							divider.setBounds(left, top, right, bottom);
							divider.draw(canvas);
						}
					}
				}
			}
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			final int adapterPosition = parent.getChildAdapterPosition(view);

			if(RecyclerView.NO_POSITION != adapterPosition) {
				final int viewType = parent.getAdapter().getItemViewType(adapterPosition);

				if (R.layout.item_rv_video_group == viewType) {
					// The group row at adapter position 0 gets no room for a divider. Later group
					// rows get extra top space equal to the divider's height.
					if (adapterPosition == 0) {
						outRect.set(sidePadding, topSpacing, sidePadding, bottomSpacing);
					} else {
						outRect.set(sidePadding, topSpacing + divider.getIntrinsicHeight(), sidePadding, bottomSpacing);
					}
				} else if (R.layout.item_rv_video == viewType) {
					int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

					// Span index 0 is the left column: full side spacing outside and half inside,
					// so two cells share one full gap. With itemSide 20, the left cell gets 20
					// left and 10 right, the right cell 10 left and 20 right, and the gap between
					// them is 20.
					if (spanIndex == 0) {
						outRect.set(itemSide, firstItemTop, itemSide / 2, itemBottom);
					} else {
						outRect.set(itemSide / 2, firstItemTop, itemSide, itemBottom);
					}
				}
			}
		}
	}
}
