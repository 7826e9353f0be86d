/*
 * Handles taps on a FaceView emoji grid. It first runs the view's item action: a script string is
 * evaluated through the page listener, and a script Function is called with the FaceView as this.
 * It then edits the input bound as editTarget. The delete cell removes the emoji span ending at
 * the cursor, or one character. Other accepted cells load the emoji GIF and insert its text name
 * at the cursor, covered by an image span. The listener reads FaceView's itemAction, editTarget,
 * currentPage and emojiNames, plus the application's emoji map.
 */
package cn.brinelin.msm.view;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.diagnostic.AppHelper;
import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.ui.TextInput;
import cn.brinelin.msm.ui.TextInputField;

import org.mozilla.javascript.Function;

import java.io.IOException;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

import util.StringUtils;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
final FaceView faceView;
FaceItemClickListener(FaceView faceView) {
	this.faceView = faceView;
}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only cells 0 to 16 and cell 20 react; a tap on any other position does nothing, not even
		// the item action.
		if (position <=16 || position ==20) {
			if (faceView.itemAction instanceof String) {
				String onclickScript = String.valueOf(faceView.itemAction);
				if (StringUtils.isNotEmpty(onclickScript)) {
					// A script failure is shown as a JS error dialog and does not stop the edit
					// below.
					try {
						faceView.getPage().getPageListener().evaluateString(faceView, onclickScript, "onclick", 0, null);
					} catch (Exception e) {
						ErrorDialogs.showJsError(faceView.getPage(), e);
					}
				}
			} else if (faceView.itemAction instanceof Function) {
				Function onclickFunction = (Function) faceView.itemAction;
				try {
					onclickFunction.call(faceView.getPage().getPageListener(), faceView.getPage(), faceView, new Object[]{});
				} catch (Exception e) {
					ErrorDialogs.showJsError(faceView.getPage(), e);
				}
			}
			// The edit runs after the item action, whatever that action did.
			if (faceView.editTarget != null) {
				EditText nameEdit = null;
				if (faceView.editTarget instanceof TextInput) {
					nameEdit = ((TextInput) faceView.editTarget).getEditText();
				} else if (faceView.editTarget instanceof TextInputField) {
					nameEdit = ((TextInputField) faceView.editTarget).getEditText();
				}
				Log.i("text", nameEdit.getText().toString());
				int startSelection = nameEdit.getSelectionStart();
				// The cell whose position equals maxConcurrentTasks acts as the delete key; the
				// same constant is the per-page cell count in the index computed further down.
				if (position == MSMApplication.maxConcurrentTasks) { // 如果是删除
					Spanned editable = nameEdit.getEditableText();
					ImageSpan[] imgSpans = editable.getSpans(0, editable.length(), ImageSpan.class);
					// With no emoji spans in the text, delete falls back to removing the single
					// character before the cursor.
					if (imgSpans.length == 0 && startSelection > 0) {
						nameEdit.getText().delete(startSelection - 1, startSelection);
					}
					// Only the last span in the getSpans array is examined. If it ends at the
					// cursor, the whole emoji is removed: a span over 2..9 with the cursor at 9
					// deletes 2..9. Otherwise one character before the cursor goes.
					for (int i = imgSpans.length - 1; i >= 0; i--) {

						if (i == (imgSpans.length - 1)) {
							int sSpan = editable.getSpanStart(imgSpans[i]);
							int eSpan = editable.getSpanEnd(imgSpans[i]);
							if (eSpan == startSelection) {
								nameEdit.getText().delete(sSpan, eSpan);
								break;
							} else if (startSelection > 0)
								nameEdit.getText().delete(startSelection - 1, startSelection);
							break;
						}
					}
					nameEdit.invalidate();
				} else {
					MSMApplication app = (MSMApplication) faceView.getContext().getApplicationContext();

					// Turns the page-relative cell into an index across all pages, e.g. page 1,
					// position 2 gives maxConcurrentTasks + 2; only results up to 16 insert
					// anything.
					int current = (faceView.currentPage) * MSMApplication.maxConcurrentTasks + position;
					if (current <= 16) {
						String faceName = null;
						int i = 0;
						// The file name is the map value met at step current of the iteration; the
						// same index later picks the text name from emojiNames.
						for (Map.Entry<String, String> entry : app.getEmojiMap().entrySet()) {
							if (i == current) {
								faceName = (String) entry.getValue();
								break;
							}
							i++;
						}
						GifDrawable gifDrawable = null;
						try {
							gifDrawable = new GifDrawable(AppHelper.getResDir(faceView.getContext()) + faceName);
						} catch (IOException e) {
							// If the file in the resource directory cannot be read, the extension
							// is stripped, e.g. smile.gif becomes smile, and a drawable resource
							// of that name is tried; getIdentifier returns 0 when none exists.
							faceName = faceName.replaceAll("\\.\\S+", "");
							int resID = faceView.getContext().getResources().getIdentifier(faceName, "drawable",
									faceView.getContext().getPackageName());
							if (resID != 0) {
								try {
									gifDrawable = new GifDrawable(faceView.getContext().getResources(), resID);
								} catch (Resources.NotFoundException e1) {
									e1.printStackTrace();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
							e.printStackTrace();
						}
						// With neither source available the tap inserts nothing.
						if (gifDrawable == null) {
							return;
						}
						// Sizes the image to a square of the edit text's font size so it sits in
						// the line like a glyph.
						gifDrawable.setBounds(0, 0, (int) nameEdit.getTextSize(), (int) nameEdit.getTextSize());

						CenteredImageSpan imageSpan = new CenteredImageSpan(gifDrawable);
						String oriGifName = (String) faceView.emojiNames.get(current);
						SpannableString spannableString = new SpannableString(oriGifName);
						spannableString.setSpan(imageSpan, 0, oriGifName.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Setting the same span object again moves it, so its final range runs
						// from the first '[' through the first ']' of the name.
						spannableString.setSpan(imageSpan, oriGifName.indexOf('['), oriGifName.indexOf(']') + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Inserted at the selection start read before any edit, so a selected
						// range is not replaced.
						nameEdit.getText().insert(startSelection, spannableString);
					}
				}
			}
		}
	}
}
