/*
 * Wraps a TextView as a script-configurable view component and turns a text value into styled,
 * clickable content. setText2 picks a route: markup-like text goes through Html.fromHtml with
 * HtmlImageGetter and StrikeTagHandler, optionally after bracketed emoji codes become img tags.
 * Plain text is formatted and, when htmlEnabled is set, gets animated GIF spans for emoji codes.
 * Either way, linkifyUrls then swaps every URLSpan for a LinkSpan that runs javascript: links in
 * the page's script context or opens other links with ACTION_VIEW. Properties arrive as strings
 * and are parsed by their setters, all of which need the text view that createView builds.
 */
package cn.brinelin.msm.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Browser;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.diagnostic.AppHelper;
import app.diagnostic.DisplayUtils;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.ViewStyler;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.view.CenteredImageSpan;
import util.StringUtils;
import util.TextFormatter;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

public class HtmlTextView extends ViewComponent{
	/**
	 * Matches a whole anchor element across lines and in any case; it only decides whether link
	 * taps need a movement method.
	 */
	private static final Pattern linkPattern = Pattern.compile("<a[^>]*>.*?<\\/a\\s*>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	/**
	 * Matches the shortest bracketed run without whitespace, e.g. [smile]; group 0 keeps the
	 * brackets, and that bracketed form is what gets looked up in the emoji map.
	 */
	public static final Pattern bracketPattern = Pattern.compile("\\[(\\S+?)\\]");

	private TextView textView;
	
	/**
	 * When true, bracketed emoji codes are turned into images before display; it is changed only
	 * through setHtmlEnabled.
	 */
	private boolean htmlEnabled;

	/**
	 * Stays MAX_VALUE until setMaxLines2 receives a positive number.
	 */
	private int maxLines = Integer.MAX_VALUE;
	
	private boolean longClickCopy = false;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		initLayout();
	}

	private void initLayout() {
	}

	/**
	 * Scratch fields written by HtmlImageGetter on every lookup; they hold the last image
	 * resolved, not one per image.
	 */
	Bitmap bitmap;
	BitmapDrawable bitmapDrawable;
	/**
	 * Created once per view and reused by every fromHtml call in setText2.
	 */
	Html.ImageGetter imageGetter = new HtmlImageGetter(this);
	
    final Html.TagHandler tagHandler = new StrikeTagHandler(this);

	/**
	 * Builds a wrap-content text view with left gravity and black 16sp text; the container is
	 * given the same wrap-content size.
	 */
	@Override
	protected View createView() {
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setTextView(new TextView(context));
		getTextView().setGravity(Gravity.LEFT);
		getTextView().setTextColor(Color.BLACK);
		getTextView().setTextSize(16);
		getTextView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return getTextView();
	}

	public String getText2() {
		return String.valueOf(getTextView().getText());
	}

	/**
	 * The route depends on DisplayUtils.isHtml and htmlEnabled; every non-empty route ends in
	 * linkifyUrls, while empty or null text is handed to setText unchanged.
	 */
	public void setText2(String text) {
		if (StringUtils.isNotEmpty(text)) {
			if(DisplayUtils.isHtml(text)){
				CharSequence txt;
				if(htmlEnabled){
					String txt1 = replaceImages(text);
					// Emoji codes become img tags here, so their images are fetched through
					// imageGetter like any other img.
					txt = Html.fromHtml(txt1, imageGetter, tagHandler);
				}else{
					txt = Html.fromHtml(text, imageGetter, tagHandler);
				}
				getTextView().setText(txt);
				// LinkMovementMethod lets ClickableSpans receive taps; it is set only when the raw
				// text contains an anchor. Setting it makes the view focusable, so focus is
				// switched off again.
				if(hasLink(text)){
					getTextView().setMovementMethod(LinkMovementMethod.getInstance());
					getTextView().setFocusable(false);
				}
			} else {
				text = TextFormatter.format(text);
				CharSequence txt;
				if(htmlEnabled){
					// BufferType.SPANNABLE keeps the text a Spannable, which linkifyUrls requires
					// before it touches any spans.
					txt = buildImageSpans(text);
					getTextView().setText(txt, TextView.BufferType.SPANNABLE);
				}else{
					getTextView().setText(text, TextView.BufferType.SPANNABLE);
				}
			}

			linkifyUrls();
		} else {
			getTextView().setText(text);
		}

	}
	
	/**
	 * Rewrites each qualifying emoji code into an img tag so Html.fromHtml loads it through
	 * imageGetter, e.g. [ok] mapped to ok.png becomes <img src=ok.png/>.
	 */
	private String replaceImages(String text){
		MSMApplication appContext = (MSMApplication) context.getApplicationContext();
		if (text.startsWith("[") && text.endsWith("]")) {
			String padded = text + " ";
		}
		Matcher matcher = bracketPattern.matcher(text);
		while (matcher.find()) {
			String res = matcher.group(0);
			int highlightStar = matcher.start();
			int highlightEnd = matcher.end();
			// End minus start below 8 means at most 7 characters including both brackets: [smile]
			// (7) qualifies, [smiles] (8) does not.
			if ((highlightEnd - highlightStar) < 8 && appContext.getEmojiMap().containsKey(res)) {
				String imgName = (String) appContext.getEmojiMap().get(res);
				text = new StringBuffer(text).replace(highlightStar, highlightEnd, "<img src="+imgName+"/>").toString();
				// The replacement changes the string's length, so matching restarts from the start
				// of the new text; codes not in the map are skipped and scanning goes on.
				matcher = bracketPattern.matcher(text);
			}
			
		}
		return text;
	}

	/**
	 * Replaces every URLSpan in the shown text with a LinkSpan over the same characters, so taps
	 * go through LinkSpan.onClick instead of default URL handling; non-Spannable text is left
	 * untouched.
	 */
	private void linkifyUrls(){
		CharSequence text = getTextView().getText();
		if(text instanceof Spannable){
			int end = text.length();
			Spannable sp = (Spannable)getTextView().getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			for(URLSpan url : urls){
				LinkSpan myURLSpan = new LinkSpan(url.getURL());
				if(StringUtils.isNotEmpty(url.getURL())){		
					// The builder copied the original span objects, so getSpanStart still finds
					// each url span in it.
					int start = style.getSpanStart(url);
					int end2 = style.getSpanEnd(url);
					CharSequence linkText = style.subSequence(start, end2);
					SpannableStringBuilder ssb = new SpannableStringBuilder(linkText);
					ssb.clearSpans();// 只能清空所有span
					// After clearing, the LinkSpan is the only span over the link text, so any
					// bold, color or image spans inside it are dropped.
					ssb.setSpan(myURLSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					style.removeSpan(url);
					// Deleting and reinserting text of the same length keeps the offsets of the
					// remaining URL spans valid.
					style.delete(start, end2);
					style.insert(start, ssb);
				}	
			}
			getTextView().setText(style);
		}
	}
	
	private boolean hasLink(String text){
		Matcher matcher = linkPattern.matcher(text);
		return matcher.find();
	}

	public int getMaxLines() {
		return maxLines;
	}

	/**
	 * Parses through Double, so "3" and "3.0" both give 3 and "2.7" gives 2; unparsable text
	 * leaves 0 and nothing changes.
	 */
	public void setMaxLines2(String maxLines) {
		if (!StringUtils.isEmpty(maxLines)) {
			int maxLines2 = 0;
			try {
				maxLines2 = Double.valueOf(maxLines).intValue();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (maxLines2 > 0) {
				// A count of one uses setSingleLine and any larger count uses setMaxLines; both
				// end with an ellipsis.
				if (maxLines2 == 1) {
					getTextView().setSingleLine();
				} else {
					getTextView().setMaxLines(maxLines2);
				}
				getTextView().setEllipsize(TextUtils.TruncateAt.END);
				this.maxLines = maxLines2;
			}
		}
	}
	
	/**
	 * Tap target installed by linkifyUrls; url is the href of the URLSpan it replaced.
	 */
	private class LinkSpan extends ClickableSpan{
        private String url;  
  
        LinkSpan(String i_url){  
            super();                      
            this.url = i_url;  
        }  
  
		@Override
		public void onClick(View view) {
        	if(StringUtils.isNotEmpty(url)){
        		String url2 = url.trim();
        		Log.i("mUrl", url);
        		if (url2.startsWith("javascript")) {
        			// drop the "javascript:" prefix
        			String script = url.substring(11, url.length());
    				try {
						jsContext.evaluateString(HtmlTextView.this, script, "javascript", 0, null);
					} catch (Exception e) {
						ErrorDialogs.showJsError(page, e);
					}

				} else{
					// Other URLs open with ACTION_VIEW, and the request is tagged with this app's
					// package name.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
					context.startActivity(intent);
				}
			}
        }
	}
	
	/**
	 * Text style, alignment and general view style all go to the inner TextView, not to the
	 * container.
	 */
	@Override
	protected void applyTextStyles(StyleAttributes attrs) {
		ViewStyler.applyTextStyles(getTextView(), attrs);
		ViewStyler.applyTextAlign(getTextView(), attrs);
		ViewStyler.applyViewStyle((View)getTextView(), attrs);
	}
	
	/**
	 * Plain-text counterpart of replaceImages: puts a CenteredImageSpan with a GifDrawable over
	 * each qualifying emoji code and leaves the characters in place.
	 */
	private CharSequence buildImageSpans(String text) {
		MSMApplication appContext = (MSMApplication) context.getApplicationContext();
		if (text.startsWith("[") && text.endsWith("]")) {
			text += " ";
		}
		CharSequence s = SpannableString.valueOf(text);
		Matcher matcher = bracketPattern.matcher(s);
		while (matcher.find()) {
			String res = matcher.group(0);
			int highlightStar = matcher.start();
			int highlightEnd = matcher.end();
			// Same 8-character limit and map lookup as replaceImages; spans do not change the
			// text, so matching continues without restarting.
			if ((highlightEnd - highlightStar) < 8 && appContext.getEmojiMap().containsKey(res)) {
				String imgName = (String) appContext.getEmojiMap().get(res);
				// The GIF is read first from the resource directory under the mapped name.
				String path = AppHelper.getResDir(context) + imgName;
				GifDrawable gifFromPath = null;
				try {
					gifFromPath = new GifDrawable(path);
				} catch (IOException e) {
					// fall back to a bundled drawable of the same name
					int resId = context.getResources().getIdentifier(imgName.replaceAll("\\.\\S+",""), "drawable", context.getPackageName());
					if(resId != 0){
						try {
							gifFromPath = new GifDrawable(context.getResources(), resId);
						} catch (Resources.NotFoundException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					e.printStackTrace();
				}
				if (gifFromPath != null) {
					// Each image is a square as wide as the current text size in pixels, so set
					// the text size before the text; a later size change does not resize these
					// spans.
					gifFromPath.setBounds(0, 0, (int)getTextView().getTextSize(), (int)getTextView().getTextSize());
					((SpannableString) s).setSpan(new CenteredImageSpan(gifFromPath), highlightStar, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
			}
			
		}
		return s;
	}

	public boolean isHtmlEnabled() {
		return htmlEnabled;
	}

	/**
	 * parseBoolean gives true only for "true" in any case; any other non-empty value sets false,
	 * while empty input keeps the current value.
	 */
	public void setHtmlEnabled(String htmlEnabled) {
		if(StringUtils.isNotEmpty(htmlEnabled)){
			try {
				this.htmlEnabled = Boolean.parseBoolean(htmlEnabled);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isLongClickCopy() {
		return longClickCopy;
	}

	/**
	 * The listener is attached whenever the flag ends up true, even when the argument is empty and
	 * an earlier call set it; a false value does not remove a listener that is already attached.
	 */
	public void setLongClickCopy(String longClickCopy) {
		if(StringUtils.isNotEmpty(longClickCopy)){
			try {
				this.longClickCopy = Boolean.parseBoolean(longClickCopy);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if(this.longClickCopy){
			getTextView().setOnLongClickListener(new LongClickCopyListener(this));
		}
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

}
