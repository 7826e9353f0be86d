package cn.brinelin.msm.javascript;

import bridge.ContactNameData;
import app.bridge.ScriptContact;

import script.JsArray;
import script.ScriptArgs;
import script.ScriptFunction2;
import script.ScriptRuntime;

/**
 * Script contact record; most setters stringify their input, while list fields take script arrays
 * unchanged.
 */
public class JsContact extends ScriptContact {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "Contact";
	}

	// ====================Properties==================
	public void jsSet_id(Object value) {
		// String.valueOf turns a null id into the text "null" rather than clearing it.
		setId(String.valueOf(value));
	}

	public String jsGet_id() {
		return getId();
	}

	public void jsSet_displayName(Object value) {
		setDisplayName(String.valueOf(value));
	}

	public String jsGet_displayName() {
		return getDisplayName();
	}

	/**
	 * The name is a structured object and is stored as given, not converted.
	 */
	public void jsSet_name(ContactNameData name) {
		setName(name);
	}

	public ContactNameData jsGet_name() {
		return getName();
	}

	public void jsSet_nickName(Object value) {
		setNickName(String.valueOf(value));
	}

	public String jsGet_nickName() {
		return getNickName();
	}

	public void jsSet_phoneNumbers(JsArray phoneNumbers) {
		setPhoneNumbers(phoneNumbers);
	}

	public JsArray jsGet_phoneNumbers() {
		return getPhoneNumbers();
	}

	public void jsSet_emails(JsArray emails) {
		setEmails(emails);
	}

	public JsArray jsGet_emails() {
		return getEmails();
	}

	public void jsSet_addresses(JsArray values) {
		setAddresses(values);
	}

	public JsArray jsGet_addresses() {
		return getAddresses();
	}

	public void jsSet_ims(JsArray values) {
		setIms(values);
	}

	public JsArray jsGet_ims() {
		return getIms();
	}

	public void jsSet_organizations(JsArray values) {
		setOrganizations(values);
	}

	public JsArray jsGet_organizations() {
		return getOrganizations();
	}

	/**
	 * Birthday is typed as String, so the script runtime converts the argument before this runs.
	 */
	public void jsSet_birthday(String value) {
		setBirthday(value);
	}

	public String jsGet_birthday() {
		return getBirthday();
	}

	public void jsSet_note(Object value) {
		setNote(String.valueOf(value));
	}

	public String jsGet_note() {
		return getNote();
	}

	public JsArray jsGet_photos() {
		return getPhotos();
	}

	public void jsSet_photos(JsArray values) {
		setPhotos(values);
	}

	public JsArray jsGet_categories() {
		return getCategories();
	}

	public void jsSet_categories(JsArray values) {
		setCategories(values);
	}

	public JsArray jsGet_urls() {
		return getUrls();
	}

	public void jsSet_urls(JsArray values) {
		setUrls(values);
	}

	// ====================functions==================
	public static Object jsFunction_save(ScriptRuntime thisObj, ScriptArgs scope,
			Object[] args, ScriptFunction2 funObj) {
		// Save and remove return the receiver so calls can be chained; clone returns the new
		// contact instead.
		saveContact(thisObj, scope, args);
		return scope;
	}

	public static Object jsFunction_remove(ScriptRuntime thisObj, ScriptArgs scope,
			Object[] args, ScriptFunction2 funObj) {
		removeContact(thisObj, scope, args);
		return scope;
	}

	public static Object jsFunction_clone(ScriptRuntime thisObj, ScriptArgs scope,
			Object[] args, ScriptFunction2 funObj) {
		return cloneContact(thisObj, scope, args);
	}
}
