/*
 * Text field that stands for an uploaded file: taps go to a browse listener, and the box shows
 * only the file name while the full value is kept privately and submitted as the name-value pair.
 * Attachments added from outside feed a single-choice chooser, which fills choices and pathByName
 * for the choice listener to look up.
 */
package cn.brinelin.msm.ui;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import files.FileUtils;
import util.StringUtils;

public class FileField extends TextInputField {

	private String value;

	private final String browseScript = "$page.browse({complete: function(path){this.value = path;}});";

	CharSequence[] choices;

	/**
	 * getAttachments hands out this list itself, so callers can change it.
	 */
	private java.util.List<Attachment> attachments = new ArrayList<Attachment>();

	/**
	 * Never cleared, so entries from earlier chooser openings stay; a repeated name keeps the path
	 * of the last attachment with that name.
	 */
	Map<String, String> pathByName = new HashMap<String, String>();

	@Override
	public void jsConstructor() {
		super.jsConstructor();

		bindBrowse(page);
	}

	private void bindBrowse(AppUi appUi) {
		// Not focusable in any mode, so taps reach the browse listener instead of the keyboard.
		getEditText().setFocusable(false);
		getEditText().setCursorVisible(false);
		getEditText().setFocusableInTouchMode(false);
		getEditText().setClickable(true);
		getEditText().setOnClickListener(new BrowseClickListener(this, appUi));
	}

	final void showChooser() {

		java.util.List<Attachment> lists = getAttachments();
		// Rebuilt on every opening and sized to the list, so an attachment with a null name leaves
		// a null slot at its index.
		choices = new CharSequence[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			Attachment attachment = lists.get(i);
			if (attachment.getName() != null) {
				choices[i] = attachment.getName();
				pathByName.put(attachment.getName(), attachment.getPath());
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("上传附件");
		// -1 opens the list with no item checked.
		builder.setSingleChoiceItems(choices, -1,
				new ChoiceClickListener(this));
		builder.show();
	}

	@Override
	public View getView() {

		// With neither hint nor value set, a placeholder is written as the box's text, not as its
		// hint.
		if (StringUtils.isEmpty(hint) && StringUtils.isEmpty(value)) {
			getEditText().setText("上传附件...");
		}
		return super.getView();
	}

	@Override
	public void setValueText(String aValue) {
		// The box shows FileUtils.getFileName of the value while the full value is stored for
		// submission.
		getEditText().setText(FileUtils.getFileName(aValue));
		value = aValue;
	}

	@Override
	public NameValuePair getNameValuePair() {
		// Nothing is submitted when the name or the value is empty.
		if (StringUtils.isEmpty(name) || StringUtils.isEmpty(value)) {
			return null;
		}
		return new BasicNameValuePair(name, value);
	}

	/**
	 * Inner, not static, so an instance needs a field to build it: field.new Attachment().
	 */
	public class Attachment {
		private String name;
		private String path;

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getPath() {
			return this.path;
		}
	};

	public void addAttachment(Attachment attchment) {
		attachments.add(attchment);
	}

	public java.util.List<Attachment> getAttachments() {
		return this.attachments;
	}
}
