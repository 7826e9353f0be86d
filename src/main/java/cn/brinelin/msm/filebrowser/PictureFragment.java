/*
 * Shows one category's files in two switchable lists: a normal list for browsing and an edit list
 * with checkboxes for choosing files to upload. Both adapters render from the shared files list.
 * mode (1025 normal, 1026 edit) decides which layout is visible and which adapter a finished
 * thumbnail refreshes. Picture thumbnails are decoded off the UI thread by ThumbnailTask, kept on
 * the FileItem and in a JPEG cache on external storage. The upload button collects checked
 * positions from EditAdapter and starts an upload thread for them.
 */
package cn.brinelin.msm.filebrowser;

import cn.brinelin.msm.application.FileItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.diagnostic.DateFormatter;
import app.diagnostic.DisplayUtils;
import cn.fingersoft.imag.czyyhbs.R;
import util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lint is silenced because of the two-argument constructor. The framework re-creates fragments
 * through the no-argument one, which leaves activity null.
 */
@SuppressLint("ValidFragment")
public final class PictureFragment extends Fragment {

	private View rootView, normalLayout, editLayout;

	private ListView normalList, editList;

	private Button deleteButton, toEditModeButton, toNormalModeButton;

	List<FileItem> files;

	FragmentActivity activity;

	EditAdapter editAdapter;

	private NormalAdapter normalAdapter;

	TextView uploadText;

	private ProgressBar progressBar;

	/**
	 * 1025 means the normal list is showing and 1026 the edit list; ModeToggleListener and
	 * refreshList both branch on it.
	 */
	private int mode = 1025;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// files is set by the two-argument constructor, or left empty by the no-argument one. It is
		// read here and when EditAdapter is created, which sizes its checked array from it.
		rootView = inflater.inflate(R.layout.multiselection_normal, null);
		normalLayout = rootView.findViewById(R.id.nomalLayout);
		editLayout = rootView.findViewById(R.id.editLayout);

		// mode is 1026 only while the edit list is wired and is set back to 1025 below, so the
		// fragment starts in normal mode and the first toggle shows the edit layout.
		this.mode = 1026;
		editList = (ListView) rootView.findViewById(R.id.editModeList);
		progressBar = (ProgressBar) rootView.findViewById(R.id.uploadPb);
		uploadText = (TextView) rootView.findViewById(R.id.uploadTx);
		editAdapter = new EditAdapter();
		editList.setAdapter(editAdapter);
		editList.setOnItemClickListener(new PictureItemClickListener(
				PictureFragment.this));
		editList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		toNormalModeButton = (Button) rootView
				.findViewById(R.id.toNormalModeButton);
		toNormalModeButton.setOnClickListener(new ModeToggleListener());
		deleteButton = (Button) rootView
				.findViewById(R.id.editModeDeleteButton);
		deleteButton.setOnClickListener(new UploadClickListener());
		this.mode = 1025;
		normalList = (ListView) rootView.findViewById(R.id.normalModeList);
		normalAdapter = new NormalAdapter();
		normalList.setAdapter(normalAdapter);
		toEditModeButton = (Button) rootView.findViewById(R.id.toEditModeButton);
		normalList.setOnItemClickListener(new PictureItemOpener(PictureFragment.this));
		toEditModeButton.setOnClickListener(new ModeToggleListener());
		
		
		// A single item named with the placeholder text means the category had no real files, so
		// there is nothing to select for upload.
		if(files.size() == 1){
			String name = files.get(0).getName();
			if(MainLayout.noPictureMessage.equals(name)){
				toEditModeButton.setVisibility(View.GONE);
			}
		}
		
		// Without an upload target the edit mode is unreachable as well.
		if(StringUtils.isEmpty(MainLayout.uploadPath)){
			toEditModeButton.setVisibility(View.GONE);
		}
		return rootView;
	}

	public PictureFragment() {
		this.files = new ArrayList<FileItem>();
	}

	public PictureFragment(FragmentActivity context, final FileCategory category) {
		this.activity = context;
		this.files = category.getItems();
	}

	private void showEditMode() {
		mode = 1026;
		normalLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);
	}

	private void showNormalMode() {
		mode = 1025;
		normalLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * Runs PictureUploadTask on a new thread with the whole selection, the progress bar, the
	 * target url, the first selected file and a UI-thread handler.
	 */
	final void uploadFile(List<FileItem> items, ProgressBar pb, String url,
			String fileName, File file, Handler handler) {
		new Thread(new PictureUploadTask(PictureFragment.this, pb, url, file, items, handler)).start();
	}

	/**
	 * A thumbnail already stored on the item is shown at once. Otherwise the item's icon is shown,
	 * and only for the picture icon a ThumbnailTask is started that later sets the thumbnail and
	 * redraws the list, so the next getView for this item takes the first branch.
	 */
	private void loadThumbnail(final ImageView imageView, final FileItem item) {

		if (item.getThumbnail() != null) {			
			imageView.setImageBitmap(item.getThumbnail());
		} else {			
			int resId = item.getIconResId();
			if (resId > 0) {
				imageView.setImageResource(resId);
			}
			switch (resId) {

			case R.drawable.icon:
				ThumbnailTask task = new ThumbnailTask();
				task.execute(item);
				break;

			}
		}
	}

	/**
	 * Caches the row's views in the row tag: artistText receives the file name, titleText the date
	 * and durationText the size.
	 */
	static class EditViewHolder {
		ImageView thumbnail;
		TextView artistText;
		TextView titleText;
		TextView durationText;
		CheckBox checkBox;
	}
	
	static class NormalViewHolder{
		ImageView thumbnail;
		TextView artistText;
		TextView titleText;
		TextView durationText;
	}

	/**
	 * Keeps one checked flag per position of files. The flags, not the CheckBox views, are the
	 * selection, because list rows are recycled for other positions.
	 */
	class EditAdapter extends BaseAdapter {

		// 加载资源文件布局
		LayoutInflater inflater = null;
		boolean[] checked = new boolean[files.size()];;

		public int getCount() {
			return files.size();
		}

		public Object getItem(int i) {
			return null;
		}

		public void toggleItem(int position) {
			if (checked[position]) {
				checked[position] = false;
			} else {
				checked[position] = true;
			}
			notifyDataSetChanged();
		}

		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Makes two passes over checked: the first counts set flags to size the array, the second
		 * copies their positions in ascending order. For example flags {true, false, true} give
		 * [0, 2], and no set flags give an empty array.
		 */
		public int[] getSelectedPositions() {
			int[] temp = null;

			if (checked != null && checked.length != 0) {
				int len = checked.length;
				int selectCount = 0;
				// 计算选中的数量
				for (int i = 0; i < len; i++) {
					if (checked[i]) {
						selectCount++;
					}
				}
				// 创建保存位置的临时变量
				temp = new int[selectCount];
				int j = 0;
				// 循环将设置位 添加到 返回数组
				for (int i = 0; i < len; i++) {
					if (checked[i]) {
						temp[j++] = i;
					}
				}
			} else {
				temp = new int[0];
			}
			return temp;
		}

		public View getView(int i, View convertView, ViewGroup viewGroup) {
			EditViewHolder holder = null;
			if (convertView == null) {
				if (inflater == null) {
					inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				// 如果不存在就加载资源布局
				convertView = inflater.inflate(R.layout.item_edit, null);
				// 创建holder对象
				holder = new EditViewHolder();
				// 加载到内容控件上
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.imageEdit);
				holder.artistText = (TextView) convertView
						.findViewById(R.id.artistTextEdit);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.titleTextEdit);

				holder.durationText = (TextView) convertView
						.findViewById(R.id.durationTextEdit);

				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBoxEdit);

				// holder保存在tag中 作为标签
				convertView.setTag(holder);

			} else {
				holder = (EditViewHolder) convertView.getTag();
			}
			FileItem item = files.get(i);
			loadThumbnail(holder.thumbnail, item);

			String dateStr = null;
			try {
				dateStr = DateFormatter.format(
						new Date(item.getModified()),
						"yyyy-MM-dd HH:mm:ss");
			} catch (Exception e) {
				// items without a modification time show no date
			}
			
			holder.titleText.setText(dateStr);
			holder.artistText.setText(item.getName());
			// 显示文件大小
			if (item.getSize() != null) {
				// Integer division by 1000, so 2500 bytes shows as 2KB and anything under 1000
				// bytes as 0KB.
				holder.durationText.setText(item.getSize() / 1000 + "KB");
			} else {
				holder.durationText.setText(null);
			}

			// The listener for this position is attached before setChecked, so that call writes
			// back this position's own flag. In the other order, a recycled row's old listener
			// would overwrite the flag of the position it used to show.
			holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(
					i));

			if (checked[i]) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			return convertView;
		}

		class CheckChangeListener implements
				android.widget.CompoundButton.OnCheckedChangeListener {

			int position;

			CheckChangeListener(int i) {
				this.position = i;
			}

			@Override
			public void onCheckedChanged(CompoundButton chekedView,
					boolean isChecked) {
				System.out.println(position + "Checked?:" + isChecked);
				if (isChecked) {
					checked[position] = true;
				} else {
					checked[position] = false;
				}
			}

		}

	}
	
	class NormalAdapter extends BaseAdapter{
		LayoutInflater inflater =  null;
		@Override
		public int getCount() {
			
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			NormalViewHolder holder = null;
			if (convertView == null) {
				if (inflater == null) {
					inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}
				// 如果不存在就加载资源布局
				convertView = inflater.inflate(R.layout.item_normal, null);
				// 创建holder对象
				holder = new NormalViewHolder();
				// 加载到内容控件上
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.imageNormal);
				holder.artistText = (TextView) convertView
						.findViewById(R.id.artistTextNormal);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.titleTextNormal);

				holder.durationText = (TextView) convertView
						.findViewById(R.id.durationTextNormal);

				// holder保存在tag中 作为标签
				convertView.setTag(holder);

			} else {
				holder = (NormalViewHolder) convertView.getTag();
			}
			FileItem item = files.get(position);
			loadThumbnail(holder.thumbnail, item);

			String dateStr = null;
			try {
				dateStr = DateFormatter.format(
						new Date(item.getModified()),
						"yyyy-MM-dd HH:mm:ss");
			} catch (Exception e) {
				// items without a modification time show no date
			}
			
			holder.titleText.setText(dateStr);
			holder.artistText.setText(item.getName());
			// 显示文件大小
			if (item.getSize() != null) {
				holder.durationText.setText(item.getSize() / 1000 + "KB");
			} else {
				holder.durationText.setText(null);
			}
			 
			return convertView;
		}
		
	}

	/**
	 * Decodes one picture's thumbnail on AsyncTask's background thread and signals each finished
	 * thumbnail through publishProgress, which runs onProgressUpdate on the UI thread.
	 */
	class ThumbnailTask extends AsyncTask<FileItem, Void, Object> {

		@Override
		protected Object doInBackground(FileItem... params) {
			return decodeThumbnail(params);
		}

		@Override
		protected void onPostExecute(Object result) {

		}

		/**
		 * Reads a cached JPEG named after the item with its dots removed, so "a.b.jpg" becomes
		 * "abjpg". Otherwise it decodes the original, stores it on the item and writes it to the
		 * cache. When the cache directory does not exist yet it is only created, and this call
		 * produces no thumbnail.
		 */
		protected Object decodeThumbnail(FileItem... params) {
			String cacheDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/mediacenter/imgcache/";
			File cacheDir = new File(cacheDirPath);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			} else {
				FileItem fileItem = params[0];
				File cachedFile = new File(cacheDirPath
						+ fileItem.getName().replace(".", ""));
				if (cachedFile.exists()) {
					Bitmap b = BitmapFactory.decodeFile(cachedFile
							.getAbsolutePath());
					// The bitmap is set from the background thread; the list shows it only after
					// publishProgress triggers a redraw.
					fileItem.setThumbnail(b);
					publishProgress(new Void[] {});
				} else {
					try {
						// First decode with inJustDecodeBounds=true to check
						// dimensions
						final BitmapFactory.Options options = new BitmapFactory.Options();
						// A bounds-only decode fills outWidth and outHeight without allocating
						// pixels, so the sample size can be chosen before the full decode.
						options.inJustDecodeBounds = true;
						FileInputStream f = null;
						try {
							f = new FileInputStream(fileItem.getPath());
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						BitmapFactory.decodeStream(f, null, options);
						if (f != null) {
							f.close();
						}
						int height = options.outHeight;
						int width = options.outWidth;

						// images larger than 64px are subsampled to fit the
						// maximum texture size
						Bitmap bitmap = null;
						if (width > 64 || height > 64) {

							// No minimum side is given, so only the pixel limit from
							// getMaxTextureSize drives the sample size.
							options.inSampleSize = pow2SampleSize(
									options,
									-1,
									DisplayUtils.getMaxTextureSize(activity,
											4096));

							options.inJustDecodeBounds = false;
							bitmap = BitmapFactory.decodeFile(fileItem.getPath(), options);

						} else {
							bitmap = BitmapFactory.decodeFile(fileItem.getPath());
						}

						if (bitmap != null) {
							fileItem.setThumbnail(bitmap);
							cachedFile.createNewFile();
							FileOutputStream fOut = new FileOutputStream(
									cachedFile);

							try {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
										fOut);
								fOut.flush();
							} finally {
								fOut.close();
							}
							publishProgress(new Void[] {});
							// Pauses this worker after each decode. Since execute() queues tasks
							// on AsyncTask's shared serial executor, the pause also delays the
							// next queued thumbnail.
							Thread.sleep(200);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		/**
		 * Turns the raw factor into a power of two up to 8, or into the next multiple of 8 above
		 * that. With a 4096-pixel limit, a 200x200 image gives raw 4, kept as 4, and a 4000x3000
		 * image gives raw 55, rounded up to 56.
		 */
		public int pow2SampleSize(BitmapFactory.Options opts,
				int minSideLength, int maxNumOfPixels) {

			int initialSize = rawSampleSize(opts, minSideLength, maxNumOfPixels);

			int roundedSize;

			if (initialSize <= 8) {

				roundedSize = 1;

				while (roundedSize < initialSize) {

					roundedSize <<= 1;

				}

			} else {

				roundedSize = (initialSize + 7) / 8 * 8;

			}

			return roundedSize;
		}

		/**
		 * lowerBound is ceil(sqrt(w*h/maxNumOfPixels)), the smallest factor that brings the pixel
		 * count within the limit. upperBound is the largest factor keeping the shorter side at
		 * least minSideLength, or 128 when that is -1. If the bounds cross, lowerBound wins, and
		 * with both limits at -1 the result is 1.
		 */
		private int rawSampleSize(BitmapFactory.Options opts,
				int minSideLength, int maxNumOfPixels) {

			double w = opts.outWidth;

			double h = opts.outHeight;

			int lowerBound = (maxNumOfPixels == -1)

			? 1

			: (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

			int upperBound = (minSideLength == -1)

			? 128

			: (int) Math.min(Math.floor(w / minSideLength),

			Math.floor(h / minSideLength));

			if (upperBound < lowerBound) {

				// return the larger one when there is no overlapping

				// zone.

				return lowerBound;

			}

			if ((maxNumOfPixels == -1) && (minSideLength == -1)) {

				return 1;

			} else if (minSideLength == -1) {

				return lowerBound;

			} else {

				return upperBound;

			}

		}

		@Override
		public void onProgressUpdate(Void... progress) {
			refreshList(progress);
		}

		/**
		 * Only the adapter of the visible list is redrawn; the other picks up new thumbnails when
		 * it next binds rows.
		 */
		public void refreshList(Void... progress) {
			if(mode == 1025){
				normalAdapter.notifyDataSetChanged();
			}else{
				editAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Gathers the checked items in position order and shows the first one's name in the progress
	 * text. It passes that file plus the whole selection to uploadFile. The handler is created
	 * here on the UI thread so the upload thread can post back to it.
	 */
	class UploadClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int[] selectedPos = editAdapter.getSelectedPositions();
			int count = selectedPos.length;
			if (count == 0) {
				Toast.makeText(getActivity(), "没有选中任何文件", Toast.LENGTH_SHORT).show();
			} else {
				List<FileItem> selectedFiles = new ArrayList<FileItem>();
				for (int j = 0; j < count; j++) {
					FileItem item = files.get(selectedPos[j]);
					selectedFiles.add(item);
				}

				Handler handler = new Handler();
				FileItem firstItem = selectedFiles.get(0);
				String path = firstItem.getPath();
				String name = firstItem.getName();
				progressBar.setVisibility(View.VISIBLE);
				uploadText.setVisibility(View.VISIBLE);
				uploadText.setText("正在上传 文件 " + name + "...");
				if(StringUtils.isNotEmpty(MainLayout.uploadPath)){
					uploadFile(selectedFiles, progressBar, MainLayout.uploadPath, name, new File(path), handler);
				}else{
					Toast.makeText(getActivity(), "无上传地址", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	
	/**
	 * Shared by both mode buttons; each click flips between the two layouts based on the current
	 * mode.
	 */
	class ModeToggleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mode == 1025) {
				showEditMode();
			} else {
				showNormalMode();
			}
		}

	}
	

}
