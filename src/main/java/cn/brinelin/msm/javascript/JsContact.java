/*
 * Exposes a contact record to scripts as the Contact class. Scalar fields are converted to text,
 * name takes a name object, and list fields pass script arrays straight to ScriptContact. save,
 * remove and clone are static varargs functions that hand the Rhino context, the calling contact
 * and the raw arguments to the base helpers.
 */
package cn.brinelin.msm.javascript;

import app.bridge.ContactNameData;
import app.bridge.ScriptContact;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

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
		// Text fields are stringified with String.valueOf, so a null argument is stored as the
		// text "null" rather than cleared.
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
	 * name takes a ContactNameData object, so Rhino must be able to convert the script value to
	 * that type.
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

	/**
	 * List-valued fields hand the script array to the base setter without conversion and return a
	 * NativeArray from the getter.
	 */
	public void jsSet_phoneNumbers(NativeArray phoneNumbers) {
		setPhoneNumbers(phoneNumbers);
	}

	public NativeArray jsGet_phoneNumbers() {
		return getPhoneNumbers();
	}

	public void jsSet_emails(NativeArray emails) {
		setEmails(emails);
	}

	public NativeArray jsGet_emails() {
		return getEmails();
	}

	public void jsSet_addresses(NativeArray values) {
		setAddresses(values);
	}

	public NativeArray jsGet_addresses() {
		return getAddresses();
	}

	public void jsSet_ims(NativeArray values) {
		setIms(values);
	}

	public NativeArray jsGet_ims() {
		return getIms();
	}

	public void jsSet_organizations(NativeArray values) {
		setOrganizations(values);
	}

	public NativeArray jsGet_organizations() {
		return getOrganizations();
	}

	/**
	 * birthday has a String parameter, so Rhino converts the script value to text before the call.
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

	public NativeArray jsGet_photos() {
		return getPhotos();
	}

	public void jsSet_photos(NativeArray values) {
		setPhotos(values);
	}

	public NativeArray jsGet_categories() {
		return getCategories();
	}

	public void jsSet_categories(NativeArray values) {
		setCategories(values);
	}

	public NativeArray jsGet_urls() {
		return getUrls();
	}

	public void jsSet_urls(NativeArray values) {
		setUrls(values);
	}

	// ====================functions==================
	public static Object jsFunction_save(Context thisObj, Scriptable scope,
			Object[] args, Function funObj) {
		// Under Rhino's static varargs form, the Scriptable parameter is the contact that save was
		// called on; returning it lets script calls chain.
		saveContact(thisObj, scope, args);
		return scope;
	}

	public static Object jsFunction_remove(Context thisObj, Scriptable scope,
			Object[] args, Function funObj) {
		removeContact(thisObj, scope, args);
		return scope;
	}

	public static Object jsFunction_clone(Context thisObj, Scriptable scope,
			Object[] args, Function funObj) {
		// Unlike save and remove, this returns cloneContact's result rather than the calling
		// contact.
		return cloneContact(thisObj, scope, args);
	}
}
