/*
 * Lists video file items in two modes that share one inflated layout. The normal list opens a file
 * on tap, and the edit list marks rows with checkboxes held in EditModeAdapter.checkedItems.
 * ModeToggleListener swaps the visibility of the two layouts and flips displayMode.
 * DeleteClickListener copies the checked items into a new queue and calls uploadFiles, which runs
 * a FileCopyTask on a new thread. VideoUploadDoneRunnable later pops the queue head and calls
 * uploadFiles again until the queue is empty.
 */
package cn.brinelin.msm.filebrowser;

import cn.brinelin.msm.application.FileItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import cn.fingersoft.imag.czyyhbs.R;
import util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Kept only for the two-argument constructor, which sets the activity and the file list that the
 * views read; the no-argument constructor starts files as an empty list.
 */
@SuppressLint("ValidFragment")
public final class VideoFragment extends Fragment
{
    /**
     * Set only by the two-argument constructor; the adapters use getActivity() instead.
     */
    FragmentActivity activity;
    List<FileItem> files;

    public VideoFragment()
    {
        // An empty list gives both adapters a count of zero and a zero-length checkedItems array.
        this.files = new ArrayList<FileItem>();
    }

    /**
     * Shares the list returned by category.getItems(), so the upload queue's removals may affect
     * what both adapters show.
     */
    public VideoFragment(FragmentActivity activity, FileCategory category){
    	this.activity=activity;
    	this.files=category.getItems();
	
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
    	// One root view holds both the normal and the edit layouts; only their visibility changes
    	// later.
    	rootView = inflater.inflate(R.layout.multiselection_normal,null);
    	normalLayout=rootView.findViewById(R.id.nomalLayout);
    	editLayout=rootView.findViewById(R.id.editLayout);
    	// displayMode is set to EDIT_MODE here and to NORMAL_MODE below, and only the last value
    	// counts, so the first toggle click calls showEditMode.
    	displayMode=EDIT_MODE;
    	editModeList=(ListView)rootView.findViewById(R.id.editModeList);
		uploadProgressBar = (ProgressBar)rootView.findViewById(R.id.uploadPb);
		uploadStatusText = (TextView) rootView.findViewById(R.id.uploadTx);
    	// The adapter sizes checkedItems from files.size() when it is constructed here, so
    	// positions must stay below that size.
    	editAdapter=new EditModeAdapter();
    	editModeList.setAdapter(editAdapter);
        editModeList.setOnItemClickListener(new VideoItemClickListener(this));
        // Upload selection is read from the adapter's checkedItems, not from the ListView's own
        // checked state.
        editModeList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        toNormalModeButton=(Button) rootView.findViewById(R.id.toNormalModeButton);
        // Each toggle button gets its own listener, but both read the same displayMode, so either
        // button flips from whichever mode is current.
        toNormalModeButton.setOnClickListener(new ModeToggleListener());
        editModeDeleteButton=(Button) rootView.findViewById(R.id.editModeDeleteButton);
        editModeDeleteButton.setOnClickListener(new DeleteClickListener());
    		
    	displayMode=NORMAL_MODE;
    	normalModeList=(ListView)rootView.findViewById(R.id.normalModeList);
    	normalAdapter=new NormalModeAdapter();
        normalModeList.setAdapter(normalAdapter) ;     	   	
        toEditModeButton=(Button) rootView.findViewById(R.id.toEditModeButton);
        toEditModeButton.setOnClickListener(new ModeToggleListener());
        normalModeList.setOnItemClickListener(new FileOpenClickListener(this));
        // 是否无此文件
        if(files.size()==1){
        	// A single item whose name equals MainLayout.noVideoMessage hides the edit button, so
        	// that entry cannot be selected.
        	String ext =  files.get(0).getName();
        	if (MainLayout.noVideoMessage.equals(ext)) {
        		toEditModeButton.setVisibility(View.GONE);
        	}
        }
        // 是否有上传文件地址
        if(StringUtils.isEmpty(MainLayout.uploadPath)){
        	// Without an upload address at view creation, edit mode cannot be reached; the click
        	// handler checks the address again.
        	toEditModeButton.setVisibility(View.GONE);
        }
    	return rootView;
    }

    
    /**
     * Collects the checked rows into a new queue in ascending position order and starts uploading
     * its head. For example, checkedItems {false, true, false, true} gives positions [1, 3], which
     * queue files 1 and 3. No checked rows only shows a toast.
     */
    class DeleteClickListener implements View.OnClickListener {

    	@Override
    	public void onClick(View v) {
    		int[] ints = editAdapter.getCheckedPositions();
    		int len = ints.length;
    		if(len==0){
    			Toast.makeText(getActivity(), "没有选中任何文件", Toast.LENGTH_SHORT).show();
    		}else{
    			// This list is the upload queue; done handlers remove its head after each upload
    			// and start the next file.
    			List<FileItem> adds  =new ArrayList<FileItem>();
        		for(int i=0;i<len;i++){
        			adds.add(files.get(ints[i]));
        		}
        		// Created on the click's thread, the UI thread, so runnables posted to it can
        		// touch views.
        		final Handler handler = new Handler();
        		// 开始上传
				final FileItem fileItem = adds.get(0);
				String filePath = fileItem.getPath();
				String fileName = fileItem.getName();	
				uploadProgressBar.setVisibility(View.VISIBLE);
				uploadStatusText.setVisibility(View.VISIBLE);	
				uploadStatusText.setText("正在上传 文件 " + fileName + "...");
				if (StringUtils.isNotEmpty(MainLayout.uploadPath)) {
	                   uploadFiles(adds,uploadProgressBar,MainLayout.uploadPath,fileName,new File(filePath),handler);
				} else {
					Toast.makeText(getActivity(), "无上传地址", Toast.LENGTH_SHORT).show();
				}
			
    		}
    		
    	}


    }


    
    final void uploadFiles(List<FileItem> files, ProgressBar progressBar, String actionUrl, String fileName, File file, Handler handler)
    {
        // Each call starts one new thread for one file. VideoUploadDoneRunnable calls back here
        // with the same list after removing the head.
        new Thread(new FileCopyTask(this, progressBar, actionUrl, file, files, handler)).start();
    }

    /**
     * A bitmap thumbnail wins; otherwise the icon resource is used only if it is positive. With
     * neither, the ImageView is left unchanged, so a recycled row keeps its earlier image.
     */
    private void setThumbnail(ImageView imageView, FileItem item)
    {
        if (item.getThumbnail() != null)
        {
            imageView.setImageBitmap(item.getThumbnail());
        }
        else
        {
            int resId = item.getIconResId();
            if (resId > 0)
            {
                imageView.setImageResource(resId);
            }
        }
    }
    
    /**
     * Starts equal to NORMAL_MODE; the two mode constants are only compared with each other.
     */
    private int displayMode=1025;
    private static final int NORMAL_MODE=1025;
    private static final int EDIT_MODE=1026;
    
    private NormalModeAdapter normalAdapter;
    EditModeAdapter editAdapter;
    private ListView normalModeList;
    private ListView editModeList;
    private View rootView;
    private View normalLayout,editLayout;
    private Button toNormalModeButton,toEditModeButton,editModeDeleteButton;    
    private ProgressBar uploadProgressBar;// 上传进度条
    TextView uploadStatusText;// 上传时显示文字
    
    
    /**
     * This and showNormalMode are the only methods that change displayMode after creation; each
     * keeps it in step with which layout is visible.
     */
    private void showEditMode(){
    	displayMode=EDIT_MODE;
    	normalLayout.setVisibility(View.GONE);
    	editLayout.setVisibility(View.VISIBLE);
    }
  
    private void showNormalMode(){
    	displayMode=NORMAL_MODE;
    	normalLayout.setVisibility(View.VISIBLE);
    	editLayout.setVisibility(View.GONE);
    }
       
    
    class ModeToggleListener implements View.OnClickListener{
    	@Override
    	public void onClick(final View v) {
			if(displayMode==NORMAL_MODE)    				
				showEditMode();    					
			else
				showNormalMode();    					
		}	
    }
    
    /**
     * Fills normal-mode rows from files by position, reusing convertView and its tagged
     * NormalViewHolder. The inflater is fetched lazily from getActivity() when the first new row
     * is built.
     */
    class NormalModeAdapter extends BaseAdapter {
	   LayoutInflater inflater=null;   
	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) {
		   NormalViewHolder holder;
		   if(convertView==null) {
			   if(inflater == null)
			       inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			   convertView = inflater.inflate(R.layout.item_normal, null);
			   holder = new NormalViewHolder();
		       holder.thumbnail = (ImageView)convertView.findViewById(R.id.imageNormal);
		       holder.titleText = (TextView)convertView.findViewById(R.id.titleTextNormal);
		       holder.artistText = (TextView)convertView.findViewById(R.id.artistTextNormal);
		       holder.durationText=(TextView)convertView.findViewById(R.id.durationTextNormal);
		       convertView.setTag(holder);
		   }else{
			   holder=(NormalViewHolder)convertView.getTag();
		   }
		   FileItem item = files.get(position);
	       setThumbnail(holder.thumbnail, item);
	       String fileName = null;
		   try {
		       // If formatting the modified time throws, fileName stays null and the title shows
		       // empty.
		       fileName = DateFormatter.format(new Date(item.getModified()), "yyyy-MM-dd HH:mm:ss");
		   } catch (Exception ex) { 
			   
		   }
		   holder.titleText.setText(fileName);
	       holder.artistText.setText(item.getName());
	       if (item.getSize() != null)
	       {
		       // Size is shown divided by 1000 with a "KB" suffix; a null size clears the text.
		       holder.durationText.setText(item.getSize() / 1000 + "KB");
	       }
	       else
	       {
		       holder.durationText.setText(null);
	       }
		   return convertView;	                        
	   }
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
    
	}   
    
    
    /**
     * Caches the child views of one normal row, stored as the row's tag.
     */
    static class NormalViewHolder{
    	ImageView thumbnail;
        TextView titleText;
        TextView artistText;
        TextView durationText;
    }
    
    /**
     * Fills edit-mode rows and owns the per-position checked flags that DeleteClickListener turns
     * into the upload queue. checkedItems never grows after construction.
     */
    class EditModeAdapter extends BaseAdapter {
 	   LayoutInflater inflater=null; 
 	   boolean[] checkedItems=new boolean[files.size()];
 	  @Override
 	   public View getView(int position, View convertView, ViewGroup parent) {
 		   EditViewHolder holder;
 		   if(convertView==null) {
 			   if(inflater == null)
 			       inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 			   convertView = inflater.inflate(R.layout.item_edit, null);
 			   holder = new EditViewHolder();
 		       holder.thumbnail = (ImageView)convertView.findViewById(R.id.imageEdit);
 		       holder.titleText = (TextView)convertView.findViewById(R.id.titleTextEdit);
 		       holder.artistText = (TextView)convertView.findViewById(R.id.artistTextEdit);
 		       holder.durationText=(TextView)convertView.findViewById(R.id.durationTextEdit);
 		       holder.checkBox=(CheckBox)convertView.findViewById(R.id.checkBoxEdit);
 		       convertView.setTag(holder);
 		   }else{
 			   holder=(EditViewHolder)convertView.getTag();
 		   }
 		   final FileItem item = files.get(position);
 	       setThumbnail(holder.thumbnail, item);
 	       String fileName = null;
 		   try {
 		       fileName = DateFormatter.format(new Date(item.getModified()), "yyyy-MM-dd HH:mm:ss");
 		   } catch (Exception ex) { 
 			   
 		   }
 		   holder.titleText.setText(fileName);
 	       holder.artistText.setText(item.getName());
 	       if (item.getSize() != null)
 	       {
 		       holder.durationText.setText(item.getSize() / 1000 + "KB");
 	       }
 	       else
 	       {
 		       holder.durationText.setText(null);
 	       }
 	       // The new listener is attached before setChecked. A recycled checkbox would otherwise
 	       // report the restored state to the previous row's position.
 	       holder.checkBox.setOnCheckedChangeListener(new PositionCheckListener(position));
 	       if(checkedItems[position])
 	    	   holder.checkBox.setChecked(true);
 	       else
 	    	   holder.checkBox.setChecked(false);       	            		 		   
 		   return convertView;	                        
 	   }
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
 	   
 	   /**
 	    * Bound to one row position each time getView runs, and writes the checkbox state into
 	    * checkedItems at that position.
 	    */
 	   class PositionCheckListener implements CompoundButton.OnCheckedChangeListener{ 
         int position;
        
         PositionCheckListener(int position) {
             this.position = position;
         }
         @Override
         public void onCheckedChanged(CompoundButton arg0, boolean isChecked) { 
             System.out.println(position+"Checked?:"+isChecked);
             if(isChecked)
            	 checkedItems[position]=true;
             else
            	 checkedItems[position]=false;        
           
         }
    }
 	    	    
 	/**
 	 * Flips one flag and redraws, which makes getView re-apply the checkbox state. pos must be
 	 * below checkedItems.length.
 	 */
 	public void toggleItem(int pos) {     
 	     if(checkedItems[pos])    
 	      checkedItems[pos]=false;     
 	     else     
 	      checkedItems[pos]=true;     
 	     notifyDataSetChanged();
 	    }
 	
 	/**
 	 * Uses two passes: the first counts the true flags to size the result, and the second fills
 	 * it. For example, {true, false, true} gives a count of 2 and the result [0, 2]. No flags set
 	 * gives an empty array.
 	 */
 	public int[] getCheckedPositions() {     
	     int len=checkedItems==null?0:checkedItems.length,numOfTrues=0,correspondingPosition;     
	     for (int i=0; i<len; i++)     
	      if (checkedItems[i])     
	       numOfTrues++;     
	     if (numOfTrues!=0) {     
	      int[] checkedPositions=new int[numOfTrues];     
	      correspondingPosition=0;     
	      for (int i=0; i<len; i++)     
	       if (checkedItems[i])     
	        checkedPositions[correspondingPosition++]=i;     
	      return checkedPositions;     
	     } else  return new int[0];     
	}	 
 
 	}

    /**
     * Caches the child views of one edit row, including its checkbox, as the row's tag.
     */
    static class EditViewHolder
    {
        ImageView thumbnail;
    	TextView titleText;
        TextView artistText;
        TextView durationText;
        CheckBox checkBox;
    }

    
}
