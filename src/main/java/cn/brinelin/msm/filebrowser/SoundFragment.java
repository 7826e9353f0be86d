/*
 * Shows a list of sound FileItems in two switchable views: a plain list whose row clicks go to
 * SoundItemOpener, and an edit list with checkboxes whose button uploads the checked items. Both
 * adapters read the same soundItems list by position. EditModeAdapter keeps a parallel array of
 * checked flags. EditModeToggleListener flips the mode field and swaps the visibility of the two
 * layouts. On upload, the checked items are gathered, progress views are shown, and
 * SoundUploadTask runs on a new thread with MainLayout.uploadPath as its target.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fingersoft.imag.czyyhbs.R;
import app.diagnostic.DateFormatter;
import util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The lint check is suppressed because of the argument-taking constructor below; the framework
 * rebuilds fragments through the no-argument constructor, so state passed in that way is not
 * restored.
 */
@SuppressLint("ValidFragment")
public final class SoundFragment extends Fragment
{
    
    /**
     * Indexed by list position in both adapters and in UploadClickListener; its size when
     * EditModeAdapter is built fixes the length of that adapter's selected array.
     */
    List<FileItem> soundItems;
    FragmentActivity activity;
    
    /**
     * Required for the framework to recreate the fragment; an instance built this way has an
     * empty soundItems and a null activity.
     */
    public SoundFragment ()
    {
        this.soundItems = new ArrayList<FileItem>();
    }
    
    /**
     * Both adapters and the upload listener read the list returned by c.getItems() directly.
     */
    public SoundFragment (FragmentActivity activity, FileCategory c)
    {
        this.activity = activity;
        this.soundItems = c.getItems();
    }

    private NormalModeAdapter normalAdapter;
    /**
     * Holds the checked flags that UploadClickListener turns into the list of items to upload.
     */
    EditModeAdapter editAdapter;
    
    private View rootView;
    
    private ListView normalModeList;
    private Button toEditModeButton;
    
    private Button toNormalModeButton;
    private ListView editModeList;
    private Button editModeDeleteButton;
    
    // 1025 = normal mode, 1026 = edit mode
    private int mode = 1025;
    /**
     * Hidden until an upload starts, when it shows the first selected file's name next to
     * uploadProgress.
     */
    TextView uploadText;
    private ProgressBar uploadProgress;
    private View editLayout;
    private View normalLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.multiselection_normal, null);
        normalLayout =  rootView.findViewById(R.id.nomalLayout);
        editLayout = rootView.findViewById(R.id.editLayout);
        
        // mode is 1026 while the edit-mode views are wired and 1025 afterwards, so the fragment
        // ends in normal mode and the first toggle click calls enterEditMode.
        mode = 1026;
        {
            editModeList = (ListView) rootView.findViewById(R.id.editModeList);
            
            uploadProgress = (ProgressBar) rootView.findViewById(R.id.uploadPb);
            uploadText = (TextView) rootView.findViewById(R.id.uploadTx);
            
            editAdapter = new EditModeAdapter();
            editModeList.setAdapter(editAdapter);
            editModeList.setOnItemClickListener(new SoundItemClickListener(this));
            editModeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            toNormalModeButton = (Button) rootView.findViewById(R.id.toNormalModeButton);
            // The same listener type is attached to the toggle buttons in both layouts; each click
            // decides the direction from the current mode, so either button switches to the other
            // view.
            toNormalModeButton.setOnClickListener(new EditModeToggleListener());
            
            editModeDeleteButton = (Button) rootView.findViewById(R.id.editModeDeleteButton);
            // Clicks on this button run UploadClickListener, which uploads the checked items
            // rather than deleting them.
            editModeDeleteButton.setOnClickListener(new UploadClickListener());
        }

        mode = 1025;
        {
            normalModeList = (ListView) rootView.findViewById(R.id.normalModeList);
            normalAdapter = new NormalModeAdapter();
            normalModeList.setAdapter(normalAdapter);
            normalModeList.setOnItemClickListener(new SoundItemOpener(this));
            toEditModeButton = (Button) rootView.findViewById(R.id.toEditModeButton);
            toEditModeButton.setOnClickListener(new EditModeToggleListener());
        }
        
        // With exactly one item whose name equals MainLayout.noSoundMessage, there is nothing to
        // select, so the way into edit mode is hidden.
        if(soundItems.size()==1){
        	 
        	String urlMes = soundItems.get(0).getName();
        	if(MainLayout.noSoundMessage.equals(urlMes)){
        		toEditModeButton.setVisibility(View.GONE);
        	}
        }
        // Without an upload target, edit mode would only lead to an upload that cannot start, so
        // the button is hidden here too.
        if(StringUtils.isEmpty(MainLayout.uploadPath)){
        	toEditModeButton.setVisibility(View.GONE);
        }
        

        return rootView;
    }

    /**
     * Only the mode field and layout visibility change; the checked flags in editAdapter survive
     * leaving and re-entering edit mode.
     */
    private void enterEditMode() {
        mode = 1026;
        normalLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
    }

    private void exitEditMode() {
        mode = 1025;
        normalLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
    }
    
    /**
     * The upload runs on its own thread so the click handler returns at once. The Handler passed
     * in lets the task reach the thread that created it.
     */
    final void startUpload(List<FileItem> nameList, ProgressBar progressBar, String url, String fileName, File f,
			Handler handler) {
		new Thread(new SoundUploadTask(this,progressBar,url,f,nameList,handler)).start();
	}
    
    // Shows the item's bitmap if present, otherwise its icon resource
    private void loadThumbnail(ImageView view, FileItem item) {
        if (item.getThumbnail() != null) {
            view.setImageBitmap(item.getThumbnail());
        } else {
            int iconRes = item.getIconResId();
            if (iconRes > 0) {
                view.setImageResource(iconRes);
            }
        }
    }
    
    /**
     * Binds each item to a row with a checkbox and tracks which positions are checked in the
     * selected array.
     */
    class EditModeAdapter extends BaseAdapter
    {
        
        LayoutInflater inflater = null;
        /**
         * One flag per item, sized once from soundItems when the adapter is created; every flag
         * starts false.
         */
        boolean[] selected = new boolean[soundItems.size()];
        
        @Override
        public int getCount()
        {
            return soundItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        /**
         * Flips one flag and asks the list to rebind, so the row's checkbox is redrawn from the
         * new value.
         */
        public void toggleItem(int position)
        {
            if (selected[position])
                selected[position] = false;
            else
                selected[position] = true;
            notifyDataSetChanged();
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        /**
         * Two passes: the first counts the set flags to size the result, the second fills it in
         * ascending order. For flags {false, true, false, true}, n is 2 and the result is {1, 3}.
         */
        public int[] getSelectedPositions ()
        {
            int[] result;
            
            if (selected == null || selected.length == 0)
                result = new int[0];
            else
            {
                int n = 0;
                for (boolean s : selected)
                    if (s) n++;
                result = new int[n];
                for (int i = 0, n2 = 0,
                        length = selected.length; i < length; i++)
                    if (selected[i])
                        result[n2++] = i;
            }
            
            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v;
            
            EditViewHolder holder;
            
            if (convertView == null)
            {
                // The inflater is fetched lazily from the hosting activity on the first row that
                // needs a fresh view, then reused.
                if (inflater == null)
                    inflater = (LayoutInflater) getActivity().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                
                v = inflater.inflate(R.layout.item_edit, null);
                
                holder = new EditViewHolder();
                
                holder.thumbnail = (ImageView) v.findViewById(R.id.imageEdit);
                holder.artistText = (TextView) v.findViewById(R.id.artistTextEdit);
                holder.titleText = (TextView) v.findViewById(R.id.titleTextEdit);
                holder.durationText = (TextView) v.findViewById(R.id.durationTextEdit);
                holder.checkBox = (CheckBox) v.findViewById(R.id.checkBoxEdit);
                
                v.setTag(holder);
            }
            else
            {
                v = convertView;
                
                holder = (EditViewHolder) v.getTag();
            }
            
            FileItem f = soundItems.get(position);
            
            loadThumbnail(holder.thumbnail, f);
            // If formatting the modification time throws, dateter stays null and the title shows
            // no text instead of failing the row.
            String dateter =null;
            try{
            	dateter =DateFormatter.format( new Date(f.getModified()), "yyyy-MM-dd HH:mm:ss");
            }catch(Exception e){
            	
            }
            
            holder.titleText.setText(dateter);
            holder.artistText.setText(f.getName());

            if(f.getSize()!=null){
            	 // Integer division truncates. A size of 2500 shows as "2KB", and anything under
            	 // 1000 shows as "0KB".
            	 holder.durationText.setText((f.getSize() / 1000)+"KB");
            }else{
            	holder.durationText.setText(null); 
            }
            
            // A fresh listener bound to this position is attached before setChecked. Otherwise, on
            // a recycled row, the old listener would write this row's state into the previous
            // position's flag. The setChecked call then fires the new listener, which stores the
            // same value again.
            holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(position));
            if (selected[position])
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
            
            return v;
        }
        
        /**
         * Keeps the selected array in step with checkbox taps for the position it was created for.
         */
        class ItemCheckListener implements CompoundButton.OnCheckedChangeListener{
            int position;
            
            ItemCheckListener (int position)
            {
                this.position = position;
            }
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                System.out.println(this.position + "Checked?:" + isChecked);
                if (isChecked) {
                    selected[position] = true;
                } else {
                    selected[position] = false;
                }
            }
            
        }
        
    }
    
    static class EditViewHolder
    {
        ImageView thumbnail;
        TextView titleText;
        TextView artistText;
        TextView durationText;
        
        CheckBox checkBox;
    }
    
    /**
     * Same binding as the edit adapter without the checkbox. getItem returns null and getItemId
     * returns 0, so row data is taken from soundItems by position.
     */
    class NormalModeAdapter extends BaseAdapter
    {

        LayoutInflater inflater = null;
        
        @Override
        public int getCount()
        {
            return soundItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v;
            
            NormalViewHolder holder;
            
            if (convertView == null)
            {
                if (inflater == null)
                    inflater = (LayoutInflater) getActivity().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                
                v = inflater.inflate(R.layout.item_normal, null);
                
                holder = new NormalViewHolder();

                holder.thumbnail = (ImageView) v.findViewById(R.id.imageNormal);
                holder.artistText = (TextView) v.findViewById(R.id.artistTextNormal);
                holder.titleText = (TextView) v.findViewById(R.id.titleTextNormal);
                holder.durationText = (TextView) v.findViewById(R.id.durationTextNormal);
                
                v.setTag(holder);
            }
            else
            {
                v = convertView;
                
                holder = (NormalViewHolder) v.getTag();
            }
            
            FileItem f = soundItems.get(position);
            
            loadThumbnail(holder.thumbnail, f);
            
            String dateter =null;
            try{
            	dateter =DateFormatter.format( new Date(f.getModified()), "yyyy-MM-dd HH:mm:ss");
            }catch(Exception e){
            	
            }
            holder.titleText.setText(dateter);
            holder.artistText.setText(f.getName());
            if(f.getSize()!=null)
            	holder.durationText.setText((f.getSize() / 1000)+"KB");
            else
            	holder.durationText.setText(null);
            
            return v;
        }
        
    }
    
    static class NormalViewHolder
    {
        ImageView thumbnail;
        
        TextView titleText;
        TextView artistText;
        TextView durationText;
    }

    /**
     * The target mode is decided from the current mode field, so the listener works unchanged on
     * both buttons.
     */
    class EditModeToggleListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if (mode == 1025)
                enterEditMode();
            else
                exitEditMode();
        }
    }
    
    /**
     * Uploads the files selected in edit mode.
     */
    class UploadClickListener implements View.OnClickListener
    {
        
        @Override
        public void onClick(View v)
        { 
        	// An empty result, whether nothing was checked or the list is empty, shows a toast and
        	// starts no upload.
        	int[] selected = editAdapter.getSelectedPositions();
        	
        	int length = selected.length;
 
        	 if(length==0){
        		 Toast.makeText(getActivity(), "\u6ca1\u6709\u9009\u4e2d\u4efb\u4f55\u6587\u4ef6", Toast.LENGTH_SHORT).show();
        	 }else{
         	    List<FileItem> nameList = new ArrayList<FileItem>();
             	for(int i = 0; i < length;i++){
             		// Items are added in ascending position order, so nameList.get(0) is the
             		// checked item nearest the top of the list.
             		nameList.add(soundItems.get(selected[i]));
             	}
        		 
        		// Created on the click's thread, which is where the upload task's Handler posts
        		// will run.
        		Handler handler = new Handler();
     			// Only the first item's path and name are used for the File argument and the
     			// progress text; the whole list is still handed to the task.
     			FileItem fileItem = nameList.get(0);
     			String url =fileItem.getPath();
     			String fileName =fileItem.getName();
     			uploadProgress.setVisibility(View.VISIBLE);
     			uploadText.setVisibility(View.VISIBLE);
     			uploadText.setText("\u6b63\u5728\u4e0a\u4f20 \u6587\u4ef6 " + fileName + "...");
    			// The progress views are already visible before this check, so with an empty
    			// uploadPath they stay shown alongside the toast.
    			if(StringUtils.isNotEmpty(MainLayout.uploadPath)){
    				startUpload(nameList,uploadProgress,MainLayout.uploadPath,fileName,new File(url),handler);
    		    }else{
    		    	Toast.makeText(getActivity(), "\u65e0\u4e0a\u4f20\u5730\u5740", Toast.LENGTH_SHORT).show();
    		    }
        	 }
        }
    }
    
}
