/*
 * Wraps an Android progress indicator for scripts: a style keyword passed to the constructor picks
 * a small or large spinner or a horizontal NumberProgressBar, and createView builds the matching
 * view. Colors apply only to the horizontal bar, through the background and tint-color styles, and
 * setProgress2 parses a text value into the bar's progress.
 */
package cn.brinelin.msm.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.brinelin.msm.view.NumberProgressBar;
import cn.fingersoft.imag.czyyhbs.R;

import util.StringUtils;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;

public class ProgressView extends ViewComponent {
    private View view;
    private Object style;
    private Float progress;

    @Override
    public void jsConstructor(String s) {
        // Style is parsed before the base constructor runs, so it is already set when createView
        // reads it.
        parseStyle(s);
        super.jsConstructor();
    }

    /**
     * Matching ignores case; null, blank or unknown input falls back to GRAY, the small spinner.
     */
    private void parseStyle(String s) {

        if ("white".equalsIgnoreCase(s)) {
            style = ProgressStyle.WHITE;
        }else if("horizontal".equalsIgnoreCase(s)){
            style = ProgressStyle.HORIZONTAL;
        }else if("whitelarge".equalsIgnoreCase(s)){
            style = ProgressStyle.WHITELARGE;
        }
        else {
            style = ProgressStyle.GRAY;
        }
    }

    @Override
    protected View createView() {

        if (ProgressStyle.WHITE.equals(style)) {
            view = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);
        } else if(ProgressStyle.HORIZONTAL.equals(style)){
           view = LayoutInflater.from(getPage().getContext()).inflate(R.layout.numberprogressbar,null);
            NumberProgressBar progressBar = (NumberProgressBar) view;
            // The horizontal bar fills the width and starts 5 dip tall; ProgressSizeListener then
            // fits bar heights and text to whatever height is measured.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(context, 5));
            view.setLayoutParams(params);
            progressBar.getViewTreeObserver().addOnPreDrawListener(new ProgressSizeListener(this, progressBar));
        }else if(ProgressStyle.WHITELARGE.equals(style)){
            view = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
        } else {
            view = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        }
        // Spinners keep their natural size.
        if(!ProgressStyle.HORIZONTAL.equals(style)){
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
           view.setLayoutParams(params);
        }
        return view;
    }

    @Override
    protected void applyTextStyles(StyleAttributes map) {
        // Spinner styles ignore these colors; background sets the unreached part of the bar and
        // tint-color the reached part.
        if (view instanceof NumberProgressBar) {
            applyBackground(map);
            applyTintColor(map);
        }
    }

    private void applyBackground(StyleAttributes map) {
        String background =map.get("background");
        if(StringUtils.isNotBlank(background)){
            ((NumberProgressBar)view).setUnreachedBarColor(ViewStyler.parseColor(background));
        }
    }

    private void applyTintColor(StyleAttributes map) {
        String tintColor = map.get("tint-color");
        if(StringUtils.isNotBlank(tintColor)){
            ((NumberProgressBar)view).setReachedBarColor(ViewStyler.parseColor(tintColor));
        }
    }


    /**
     * Accepts a decimal string, but the bar receives its integer part: "42.9" sets 42 while
     * getProgress returns 42.9. Blank input is ignored, and unparsable text is logged and leaves
     * the old value.
     */
    public void setProgress2(String progress){
       if(StringUtils.isNotBlank(progress)){
           try {
               this.progress = Float.parseFloat(progress);
               if(view instanceof ProgressBar)
                   ((ProgressBar)view).setProgress(this.progress.intValue());
               else
                ((NumberProgressBar)view).setProgress(this.progress.intValue());
           } catch (NumberFormatException e) {
               e.printStackTrace();
           }
       }
    }

    public Float getProgress(){
        return progress;
    }
    public void setVisibility(int visibility) {
            // view is null until createView has run.
            view.setVisibility(visibility);
    }


    /**
     * toString returns the lower-case keyword, which is the same word parseStyle accepts.
     */
    public enum ProgressStyle {
        GRAY("gray"),HORIZONTAL("horizontal"), WHITE("white"),WHITELARGE("whitelarge");

        private String label;

        ProgressStyle(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }
}
