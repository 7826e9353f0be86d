/*
 * Maps a touch on a text view to a character offset and, when a ClickableSpan covers that offset,
 * fires the span on release and consumes both the press and the release.
 */
package cn.brinelin.msm.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

// forwards taps on clickable spans inside the text to the span
class ClickableSpanTouchListener implements View.OnTouchListener {

	final FormListAdapter adapter;

	ClickableSpanTouchListener(FormListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View widget, MotionEvent event) {
		boolean ret = false;
        CharSequence text = ((TextView) widget).getText();
        Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
        TextView tv = (TextView) widget;

        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)) {
        	int x = (int) event.getX();
            int y = (int) event.getY();
            
            // Shift from view to layout coordinates by dropping padding and adding scroll; e.g. x
            // 50 with left padding 10 and no scroll gives 40.
            x -= tv.getTotalPaddingLeft();
            y -= tv.getTotalPaddingTop();

            x += tv.getScrollX();
            y += tv.getScrollY();

            Layout layout = tv.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            
            ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
            
            // A touch on a span is consumed, so the TextView's own touch handling does not also
            // run; touches elsewhere return false and reach the view as usual.
            if (link.length != 0) {
            	if (action == MotionEvent.ACTION_UP) {
            		link[0].onClick(tv);
            	}
            	ret = true;
            }

        }
        return ret;
	}
}
