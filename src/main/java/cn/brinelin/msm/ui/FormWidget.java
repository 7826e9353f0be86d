/*
 * Collects the form fields that register themselves, validates them and submits their values.
 * submit or doSubmit validates the fields, runs the optional onsubmit script, shows a progress
 * dialog and saves remember-flagged input. It then takes one of three routes: it loads the action
 * URL as a page, or hands a built body to a FormSubmitThread whose FormSubmitHandler reports back,
 * or queues the body with the application's uploader. The thread, handler and back-key dialog
 * share this form's worker, aborted, exception and responseText fields.
 */
package cn.brinelin.msm.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.application.Uploader;
import app.diagnostic.ErrorDialogs;
import app.diagnostic.FileDownloader;
import files.FileUtils;
import util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

public class FormWidget extends UiComponent {

	/**
	 * Default progress dialog title and message, replaced by setDialogTexts.
	 */
	private String dialogTitle = "提交表单";

	private String dialogMessage = "正在提交表单，请稍候...";
	
	private UiComponent parent;

	private String actionUrl;

	/**
	 * Only compared with "_blank", ignoring case. It chooses between the opening and replacing
	 * page paths, and decides whether the ajax path finishes the activity.
	 */
	String target;

	/**
	 * Forced on once any FileField is added, and setMultipart can still turn it back off later.
	 */
	private boolean multipart;

	private String onSubmitScript;

	/**
	 * Shared with FormSubmitThread, FormSubmitHandler and BackKeyProgressDialog. responseText and
	 * exception carry the outcome, worker is the running submit thread, and aborted is set by the
	 * Back key and cleared when a submit path next sees it.
	 */
	protected String responseText;

	Exception exception;

	Thread worker;

	boolean aborted;

	private List<FormField> fields = new ArrayList<FormField>();

	/**
	 * List components whose reused item attributes add extra name/value pairs to the request body.
	 */
	private List<ListComponent> dataSources = new ArrayList<ListComponent>();

	/**
	 * A non-empty value switches submission to the uploader queue; only its emptiness is read.
	 */
	private String ajaxUrl;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setMultipart(String multipart) {
		if ("true".equalsIgnoreCase(multipart) || "multipart".equalsIgnoreCase(multipart)) {
			this.multipart = true;
		} else {
			this.multipart = false;
		}
	}

	/**
	 * Splits on "|": the first token is the title and the second the message, so "Save|Saving..."
	 * sets both. A single token changes only the title, and empty input changes nothing.
	 */
	public void setDialogTexts(String texts) {
		if (StringUtils.isNotEmpty(texts)) {
			StringTokenizer tokenizer = new StringTokenizer(texts, "|");
			int n = tokenizer.countTokens();
			if (n > 0) {
				this.dialogTitle = tokenizer.hasMoreTokens() ? tokenizer
						.nextToken() : null;
			}
			if (n > 1) {
				this.dialogMessage = tokenizer.hasMoreTokens() ? tokenizer
						.nextToken() : null;
			}
		}
	}

	/**
	 * Empty text leaves any earlier script in place.
	 */
	public void setOnSubmit(String script) {
		if (StringUtils.isNotEmpty(script)) {
			this.onSubmitScript = script;
		}
	}

	public void setParent(UiComponent parent) {
		this.parent = parent;
	}

	/**
	 * The form has no view of its own: its child widgets are shown in the container the form was
	 * built in.
	 */
	public void addComponent(UiComponent child) {
		ChildListener container = super.getParent();
		if (container != null) {
			container.onChildAdded(child);
		}
	}

	public void addField(FormField field) {

		// Duplicate names are kept; validation groups toggles and radios that share a name.
		getFields().add(field);

		if (field != null && field instanceof FileField) {
			multipart = true;
		}
	}

	// 根据名称获取FormFields, 放入List<FormField>对象
	public List<FormField> getFieldsByName(String name) {
		List<FormField> fields = new ArrayList<FormField>();
		for (FormField field : getFields()) {
			if (field.getName() != null && field.getName().equals(name)) {
				fields.add(field);
			}
		}
		return fields;
	}

	public List<NameValuePair> getNameValuePairs() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (FormField field : getFields()) {
			if (field.getNameValuePair() != null) {
				params.add(field.getNameValuePair());
			}
		}
		return params;
	}

	public String toEncodedString() {
		// Builds a url-encoded query such as "a=1&b=x+y" from the same pairs, leaving out fields
		// without a pair.
		String params = URLEncodedUtils.format(getNameValuePairs(), "utf-8");
		return params;
	}

	public List<String> getValues() {
		List<String> fields = new ArrayList<String>();

		for (NameValuePair pair : getNameValuePairs()) {
			fields.add(pair.getValue());
		}

		return fields;

	}

	public void submit() {

		if (validateFields()) {
			// save form user input data
			executeSubmit(jsContext, page.getActivity(), page, this, null,null);
		}
	}

	/**
	 * Script-facing entry with callbacks; submit passes none, so its result opens as a page.
	 * thisObj must be this FormWidget, because it is cast back and used as the form.
	 */
	public static void doSubmit(Context runtime, Activity page,
			AppUi rootView, Scriptable thisObj, Function successCallback, Function errorCallback) {

		FormWidget form = (FormWidget) thisObj;
		if (form.validateFields()) {
			// save form user input data
			form.executeSubmit(runtime, page, rootView, thisObj, successCallback, errorCallback);
		}
	}

	public boolean isValid() {

		return validateFields();
	}

	/**
	 * Visits fields in order and stops at the first failure. Toggles or radios that share a name
	 * with others pass if any in the group is checked; otherwise the first of the group decides.
	 * For example, three unchecked "sex" radios are judged by the first one's isValid.
	 */
	private boolean validateFields() {

		for (FormField field : getFields()) {

			// Because the loop stops on failure, the failing field is the last one asked for
			// focus.
			field.requestFocus2();

			field.setFocusable2(true);

			if (field instanceof ToggleView) {
				List<FormField> fields = getFieldsByName(field.getName());
				if (fields.size() > 1) {
					boolean b = false;
					for (FormField f : fields) {
						b = ((ToggleView) f).isChecked();
						if (b == true) {
							b = true;
							break;
						}
					}

					if (b == false) {
						if (!fields.get(0).isValid()) {
							return false;
						}
					}

				} else {

					boolean a = field.isValid();

					if (!a) {
						return false;
					}
				}
			} else if (field instanceof RadioWidget) {
				List<FormField> fields = getFieldsByName(field.getName());
				if (fields.size() > 1) {
					boolean b = false;
					for (FormField f : fields) {
						b = ((RadioWidget) f).isChecked();
						if (b == true) {
							b = true;
							break;
						}
					}

					if (b == false) {
						if (!fields.get(0).isValid()) {
							return false;
						}
					}

				} else {

					boolean a = field.isValid();

					if (!a) {
						return false;
					}
				}
			} else {

				boolean a = field.isValid();

				if (!a) {
					return false;
				}
			}
		}

		return true;

	}

	/**
	 * The onsubmit script is wrapped in a function so it can return a value. Only a Boolean false
	 * stops the submit; a script error is shown, and the submit goes on.
	 */
	private void executeSubmit(final Context runtime, final Activity page,
			final AppUi rootView, final Scriptable thisObj, final Function successCallback, final Function errorCallback) {

		boolean result = true;
		if (StringUtils.isNotEmpty(onSubmitScript)) {
			try {
				Object obj = jsContext.evaluateString(this,
						"function doOnSubmit() {" + onSubmitScript
								+ "};doOnSubmit()", "onsubmit", 0, null);
				if (obj instanceof Boolean) {
					result = ((Boolean) obj).booleanValue();
				}
			} catch (Exception ex) {
				ErrorDialogs.showJsError(rootView, ex);
			}
		}
		
		if (result) {

			final ProgressDialog progressDialog = new BackKeyProgressDialog(FormWidget.this, context);
			progressDialog.setTitle(dialogTitle);
			progressDialog.setMessage(dialogMessage);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			//加入应用
			((MSMApplication)context.getApplicationContext()).getProgressDialogs().add(progressDialog);

			// Save form input to memory for next page.
			saveFormData();
			
			// actionUrl is resolved against the page's base URL. The resolved URL decides the
			// route, while the page loads below use the raw actionUrl.
			String aUrl = rootView.getBaseUrl();
			final String url1 = FileDownloader.resolveUrl(aUrl, actionUrl);

			final FormSubmitHandler handler = new FormSubmitHandler(FormWidget.this, progressDialog, errorCallback, runtime, rootView, thisObj, url1, successCallback);

			if (StringUtils.isEmpty(ajaxUrl)) {
				// With autoLogin on and a resolved URL that does not start with "http", the action
				// is loaded as a page with no request. Otherwise a FormSubmitThread sends the
				// request.
				if (AppConfig.autoLogin
						&& !url1.startsWith("http")) {
					if (!aborted) {
						if ("_blank".equalsIgnoreCase(target)) {
							rootView.loadUrl(actionUrl);
						} else {
							rootView.loadPageReplace(actionUrl);
						}
					} else {
						aborted = false;
					}
				} else {
					worker = new FormSubmitThread(FormWidget.this, url1, successCallback, progressDialog,
							handler, rootView);
					worker.start();
				}
			} else {
				// Ajax mode: under autoLogin it loads the action page as the non-ajax path does.
				// Otherwise it queues the body with the uploader, starts the next upload and,
				// unless target is "_blank", finishes the current activity. Failures reach the
				// handler as code 1.
				try {
					if (AppConfig.autoLogin) {
						if (!aborted) {
							if ("_blank".equalsIgnoreCase(target)) {
								rootView.loadUrl(actionUrl);
							} else {
								rootView.loadPageReplace(actionUrl);
							}
						} else {
							aborted = false;
						}
					} else {
						HttpEntity entity = buildEntity();
						Uploader manager = ((MSMApplication)rootView.getContext().getApplicationContext()).getSessionManager();
						Uploader.UploadItem item = manager.new UploadItem(url1, null,null,null, true, entity);
						if(manager != null && manager.addItem(item)){
							manager.startNextUpload(rootView, thisObj);
						}
						if (!"_blank".equalsIgnoreCase(target)) {
							rootView.getActivity().finish();		
						}
					}
					if (progressDialog.isShowing()) {
						progressDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
					exception = e;
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Keys are actionUrl + "#" + name, e.g. "save.do#user". Only fields with a non-empty name and
	 * remember flag (value) count. "true" stores the value, "false" removes the key, and any other text
	 * names a toggle field whose checked state decides. Toggles store "true"/"false", other fields
	 * their pair value, and fields without a pair are skipped.
	 */
	private void saveFormData() {

		SharedPreferences.Editor editor = context.getSharedPreferences("formdata",
				Activity.MODE_PRIVATE).edit();

		for (FormField field : getFields()) {
			if (!StringUtils.isEmpty(field.value)
					&& !StringUtils.isEmpty(field.getName())) {

				String key = actionUrl + "#" + field.getName();
				String value = null;

				if (field instanceof ToggleView) {
					if (((ToggleView) field).isChecked()) {
						value = "true";
					} else {
						value = "false";
					}
				} else if (field instanceof RadioWidget) {
					if (((RadioWidget) field).isChecked()) {
						value = "true";
					} else {
						value = "false";
					}
				} else {
					if (field.getNameValuePair() == null) {
						continue;
					}
					value = field.getNameValuePair().getValue();
				}

				if ("true".equalsIgnoreCase(field.value)) {
					editor.putString(key, value);
				} else if ("false".equalsIgnoreCase(field.value)) {
					editor.remove(key);
				} else {
					// A remember flag that names another field is checked against every field with
					// that name, so when there are several the last one seen wins.
					for (FormField f : getFields()) {
						if (field.value.equals(f.getName())) {
							if (f instanceof ToggleView) {
								if (((ToggleView) f).isChecked()) {
									editor.putString(key, value);
								} else {
									editor.remove(key);
								}
							} else if (f instanceof RadioWidget) {
								if (((RadioWidget) f).isChecked()) {
									editor.putString(key, value);
								} else {
									editor.remove(key);
								}
							}
						}
					}
				}
			}
		}

		editor.commit();
	}

	/**
	 * Called from the worker thread and from the ajax path. Multipart mode adds one part per named
	 * field with a pair: file fields as a file body, others as UTF-8 text. Otherwise every field
	 * pair, named or not, goes into a UTF-8 url-encoded body.
	 */
	final HttpEntity buildEntity() {

		HttpEntity entity = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (multipart) {

			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// 实体生成
			entity = multipartEntity;
			for (FormField field : getFields()) {

				if (StringUtils.isNotEmpty(field.getName())) {
					if (field.getNameValuePair() != null) {
						String value = field.getNameValuePair().getValue();

						try {
							if (field instanceof FileField) {
								// 新的上传文件的命名
								String image = FileUtils.getFileName(value);
								// The part's file name is the UTF-8 URL-encoded result of
								// FileUtils.getFileName; an encoding error drops only that part.
								String path = URLEncoder.encode(new String(
										image.getBytes("utf-8"), "utf-8"),
										"utf-8");
								FileBody body = new FileBody(new File(value),
										path, "", "utf-8");

								multipartEntity.addPart(field.getName(), body);

							} else {

								multipartEntity
										.addPart(field.getName(),
												new StringBody(value,
														Charset.forName("utf-8")));
							}
						} catch (UnsupportedEncodingException e) {

							e.printStackTrace();
						}
					}
				}
			}
		} else {

			for (FormField field : getFields()) {

				if (field.getNameValuePair() != null) {
					params.add(field.getNameValuePair());
				}
			}

			try {
				entity = new UrlEncodedFormEntity(params, "utf-8");
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}

		// In multipart mode data-source pairs are added as UTF-8 text parts after the fields;
		// otherwise field pairs come first, then the data-source pairs, all url-encoded.
		if (dataSources.size() > 0) {
			for (ListComponent list : dataSources) {
				Collection<PageContext> items = list.getReuseItems();
				for (PageContext element : items) {
					// Each attribute value is treated as a script object. Only objects with String
					// name and value properties and a non-empty name add a pair.
					Collection<NativeObject> objects = (Collection<NativeObject>) (Collection) element.getAttributes()
							.values();
					for (NativeObject object : objects) {
						Object o1 = object.get("name", object);
						Object o2 = object.get("value", object);

						if (o1 != null && o2 != null) {
							if (o1 instanceof String && o2 instanceof String) {
								String name = String.valueOf(o1);
								String value = String.valueOf(o2);

								Log.i("name-value", name + "-" + value);

								if (StringUtils.isNotEmpty(name)) {
									if (entity instanceof MultipartEntity) {
										try {
											((MultipartEntity) entity).addPart(name,
													new StringBody(value, Charset.forName("utf-8")));
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
									} else {
										params.add(new BasicNameValuePair(name,
												value));
									}
								} 
							}
						}
					}
				}
			}

			if (!(entity instanceof MultipartEntity)) {
				try {
					entity = new UrlEncodedFormEntity(params, "utf-8");
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
			}
		}

		return entity;
	}

	/**
	 * Returns the live list, so additions such as addField change what is validated, saved and
	 * sent.
	 */
	public List<FormField> getFields() {
		return fields;
	}

	@Override
	public View getView() {
		// The form has no view of its own; see addComponent.
		return null;
	}

	@Override
	protected void applyStyles(StyleAttributes config) {
		
	}
	
	public void setAjax(String ajaxUrl) {
		this.ajaxUrl = ajaxUrl;
	}

	public void addDataSource(ListComponent dataSource) {
		dataSources.add(dataSource);
	}

}
