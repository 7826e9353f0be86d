package app.bridge;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.javascript.JsContact;
import cn.brinelin.msm.javascript.JsContactName;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.ArrayList;

/**
 * A contact as scripts see it; save and remove write it to the phone's contacts, clone copies it
 * without its id.
 */
public abstract class ScriptContact extends ScriptableObject {
    AppUi host;
    private String id;
    private String displayName;
    private ContactNameData name;
    private String nickName;
    private NativeArray phoneNumbers;
    private NativeArray emails;
    private NativeArray addresses;
    private NativeArray ims;
    private NativeArray organizations;
    private String birthday;
    private String note;
    private NativeArray photos;
    private NativeArray categories;
    private NativeArray urls;

    public void jsConstructor() {
        this.host = WidgetUtil.unwrapWidget(this);
    }

    /**
     * save(success, error): inserts the contact when it has no id, otherwise replaces its data;
     * success gets the contact with its id set.
     */
    protected static void saveContact(Context cx, Scriptable thisObj, Object[] args) {
        ScriptContact contact = (ScriptContact) thisObj;
        try {
            contact.setId(contact.persist(contact.host.getContext().getContentResolver()));
        } catch (Exception e) {
            e.printStackTrace();
            callback(cx, contact, args, 1, e.getMessage());
            return;
        }
        callback(cx, contact, args, 0, contact);
    }

    /**
     * remove(success, error): deletes the raw contacts of this contact's id.
     */
    protected static void removeContact(Context cx, Scriptable thisObj, Object[] args) {
        ScriptContact contact = (ScriptContact) thisObj;
        if (contact.id == null || contact.id.length() == 0) {
            callback(cx, contact, args, 1, "contact has no id");
            return;
        }
        int deleted;
        try {
            deleted = contact.host.getContext().getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { contact.id });
        } catch (Exception e) {
            e.printStackTrace();
            callback(cx, contact, args, 1, e.getMessage());
            return;
        }
        if (deleted > 0) {
            callback(cx, contact, args, 0, contact);
        } else {
            callback(cx, contact, args, 1, "contact not found");
        }
    }

    /**
     * Returns a new contact with the same values and no id; its name and lists are copies.
     */
    protected static Object cloneContact(Context cx, Scriptable thisObj, Object[] args) {
        ScriptContact contact = (ScriptContact) thisObj;
        ScriptContact copy = (ScriptContact) WidgetUtil.createWidget(contact.host, "Contact", JsContact.class);
        copy.displayName = contact.displayName;
        if (contact.name != null) {
            copy.name = (ContactNameData) WidgetUtil.createWidget(contact.host, "ContactName", JsContactName.class);
            copy.name.setFormatted(contact.name.getFormatted());
            copy.name.setFamilyName(contact.name.getFamilyName());
            copy.name.setGivenName(contact.name.getGivenName());
            copy.name.setMiddleName(contact.name.getMiddleName());
            copy.name.setHonorificPrefix(contact.name.getHonorificPrefix());
            copy.name.setHonorificSuffix(contact.name.getHonorificSuffix());
        }
        copy.nickName = contact.nickName;
        copy.phoneNumbers = copyOf(contact, contact.phoneNumbers);
        copy.emails = copyOf(contact, contact.emails);
        copy.addresses = copyOf(contact, contact.addresses);
        copy.ims = copyOf(contact, contact.ims);
        copy.organizations = copyOf(contact, contact.organizations);
        copy.birthday = contact.birthday;
        copy.note = contact.note;
        copy.photos = copyOf(contact, contact.photos);
        copy.categories = copyOf(contact, contact.categories);
        copy.urls = copyOf(contact, contact.urls);
        return copy;
    }

    /**
     * A new array with the same items, so that editing one contact's list leaves the other's.
     */
    private static NativeArray copyOf(ScriptContact contact, NativeArray array) {
        return array == null ? null : (NativeArray) contact.host.getPageListener().newArray(contact.host, array.toArray());
    }

    /**
     * Calls the function at args[index], if any, with the one value; a throwing callback is shown
     * as a script error.
     */
    private static void callback(Context cx, ScriptContact contact, Object[] args, int index, Object value) {
        if (args.length > index && args[index] instanceof Function) {
            try {
                ((Function) args[index]).call(cx, contact.host, contact, new Object[] { value });
            } catch (Exception e) {
                ErrorDialogs.showJsError(contact.host, e);
            }
        }
    }

    /**
     * Writes every field as data rows of one raw contact and returns the contact id. Photos and
     * categories are kept on the object only.
     */
    String persist(ContentResolver resolver) throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        long rawId = -1;
        if (id != null && id.length() > 0) {
            rawId = findRawContactId(resolver, id);
        }
        if (rawId < 0) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        } else {
            ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                    .withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=?", new String[] { String.valueOf(rawId) }).build());
        }
        String formatted = name != null && name.getFormatted() != null ? name.getFormatted() : displayName;
        ContentProviderOperation.Builder nameRow = dataRow(rawId, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, formatted);
        if (name != null) {
            nameRow.withValue(CommonDataKinds.StructuredName.GIVEN_NAME, name.getGivenName())
                    .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, name.getFamilyName())
                    .withValue(CommonDataKinds.StructuredName.MIDDLE_NAME, name.getMiddleName())
                    .withValue(CommonDataKinds.StructuredName.PREFIX, name.getHonorificPrefix())
                    .withValue(CommonDataKinds.StructuredName.SUFFIX, name.getHonorificSuffix());
        }
        ops.add(nameRow.build());
        if (nickName != null) {
            ops.add(dataRow(rawId, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Nickname.NAME, nickName).build());
        }
        for (Object item : items(phoneNumbers)) {
            ops.add(dataRow(rawId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Phone.NUMBER, ContactsHelper.text(item, "value"))
                    .withValue(CommonDataKinds.Phone.TYPE, ContactsHelper.phoneType(ContactsHelper.text(item, "type")))
                    .withValue(ContactsContract.Data.IS_PRIMARY, ContactsHelper.pref(item) ? 1 : 0).build());
        }
        for (Object item : items(emails)) {
            ops.add(dataRow(rawId, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Email.DATA, ContactsHelper.text(item, "value"))
                    .withValue(CommonDataKinds.Email.TYPE, ContactsHelper.emailType(ContactsHelper.text(item, "type")))
                    .withValue(ContactsContract.Data.IS_PRIMARY, ContactsHelper.pref(item) ? 1 : 0).build());
        }
        for (Object item : items(ims)) {
            ops.add(dataRow(rawId, CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Im.DATA, ContactsHelper.text(item, "value"))
                    .withValue(CommonDataKinds.Im.TYPE, CommonDataKinds.Im.TYPE_OTHER).build());
        }
        for (Object item : items(urls)) {
            ops.add(dataRow(rawId, CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Website.URL, ContactsHelper.text(item, "value"))
                    .withValue(CommonDataKinds.Website.TYPE, CommonDataKinds.Website.TYPE_OTHER).build());
        }
        for (Object item : items(addresses)) {
            ops.add(dataRow(rawId, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredPostal.TYPE, ContactsHelper.addressType(ContactsHelper.text(item, "type")))
                    .withValue(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, ContactsHelper.text(item, "formatted"))
                    .withValue(CommonDataKinds.StructuredPostal.STREET, ContactsHelper.text(item, "streetAddress"))
                    .withValue(CommonDataKinds.StructuredPostal.CITY, ContactsHelper.text(item, "locality"))
                    .withValue(CommonDataKinds.StructuredPostal.REGION, ContactsHelper.text(item, "region"))
                    .withValue(CommonDataKinds.StructuredPostal.POSTCODE, ContactsHelper.text(item, "postalCode"))
                    .withValue(CommonDataKinds.StructuredPostal.COUNTRY, ContactsHelper.text(item, "country")).build());
        }
        for (Object item : items(organizations)) {
            ops.add(dataRow(rawId, CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Organization.TYPE, CommonDataKinds.Organization.TYPE_WORK)
                    .withValue(CommonDataKinds.Organization.COMPANY, ContactsHelper.text(item, "name"))
                    .withValue(CommonDataKinds.Organization.DEPARTMENT, ContactsHelper.text(item, "department"))
                    .withValue(CommonDataKinds.Organization.TITLE, ContactsHelper.text(item, "title")).build());
        }
        if (birthday != null) {
            ops.add(dataRow(rawId, CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Event.TYPE, CommonDataKinds.Event.TYPE_BIRTHDAY)
                    .withValue(CommonDataKinds.Event.START_DATE, birthday).build());
        }
        if (note != null) {
            ops.add(dataRow(rawId, CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Note.NOTE, note).build());
        }
        ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        if (rawId < 0) {
            rawId = ContentUris.parseId(results[0].uri);
        }
        Cursor cursor = resolver.query(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId),
                new String[] { ContactsContract.RawContacts.CONTACT_ID }, null, null, null);
        if (cursor == null) {
            return String.valueOf(rawId);
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : String.valueOf(rawId);
        } finally {
            cursor.close();
        }
    }

    /**
     * A data row of the existing raw contact, or of the one inserted first in the batch.
     */
    private static ContentProviderOperation.Builder dataRow(long rawId, String mimeType) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        if (rawId < 0) {
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
        } else {
            builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        }
        return builder.withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }

    private static long findRawContactId(ContentResolver resolver, String contactId) {
        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] { ContactsContract.RawContacts._ID },
                ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { contactId }, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private static Object[] items(NativeArray array) {
        if (array == null) {
            return new Object[0];
        }
        ArrayList<Object> list = new ArrayList<Object>();
        for (Object item : array.toArray()) {
            if (item != null && !(item instanceof Undefined)) {
                list.add(item);
            }
        }
        return list.toArray();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ContactNameData getName() {
        return name;
    }

    public void setName(ContactNameData name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public NativeArray getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(NativeArray phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public NativeArray getEmails() {
        return emails;
    }

    public void setEmails(NativeArray emails) {
        this.emails = emails;
    }

    public NativeArray getAddresses() {
        return addresses;
    }

    public void setAddresses(NativeArray addresses) {
        this.addresses = addresses;
    }

    public NativeArray getIms() {
        return ims;
    }

    public void setIms(NativeArray ims) {
        this.ims = ims;
    }

    public NativeArray getOrganizations() {
        return organizations;
    }

    public void setOrganizations(NativeArray organizations) {
        this.organizations = organizations;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public NativeArray getPhotos() {
        return photos;
    }

    public void setPhotos(NativeArray photos) {
        this.photos = photos;
    }

    public NativeArray getCategories() {
        return categories;
    }

    public void setCategories(NativeArray categories) {
        this.categories = categories;
    }

    public NativeArray getUrls() {
        return urls;
    }

    public void setUrls(NativeArray urls) {
        this.urls = urls;
    }
}
