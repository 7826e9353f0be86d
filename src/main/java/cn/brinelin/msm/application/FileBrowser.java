/*
 * Lists one directory so a file can be chosen. It takes the path and an optional inputId from the
 * launching intent and defaults to the root. Both loaders build the same shape of list: "./" and
 * "../" entries, then visible subdirectories, then visible files, each group sorted separately.
 * loadFilesFiltered also records modification times and sorts by date or by name on request.
 * Clicks, long clicks and three menu items are handed to listener classes that receive the
 * activity, and the static helpers delete file trees from the bottom up.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import util.StringUtils;
import cn.fingersoft.imag.czyyhbs.R;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileBrowser extends Activity{

	ListView listView;
	/**
	 * Directory being listed; onCreate replaces it with the intent extra, or "/" when that is
	 * empty.
	 */
	String path="";
	
	String inputId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择文件");
		
		path = getIntent().getStringExtra("path");
		if(StringUtils.isEmpty(path)) {
			//打开文件浏览器，当前目录为“/”
			path = "/";
		}
		//取上传文件的input的id
		inputId = getIntent().getStringExtra("inputId");
		if(StringUtils.isEmpty(inputId)) {
			// Empty text is normalised to null, so only null means there is no upload input.
			inputId=null;
		}
		
		LinearLayout l = new LinearLayout(this);
		listView = new ListView(this);
	    // The first listing uses the descending-name order of loadFilesSorted.
	    listView.setAdapter(new FileAdapter(loadFilesSorted(path)));
	    //为listview添加click事件
	    listView.setOnItemClickListener(new FileItemClickListener(this));
	    //listview的长按弹出菜单
	    listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
	    l.addView(listView);
	    setContentView(l);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuItem deleteMenu = menu.add("删除所有文件");
		deleteMenu.setIcon(R.drawable.imag_market_delete);
		
		deleteMenu.setOnMenuItemClickListener(new DeleteAllMenuListener(this));
		
		MenuItem showFoldersMenu = menu.add("按时间升序排序");
		showFoldersMenu.setIcon(R.drawable.imag_message_status_sending);
		showFoldersMenu.setOnMenuItemClickListener(new ShowFoldersMenuListener(this));
		
		MenuItem showFilesMenu = menu.add("按名称排序");
		showFilesMenu.setIcon(R.drawable.imag_message_status_downloading);
		showFilesMenu.setOnMenuItemClickListener(new ShowFilesMenuListener(this));
		return true;
	}
	
	/**
	 * Depth-first: children are deleted before their directory, because File.delete fails on a
	 * directory that is not empty. Failures are not reported, and a directory that still holds a
	 * child stays in place.
	 */
	public static void deleteRecursively(File dir)
	{
		if (dir.isFile()){
			dir.delete();
		} else if(dir.isDirectory()) {
			File[] files = dir.listFiles();
			// A null listing, returned on an I/O error or for an unreadable directory, is treated
			// like an empty one.
			if(files == null || files.length==0){
				dir.delete();
			} else {
				for(int j=0;j<files.length;j++){
					deleteRecursively(files[j]);
				}
				dir.delete();
		    }
		}
	}
	
	/**
	 * Deletes everything inside dir but keeps dir itself. dir must be a listable directory; a null
	 * listing makes the loop throw NullPointerException.
	 */
	public static void deleteChildren(File dir){
		File[] files = dir.listFiles();
		for(File file:files){
			if(file.isFile()) {
				file.delete();
			}
			if(file.isDirectory()) {
				File[] files1 = file.listFiles();
				if(files1 == null || files1.length==0){
					file.delete();
				} else {
					for(int j=0;j<files1.length;j++){
						deleteRecursively(files1[j]);
					}
					file.delete();
			    }
			}
		}
	}
	
	/**
	 * Returns an empty list when the directory does not exist, and only the two navigation entries
	 * when it cannot be listed.
	 */
	List<FileEntry> loadFilesSorted(String directoryName)
	{
		List<FileEntry> fileList = new ArrayList<FileEntry>();
		File currentDir=null;
	    currentDir = new File(directoryName);  
	    
	    if(currentDir.exists()){
	    	addCurrentEntry(fileList);
	    	addParentEntry(fileList);
		    List<FileEntry> directoryList = new ArrayList<FileEntry>();
		   	List<FileEntry> htmlFileList = new ArrayList<FileEntry>();
		
		    //读取子文件时，应该更加uri地址的路径，用path。
		    //如果用name的话，会比path的长度短好多，因为name是文件名+type名，下次在读取子文件时需要去掉上次的name才能得到上级目录
		   	String[] fileArray = currentDir.list();
		    // Traverse the list of files    
		   	if(fileArray != null) {
			   	for(String fileName : fileArray)
			    {
			    	String subDirectoryName = currentDir.getAbsolutePath()+"/"+fileName;
					File subDir = new File(subDirectoryName);
					//不显示隐藏文件
					if(!subDir.isHidden()) {
						FileEntry fileEntry = new FileEntry(this);
					    fileEntry.setFileName(fileName);
					    long size = subDir.length();
					    fileEntry.setSizeText(size);
					    Date lastModDate = new Date(subDir.lastModified());
					    // Formats the whole timestamp, time of day included, even though the value
					    // is a java.sql.Date.
					    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    fileEntry.setDate(formatter.format(lastModDate));
					    if(subDir.isDirectory()) {
					    	fileEntry.setDirectory(true);
					    	directoryList.add(fileEntry);
					    } else {
					    	fileEntry.setDirectory(false);
					    	htmlFileList.add(fileEntry);
					    }
					}
					
				}
		   	}
		    if(directoryList.size()>0){
		    	// The groups are sorted separately, so directories always come before files, and
		    	// both follow the two navigation entries.
		    	Collections.sort(directoryList, new DescendingNameComparator());
		    	fileList.addAll(directoryList);
		    }
		    if(htmlFileList.size()>0){
		    	Collections.sort(htmlFileList, new DescendingNameComparator());
		    	fileList.addAll(htmlFileList);
		    }

	    }
		return fileList;
	}
	
	/**
	 * 根据directoryName路径下的文件生成文件列表
	 * @param directoryName
	 * @param sortByDate 为true则为按时间排序，为false按名称排序
	 */
	final List<FileEntry> loadFilesFiltered(String directoryName, boolean sortByDate)
	{
		List<FileEntry> fileList = new ArrayList<FileEntry>();
		File currentDir=null;
	    currentDir = new File(directoryName);  
	    
	    if(currentDir.exists()){
	    	addCurrentEntry(fileList);
	    	addParentEntry(fileList);
		    List<FileEntry> directoryList = new ArrayList<FileEntry>();
		   	List<FileEntry> htmlFileList = new ArrayList<FileEntry>();
		
		    //读取子文件时，应该更加uri地址的路径，用path。
		    //如果用name的话，会比path的长度短好多，因为name是文件名+type名，下次在读取子文件时需要去掉上次的name才能得到上级目录
		   	String[] fileArray = currentDir.list();
		    // Traverse the list of files    
		   	if(fileArray != null) {
			   	for(String fileName : fileArray)
			    {
			    	String subDirectoryName = currentDir.getAbsolutePath()+"/"+fileName;
					File subDir = new File(subDirectoryName);
					//不显示隐藏文件，以 . 开头的也属这种
					if(!subDir.isHidden()) {
						FileEntry fileEntry = new FileEntry(this);
					    fileEntry.setFileName(fileName);
					    long size = subDir.length();
					    fileEntry.setSizeText(size);
					    Date lastModDate = new Date(subDir.lastModified());
					    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    fileEntry.setDate(formatter.format(lastModDate));
					    // Unlike loadFilesSorted, this stores the raw modification time for
					    // FileEntryDateComparator and sets hideDetail to false, unlike the
					    // navigation entries.
					    fileEntry.setLastModified(subDir.lastModified());
					    if(subDir.isDirectory()) {
					    	fileEntry.setDirectory(true);
					    	fileEntry.setHideDetail(false);
					    	directoryList.add(fileEntry);
					    } else {
					    	fileEntry.setDirectory(false);
					    	fileEntry.setHideDetail(false);
					    	htmlFileList.add(fileEntry);
					    }
					}
					
				}
		   	}
		    if(directoryList.size()>0){
		    	// sortByDate chooses the comparator for both groups; the split into directories
		    	// and files stays the same.
		    	if(sortByDate){
		    		//目录按修改日期升序排序
		    		Collections.sort(directoryList, new FileEntryDateComparator());
		    	} else {
		    		Collections.sort(directoryList, new FileEntryNameComparator());
				}
		    	fileList.addAll(directoryList);
		    }
		    if(htmlFileList.size()>0){
		    	if(sortByDate){
		    		Collections.sort(htmlFileList, new FileEntryDateComparator());
		    	} else {
		    		Collections.sort(htmlFileList, new FileEntryNameComparator());
				}
		    	fileList.addAll(htmlFileList);
		    }

	    }
		return fileList;
	}
	
	private void addParentEntry(List<FileEntry> fileList) {
	  	// Marked as a directory with size 0 and hidden details; it is added before the sorted
	  	// groups, so sorting never moves it.
	  	FileEntry parentEntry = new FileEntry(this);
	    parentEntry.setFileName("../");
	    parentEntry.setSizeText(0L);
	    parentEntry.setDirectory(true);
	    parentEntry.setHideDetail(true);
	    fileList.add(parentEntry);
	}
	
	private void addCurrentEntry(List<FileEntry> fileList) {
	  	// Called before addParentEntry in both loaders, so "./" is always the first row and "../"
	  	// the second.
	  	FileEntry parentEntry = new FileEntry(this);
	    parentEntry.setFileName("./");
	    parentEntry.setSizeText(0L);
	    parentEntry.setDirectory(true);
	    parentEntry.setHideDetail(true);
	    fileList.add(parentEntry);
	}
	
}
