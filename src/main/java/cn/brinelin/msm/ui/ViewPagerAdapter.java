/*
 * Pager adapter over a fixed list of views, one page per view; a null list gives zero pages. Only
 * the older View-based instantiateItem and destroyItem do work: they add or remove the list's view
 * at that position and register it with the JazzyViewPager. The ViewGroup overloads reach them
 * through PagerAdapter's defaults, which forward to the View versions, and the other overrides
 * defer to PagerAdapter.
 */
package cn.brinelin.msm.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.brinelin.msm.view.images.JazzyViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter { 
	
    /**
     * The list is kept as given, so page positions index it directly and any change to it needs
     * notifyDataSetChanged.
     */
    private List<View> views;  
   
    private JazzyViewPager pager;
    
    public ViewPagerAdapter (List<View> views, JazzyViewPager pager){  
        this.views = views;  
        this.pager = pager;
    }  
      
    /**
     * Removes the view at that position from the pager; arg0 must be a ViewPager, as the cast
     * requires.
     */
    @Override  
    public void destroyItem(View arg0, int arg1, Object arg2) {  
        ((ViewPager)arg0).removeView(views.get(arg1));  
    }  
  
    @Override  
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {  
        super.destroyItem(arg0, arg1, arg2);  
    }  
  
    @Override  
    public void finishUpdate(View arg0) {  
        super.finishUpdate(arg0);  
    }  
  
    @Override  
    public void finishUpdate(ViewGroup arg0) {  
        super.finishUpdate(arg0);  
    }  
  
    @Override  
    public int getCount() {  
        return views==null ? 0 : views.size();  
    }  
  
    @Override  
    public int getItemPosition(Object arg0) {  
        return super.getItemPosition(arg0);  
    }  
  
    @Override  
    public CharSequence getPageTitle(int arg0) {  
        return super.getPageTitle(arg0);  
    }  
  
    @Override  
    public float getPageWidth(int arg0) {  
        return super.getPageWidth(arg0);  
    }  
  
    @Override  
    public Object instantiateItem(View arg0, int arg1) {  
        ((ViewPager)arg0).addView(views.get(arg1), 0);  
        
        // Each view is registered with the pager under its position. The same view object is
        // returned as the page key, which isViewFromObject compares by identity.
        pager.setObjectForPosition(views.get(arg1), arg1);  
        
        return views.get(arg1);  
    }  
  
    @Override  
    public Object instantiateItem(ViewGroup arg0, int arg1) {  
        return super.instantiateItem(arg0, arg1);  
    }  
  
    @Override  
    public void notifyDataSetChanged() {  
        super.notifyDataSetChanged();  
    }  
  
    @Override  
    public void restoreState(Parcelable arg0, ClassLoader arg1) {  
        super.restoreState(arg0, arg1);  
    }  
  
    @Override  
    public Parcelable saveState() {  
        return super.saveState();  
    }  
  
    @Override  
    public void setPrimaryItem(View arg0, int arg1, Object arg2) {  
        super.setPrimaryItem(arg0, arg1, arg2);  
    }  
  
    @Override  
    public void setPrimaryItem(ViewGroup arg0, int arg1, Object arg2) {  
        super.setPrimaryItem(arg0, arg1, arg2);  
    }  
  
    @Override  
    public void startUpdate(View arg0) {  
        super.startUpdate(arg0);  
    }  
  
    @Override  
    public void startUpdate(ViewGroup arg0) {  
        super.startUpdate(arg0);  
    }  
  
	/**
	 * Pages are their own keys, so identity is enough.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object){  
        return view==object;
    }  
}
