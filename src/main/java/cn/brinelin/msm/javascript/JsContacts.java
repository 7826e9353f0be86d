/*
 * Script entry point for contacts, named Contacts. The two search functions run their work on
 * background threads, and the two create functions return a new ScriptContact.
 */
package cn.brinelin.msm.javascript;

import app.bridge.ContactsHelper;
import app.bridge.ScriptContact;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Context;

public class JsContacts extends ContactsHelper {

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return "Contacts";
	}

	// ====================functions==================
	/**
	 * Contacts.find, runs on a new thread
	 */
	public static Object jsFunction_find(Context thisObj, Scriptable scope,
			Object[] args, Function funObj) {
		// Each call starts a new thread running CallRunnable and returns the calling object at
		// once, before the search finishes.
		Thread t = new Thread(new CallRunnable(thisObj, scope, args));
		t.start();
		return scope;
	}
	

	public static Object jsFunction_findContact(Context thisObj, Scriptable scope,
			Object[] args, Function funObj) {
		// Same pattern as find, but the work runs in CallRunnableAlt.
		Thread t = new Thread(new CallRunnableAlt(thisObj, scope, args));
		t.start();
		return scope;
	}
	
	/**
	 * create and createContact are identical; both return super.createContact().
	 */
	public ScriptContact jsFunction_create() {
		return super.createContact();
	}
	
	public ScriptContact jsFunction_createContact() {
		return super.createContact();
	}
}
