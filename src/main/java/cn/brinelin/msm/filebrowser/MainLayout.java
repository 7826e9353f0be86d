/*
 * Builds a three-page media browser. onCreate stores the upload target from the launching intent,
 * scans a picture directory and two directories whose paths come from the "upload" shared
 * preferences, and hands one FileCategory per directory to the pager adapter. The static
 * uploadPath and the placeholder messages are shared with PictureFragment, which reads them to
 * decide whether upload is possible and whether a list holds only a placeholder.
 */
package cn.brinelin.msm.filebrowser;

import cn.brinelin.msm.application.FileItem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import app.bridge.PhonePlugin;
import cn.fingersoft.imag.czyyhbs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainLayout extends BaseSampleActivity {
	/**
	 * Static, so a launch whose intent is null keeps the value from the previous launch.
	 */
	public static String uploadPath; 
	/**
	 * Used both as the placeholder item's name and by PictureFragment to recognise a category with
	 * no real files, so changing the text changes both.
	 */
	public static String noPictureMessage = "未找到任何图片...";
	public static String noSoundMessage = "未找到任何音频...";
	public static String noVideoMessage = "未找到任何视频...";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themed_titles);

		Intent intent = getIntent();
		if (intent != null){
			uploadPath = intent.getStringExtra("upload");
		}
		

		pagerAdapter = new MediaPagerAdapter(this);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);

		indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		
		List<FileCategory> fileCategories = new ArrayList<FileCategory>();
		
		List<FileItem> pictures = new ArrayList<FileItem>();
		List<FileItem> sounds = new ArrayList<FileItem>();
		List<FileItem> videos = new ArrayList<FileItem>();
		
		FileCategory pictureCategory = new FileCategory();
		FileCategory soundCategory = new FileCategory();
		FileCategory videoCategory = new FileCategory();
		
		String imageCachePath = PhonePlugin.getDataDirPath(this);
		SharedPreferences sharedPreferences= getSharedPreferences("upload",  Context.MODE_PRIVATE);  
		String soundCachePath = sharedPreferences.getString("soundPath", "");
		String videoCachePath = sharedPreferences.getString("videoPath", "");
		
		File pictureCache = new File(imageCachePath);
		File soundCache = new File(soundCachePath);
		File videoCache = new File(videoCachePath);
		
		// Categories are appended in call order, so the pager receives picture, sound, video in
		// that order.
		loadCategory(fileCategories, pictureCache, pictures, pictureCategory,"picture");
		loadCategory(fileCategories, soundCache, sounds, soundCategory,"sound");
		loadCategory(fileCategories, videoCache, videos, videoCategory, "video");
		
		pagerAdapter.addCategories(fileCategories);
	}
	
	/**
	 * Fills items with one FileItem per entry of rootPath, or with one placeholder when rootPath
	 * is not a listable, non-empty directory. It then tags the category with msgType and appends
	 * it. A folder with three files yields three items carrying path, name, byte size and
	 * modification time, while an empty one yields a single item whose path, size and modified are
	 * null.
	 */
	private void loadCategory(List<FileCategory> categoriesList,
			File rootPath,
			List<FileItem> items, FileCategory category,String msgType) {
		if (rootPath != null && rootPath.isDirectory()
				&& rootPath.listFiles() != null && rootPath.listFiles().length > 0) {
			File[] childs = rootPath.listFiles();
			for (File child : childs) {
				FileItem item = new FileItem();
				item.setPath(child.getPath());
				item.setName(child.getName());
				item.setSize(child.length());

				// The icon is chosen by msgType, and an unknown type leaves the icon unset.
				if("picture".equals(msgType)){
					item.setIconResId(R.drawable.icon);	
				}else if("sound".equals(msgType)){
					item.setIconResId(R.drawable.imag_aac);
				}else if("video".equals(msgType)){
					item.setIconResId(R.drawable.imag_videofile);
				}
				item.setModified(child.lastModified());

				items.add(item);
			}
		} else {
			FileItem item = new FileItem();
			item.setPath(null);
			item.setSize(null);
			
			if("picture".equals(msgType)){
				item.setName(noPictureMessage);
				item.setIconResId(R.drawable.icon);	
			}else if("sound".equals(msgType)){
				item.setName(noSoundMessage);
				item.setIconResId(R.drawable.imag_aac);
			}else if("video".equals(msgType)){
				item.setName(noVideoMessage);
				item.setIconResId(R.drawable.imag_videofile);
			}
			
			item.setModified(null);
			items.add(item);

		}
		category.setItems(items);
		category.setType(msgType);
		categoriesList.add(category);
	}
}
