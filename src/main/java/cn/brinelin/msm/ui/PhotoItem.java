/*
 * Stores a photo's URL, label, description and alternate text for scripts to set and read. setUrl
 * also turns relative paths into full paths.
 */
package cn.brinelin.msm.ui;

import android.view.View;

import app.diagnostic.AppHelper;
import util.StringUtils;
import uk.co.senab.photoview.PhotoView;

/**
 * photoitem
 * 
 */
public class PhotoItem extends UiComponent{

	
	public PhotoItem() {

	}
	
	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}
	
	private String url;
	/** PhotoView **/
	private PhotoView photoView;
	/**图片显示信息**/
	private String label;
	/**图片说明**/
	private String description;
	/**图片url xx.jpg**/
	private String alternateText;

	/**
	 * Each call creates a new PhotoView before storing the URL.
	 */
	public void setUrl(String url) {
		setPhotoView(new PhotoView(context));
		// relative paths are resolved against the resource directory
		if(StringUtils.isNotBlank(url) && !url.startsWith("http")){
			this.url = AppHelper.getResDir(context) + url;
		}else{
			this.url = url;
		}
	}
	
	public String getUrl() {
		return url;
	}

	@Override
	public View getView() {
		return null;
	}
	
	@Override
	protected void applyStyles(StyleAttributes styles) {
		
	}
	public void setPhotoView(PhotoView photoView) {
		this.photoView = photoView;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
	public void setAlternateText(String alternateText) {
		this.alternateText = alternateText;
	}
	
	public String getAlternateText() {
		return alternateText;
	}
	
}
