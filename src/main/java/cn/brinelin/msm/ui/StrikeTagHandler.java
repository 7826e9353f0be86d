/*
 * Adds <s> support to Html.fromHtml by striking through the text that is output between the
 * opening and the closing tag.
 */
package cn.brinelin.msm.ui;

import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

class StrikeTagHandler implements Html.TagHandler{

	final HtmlTextView owner;
	StrikeTagHandler(HtmlTextView owner){
		this.owner = owner;
	}
	
	/**
	 * Output length recorded at the most recent opening s tag; the closing tag strikes from there
	 * to the current end.
	 */
	int tagStart = 0;
	
	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("s".equals(tag)) {
            if (opening) {
                tagStart = output.length();
            } else {
               int end = output.length();
               String s = output.subSequence(tagStart, end).toString();
               SpannableString ss = new SpannableString(s);
               ss.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               // Replacing the range with a struck copy applies the span in place, e.g. an opening
               // at length 4 and a closing at length 9 strike characters 4 to 8.
               output.replace(tagStart, end, ss);
            }    
        }
        System.out.println("opening:" + opening + ",tag:" + tag + ",output:" + output);
    }

}
