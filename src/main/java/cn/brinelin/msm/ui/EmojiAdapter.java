/*
 * Supplies cells for an emoji grid. It reads the application's emoji map once in the constructor
 * and loads each cell as an animated GIF. A cell's GIF comes from the resource directory on disk
 * first, with a packaged drawable as the fallback. One extra cell at the end acts as the delete
 * key. Cells are recycled through a holder stored in each view's tag.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.diagnostic.AppHelper;
import cn.brinelin.msm.application.MSMApplication;
import cn.fingersoft.imag.czyyhbs.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class EmojiAdapter extends BaseAdapter {

    private Context context;
    private int columns = 0;
    private LayoutInflater inflater;

    /**
     * File names taken from the map's values, in the map's iteration order; cell indexes below
     * refer to this order.
     */
    private List<String> faces = new ArrayList<>();
    private Map<String, String> faceMap;

    public EmojiAdapter(Context context, int columns){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.columns = columns;
        faceMap  = ((MSMApplication)context.getApplicationContext()).getEmojiMap();
        loadFaces();
    }

    /**
     * Copies values, not keys, so a map entry such as key "[smile]" with value "smile.gif" adds
     * "smile.gif".
     */
    private void loadFaces(){
        for(Map.Entry<String,String> entry : faceMap.entrySet()) {
        	faces.add(entry.getValue());
        }
    }

    @Override
    public int getCount() {
        // One cell more than maxConcurrentTasks, because the cell at position maxConcurrentTasks
        // is the delete key.
        return MSMApplication.maxConcurrentTasks+1;
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// The holder caches the ImageView so a recycled view skips findViewById.
    	EmojiViewHolder holder;
        if (convertView == null) {
            holder = new EmojiViewHolder();
            //表情图片
            convertView = inflater.inflate(R.layout.face, null,false);
            holder.icon = (ImageView) convertView.findViewById(R.id.face_iv);
            convertView.setTag(holder);
        } else {
            holder = (EmojiViewHolder) convertView.getTag();
        }
        if(position == MSMApplication.maxConcurrentTasks){
        	holder.icon.setImageResource(R.drawable.emotion_del_selector);
        	holder.icon.setBackgroundDrawable(null);
        }else {
        	// Example: with maxConcurrentTasks 3 and columns 1, position 2 gives index 3*1+2 = 5,
        	// which reads faces[5].
        	int index = MSMApplication.maxConcurrentTasks * columns + position;
            // Any index above 16 leaves the cell blank; the image is cleared so a recycled view
            // does not keep its old emoji.
            if(index <= 16 ){
	            String emotFileName = faces.get(index);
	            // The loop body runs exactly once.
	            do{
	            	String fileName = AppHelper.getResDir(this.context)
		                    + emotFileName;
		            try {
		            	GifDrawable gifFromFile = new GifDrawable(fileName);
						holder.icon.setImageDrawable(gifFromFile);
					} catch (IOException e) {
						// The disk file could not be read, so the extension is stripped and a
						// drawable of that name is looked up, e.g. "smile.gif" becomes "smile";
						// getIdentifier returns 0 when no such drawable exists.
						int iconId = context.getResources().getIdentifier(  
								emotFileName.replaceAll("\\.\\S+", ""), "drawable",
								context.getPackageName());
						if (iconId != 0){
							GifDrawable gifFromFile;
							try {
								gifFromFile = new GifDrawable(context.getResources(), iconId);
								holder.icon.setImageDrawable(gifFromFile);
							} catch (Resources.NotFoundException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						else
							holder.icon.setImageBitmap(null);
						e.printStackTrace();
					}
	            }while(false);
            } else
            	holder.icon.setImageDrawable(null);
        }
        return convertView;
    }    
    
    public static class EmojiViewHolder {
    	ImageView icon;
    }
}
