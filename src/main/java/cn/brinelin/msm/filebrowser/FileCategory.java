package cn.brinelin.msm.filebrowser;

import cn.brinelin.msm.application.FileItem;

import java.util.List;

/**
 * One page of the media browser: its kind ("picture", "sound" or "video") and its files.
 */
public class FileCategory {
	private String type;
	private List<FileItem> items;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FileItem> getItems() {
		return items;
	}

	public void setItems(List<FileItem> items) {
		this.items = items;
	}
}
