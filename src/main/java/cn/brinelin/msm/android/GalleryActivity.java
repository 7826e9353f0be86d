/*
 * Shows a swipeable full-screen gallery of images whose URLs, titles and descriptions arrive as
 * parallel list extras, opening at a given position. onCreate reads the extras and binds the pager
 * to PhotoPagerAdapter, which inflates one zoomable PhotoView per page and loads its image through
 * the shared AppUi image loader. onPageSelected refreshes the title, the description and the
 * "n/count" counter whenever the page changes. The class also listens for ShareSDK results: each
 * outcome is packed into a Message with a status code in arg1 and the action code in arg2, and
 * handleMessage turns it into a toast.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import display.DisplayOptions;
import display.ImageLoadOptions;
import imageloader.ImageLoadFailReason;
import imageloader.ImageLoadListener;
import app.share.ShareMessageHandler;
import cn.brinelin.msm.ui.AppUi;
import cn.brinelin.msm.view.HackyViewPager;
import cn.fingersoft.imag.czyyhbs.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryActivity extends Activity implements Handler.Callback, ViewPager.OnPageChangeListener, PlatformActionListener{
	
	private HackyViewPager viewPager;
	private PhotoPagerAdapter adapter;
	/**
	 * The three lists are parallel, so index i of titles and descriptions describes the image at
	 * index i of urls.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<String> descriptions = new ArrayList<String>();
	RelativeLayout bottomBar;
	RelativeLayout topBar;
	private int position;
	private String url;
	private TextView titleText;
	private TextView describeText;
	private TextView numberText;
	private String title;
	private String description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		Intent intent = getIntent();
		if (intent != null) {
			// urls is used as given, while titles and descriptions fall back to empty lists so the
			// size checks below can skip them.
			urls = intent.getStringArrayListExtra("url");
			titles = intent.getStringArrayListExtra("title");
			if (titles == null) titles = new ArrayList<String>();
			descriptions = intent.getStringArrayListExtra("description");
			if (descriptions == null) descriptions = new ArrayList<String>();
			// Defaults to the first image and must be a valid index into urls.
			position = intent.getIntExtra("position", 0);
		}
		
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		bottomBar = (RelativeLayout) findViewById(R.id.gallerybottom);
		topBar = (RelativeLayout) findViewById(R.id.gallerytop);
		 titleText = (TextView) findViewById(R.id.titleTex);
		 describeText = (TextView) findViewById(R.id.describeTex);
		 numberText = (TextView) findViewById(R.id.numberTex);
		 ImageView setImage = (ImageView) findViewById(R.id.set);
		 setImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		viewPager.setOnPageChangeListener(this);
		adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		// The current item is set after the adapter is attached, so the pager opens on the
		// requested image.
		viewPager.setCurrentItem(position);

		// Fills the bars for the opening page using the same rules as onPageSelected.
		if (titles.size() > 0) {
			title = titles.get(position);
			titleText.setText(title);
		}
		if (descriptions.size() > 0) {
			description = descriptions.get(position);
			describeText.setText(description);
		}
		if (urls.size() > 0) {
			url = urls.get(position);
			int count = urls.size();
			// The integer addition runs before string joining, so position 2 of 5 images shows
			// "3/5", not "21/5".
			numberText.setText(position +1+ "/" + count);
		}
	}

	public class PhotoPagerAdapter extends PagerAdapter {
		final GalleryActivity galleryActivity = GalleryActivity.this;

		@Override
		public int getCount() {
			// There is one page per URL, so titles or descriptions longer than urls are never
			// shown.
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself as the key, so an identity
			// comparison is enough.
			return view == object;
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			// The page is inflated without a parent; it is added to the container below and
			// removed again in destroyItem.
			View inflate = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.image_detail_pager_item, null);
			final ProgressBar progressBar = (ProgressBar)inflate.findViewById(R.id.progressBar);
			PhotoView mImageView = (PhotoView) inflate.findViewById(R.id.imageView);
			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
				}
			});
			// The loader is a static shared instance, so its options and placeholder images are
			// set again before every display call.
			AppUi.imageLoader.setDisplayOptions(DisplayOptions.forContext(view.getContext()).scale(1));
			AppUi.imageLoader.setLoadingImage(R.drawable.slideimageloading);
			AppUi.imageLoader.setLoadFailImage(R.drawable.slideimageloading);
			AppUi.imageLoader.display(mImageView, urls.get(position), new ImageLoadingListener(progressBar));
			try {
				// The page fills its container in both directions; a failure to add is printed and
				// the view is still returned as the page key.
				view.addView(inflate, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return inflate;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Hides the page's progress bar once the image finishes, whether it loaded or failed;
		 * intermediate progress is ignored.
		 */
		class ImageLoadingListener extends ImageLoadListener<PhotoView>{

			ProgressBar progressBar;

			public ImageLoadingListener(ProgressBar progressBar) {
				this.progressBar = progressBar;
			}

			@Override
			public void onLoadFailed(PhotoView view, String uri, Drawable drawable) {
				super.onLoadFailed(view, uri, drawable);
				progressBar.setVisibility(View.GONE);
				
			}

			@Override
			public void onLoading(PhotoView view, String uri, ImageLoadOptions config, long total, long current) {
				
			}

			@Override
			public void onLoadCompleted(PhotoView view, String uri, Bitmap complete, ImageLoadOptions config, ImageLoadFailReason reason) {
				progressBar.setVisibility(View.GONE);
				// Replaces the placeholder with the loaded bitmap, wrapped using the view's
				// resources.
				setBitmap(view, complete);
			}
			
			private void setBitmap(ImageView imageView, Bitmap bitmap) {
				imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// Keeps PagerAdapter's default, which reports existing pages as unchanged, so
			// notifyDataSetChanged does not rebuild them.
			return super.getItemPosition(object);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each non-empty list is read at the new position, so titles and descriptions, when given,
		// must have an entry for every image.
		if (titles.size() > 0) {
			title = titles.get(position);
			titleText.setText(title);
		}
		if (descriptions.size() > 0) {
			description = descriptions.get(position);
			describeText.setText(description);
		}
		if (urls.size() > 0) {
			url = urls.get(position);
			int count = urls.size();
			numberText.setText(position + 1 + "/" + count);
		}
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// arg1 is 1 for success, 2 for error and 3 for cancel; handleMessage reads the same codes.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		// Passes the message to ShareMessageHandler together with this activity as its callback
		// target.
		ShareMessageHandler.sendMessage(msg, this);		
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		ShareMessageHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		// 操作失败的处理代码
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		ShareMessageHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 chooses the wording and arg2 the action name, so arg1 1 with action 9 gives
		// "<platform name> completed at ACTION_SHARE". Any other arg1 leaves just the action name.
		Platform platform = (Platform) msg.obj;
		String text = getActionName(msg.arg2);
		switch (msg.arg1) {
			case 1: {
				// 成功
				text = platform.getName() + " completed at " + text;
			}
			break;
			case 2: {
				// 失败
				text = platform.getName() + " caught error at " + text;
			}
			break;
			case 3: {
				// 取消
				text = platform.getName() + " canceled at " + text;
			}
			break;
		}
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	//转化int值为相对应的文字
	public static String getActionName(int action) {
		// Codes without a case, including 3 and 4, map to "UNKNOWN".
		String text;
		switch(action) {
			case 1:
				text = "ACTION_AUTHORIZING";
				break;
			case 2:
				text = "ACTION_GETTING_FRIEND_LIST";
				break;
			case 6:
				text = "ACTION_FOLLOWING_USER";
				break;
			case 5:
				text = "ACTION_SENDING_DIRECT_MESSAGE";
				break;
			case 9:
				text = "ACTION_SHARE";
				break;
			case 7:
				text = "ACTION_TIMELINE";
				break;
			case 8:
				text = "ACTION_USER_INFOR";
				break;
			default:
				text = "UNKNOWN";
				break;
		}
		return text;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
