/*
 * Holds the data shown for one file list entry: path, name, size, icon, modified time, thumbnail
 * and a directory flag. setSize also derives the short size text that buildView shows under the
 * name, so it should be called before buildView. buildView needs the Context constructor; the
 * no-argument form suits lists that draw entries without it.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.fingersoft.imag.czyyhbs.R;
import app.diagnostic.ViewStyler;

public class FileItem {
	private Context context;

	public FileItem(Context context) {
		this.context = context;
	}

	/**
	 * An item of the media lists, which show it without buildView.
	 */
	public FileItem() {
	}

	private String path;

	private Long size;

	private int iconResId;

	private Long modified;

	private Bitmap thumbnail;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The extension of the file's name, without the dot ("" when it has none).
	 */
	public String getExtension() {
		return files.FileUtils.getExtension(path);
	}

	/**
	 * The size in bytes, or null when unknown.
	 */
	public Long getSize() {
		return size;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	/**
	 * When the file was last changed, in milliseconds, or null when unknown.
	 */
	public Long getModified() {
		return modified;
	}

	public void setModified(Long modified) {
		this.modified = modified;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	private String name;

	private boolean directory;

	/**
	 * Size as displayed, such as 2M or 15K, or empty; only setSize changes it.
	 */
	private String sizeText;

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	

	public void setSize(Long size) {
		// Null or zero gives empty text; above 1024*1024 bytes it rounds to megabytes, otherwise
		// to kilobytes. E.g. 2097152 gives 2M, 1536 gives 2K, and exactly 1048576 gives 1024K
		// because the test is strictly greater.
		this.size = size;
		if (size == null || size == 0)
			sizeText = "";
		else if (size > 1024*1024)
			sizeText =String.valueOf(Math.round(size/ (1024*1024.00))) + "M";
		else
			sizeText =String.valueOf(Math.round(size/ (1024.00)))+"K";

	}
	
	public View buildView(){

		TableLayout tableLayout = new TableLayout(context);	
		
		// Column 1, the text column, stretches to take the row's spare width beside the icon.
		tableLayout.setColumnStretchable(1, true);
		
		TableRow tableRow = new TableRow(context);//数据行
		
		ImageView imageView = new ImageView(context);
		// Directories get the folder drawable, everything else the file drawable; thumbnail and
		// iconResId are not used here.
		if(isDirectory()) {
			imageView.setImageResource(R.drawable.imag_foler);
		}
		else{
			imageView.setImageResource(R.drawable.imag_file);
		}
		imageView.setScaleType(ScaleType.FIT_CENTER);//缩放
		
		tableRow.addView(imageView);
		
		LinearLayout  linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.LEFT);

		ViewStyler.setPadding(linearLayout, "10 0 0 0");
	
		TextView textView = new TextView(context);
		textView.setText(name);
		linearLayout.addView(textView);
		
    	textView = new TextView(context);
		textView.setText(sizeText);
	
		linearLayout.addView(textView);
		tableRow.addView(linearLayout);
		
		tableLayout.addView(tableRow);

		return tableLayout;
		
	}
	
	
	
}
