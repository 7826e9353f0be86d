package app.bridge;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.javascript.JsContact;
import cn.brinelin.msm.javascript.JsContactAddress;
import cn.brinelin.msm.javascript.JsContactField;
import cn.brinelin.msm.javascript.JsContactName;
import cn.brinelin.msm.javascript.JsContactOrganization;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The script's contacts object: creates contacts and finds them in the phone's contacts.
 */
public abstract class ContactsHelper extends ScriptableObject {
    AppUi host;

    private static final String[] DATA_COLUMNS = { ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.MIMETYPE, ContactsContract.Data.IS_PRIMARY, "data1", "data2", "data3", "data4", "data5",
            "data6", "data7", "data8", "data9", "data10" };

    public void jsConstructor() {
        this.host = WidgetUtil.unwrapWidget(this);
    }

    public ScriptContact createContact() {
        return (ScriptContact) WidgetUtil.createWidget(this.host, "Contact", JsContact.class);
    }

    /**
     * find(fields, success, error, options): looks up contacts whose name, phone number or e-mail
     * contains options.filter (all contacts when there is none; only the first match unless
     * options.multiple) and passes success an array of Contact objects on the UI thread. Every
     * field is filled, whatever fields asks for. May run on any thread.
     */
    public static void callFunction(Context cx, Scriptable thisObj, Object[] args) {
        final ContactsHelper contacts = (ContactsHelper) thisObj;
        final Function success = args.length > 1 && args[1] instanceof Function ? (Function) args[1] : null;
        final Function error = args.length > 2 && args[2] instanceof Function ? (Function) args[2] : null;
        Object options = args.length > 3 ? args[3] : null;
        String filter = null;
        boolean multiple = false;
        if (options instanceof ContactFindOptionsData) {
            filter = ((ContactFindOptionsData) options).getFilter();
            multiple = ((ContactFindOptionsData) options).isMultiple();
        } else if (options instanceof Scriptable) {
            filter = text(options, "filter");
            multiple = "true".equals(text(options, "multiple"));
        }
        List<Map<String, Object>> found;
        try {
            found = query(contacts.host.getContext().getContentResolver(), filter, multiple);
        } catch (final Exception e) {
            e.printStackTrace();
            contacts.host.getActivity().runOnUiThread(new ContactErrorRunnable(contacts, error, e));
            return;
        }
        final List<Map<String, Object>> result = found;
        contacts.host.getActivity().runOnUiThread(new ContactFoundRunnable(contacts, success, result));
    }

    void call(Function function, Object value) {
        if (function == null) {
            return;
        }
        try {
            function.call(this.host.getPageListener(), this.host, this, new Object[] { value });
        } catch (Exception e) {
            ErrorDialogs.showJsError(this.host, e);
        }
    }

    /**
     * The matching contacts in order, each a map of contact id, display name and its data rows.
     */
    private static List<Map<String, Object>> query(ContentResolver resolver, String filter, boolean multiple) {
        List<String> ids = new ArrayList<String>();
        Cursor cursor;
        if (filter == null || filter.length() == 0) {
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID }, null, null,
                    ContactsContract.Contacts.DISPLAY_NAME);
        } else {
            String like = "%" + filter + "%";
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.CONTACT_ID },
                    ContactsContract.Data.DISPLAY_NAME + " LIKE ? OR (" + ContactsContract.Data.MIMETYPE + " IN (?,?) AND data1 LIKE ?)",
                    new String[] { like, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE, like },
                    ContactsContract.Data.DISPLAY_NAME);
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext() && (multiple || ids.isEmpty())) {
                    String id = cursor.getString(0);
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        Map<String, Map<String, Object>> contacts = new LinkedHashMap<String, Map<String, Object>>();
        for (String id : ids) {
            Map<String, Object> contact = new LinkedHashMap<String, Object>();
            contact.put("id", id);
            contact.put("rows", new ArrayList<String[]>());
            contacts.put(id, contact);
        }
        if (ids.isEmpty()) {
            return new ArrayList<Map<String, Object>>();
        }
        // The ids are queried 500 at a time, as SQLite binds at most 999 variables a statement.
        for (int from = 0; from < ids.size(); from += 500) {
            List<String> part = ids.subList(from, Math.min(from + 500, ids.size()));
            StringBuilder in = new StringBuilder();
            for (int i = 0; i < part.size(); i++) {
                in.append(i == 0 ? "?" : ",?");
            }
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI, DATA_COLUMNS,
                    ContactsContract.Data.CONTACT_ID + " IN (" + in + ")", part.toArray(new String[part.size()]), null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        Map<String, Object> contact = contacts.get(cursor.getString(0));
                        if (contact == null) {
                            continue;
                        }
                        contact.put("displayName", cursor.getString(1));
                        String[] row = new String[DATA_COLUMNS.length - 2];
                        for (int i = 0; i < row.length; i++) {
                            row[i] = cursor.getString(i + 2);
                        }
                        ((List<String[]>) contact.get("rows")).add(row);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return new ArrayList<Map<String, Object>>(contacts.values());
    }

    /**
     * Builds a Contact from one queried map; each row holds mimetype, is_primary, data1 to data10.
     */
    ScriptContact toContact(Map<String, Object> values) {
        ScriptContact contact = (ScriptContact) WidgetUtil.createWidget(this.host, "Contact", JsContact.class);
        contact.setId((String) values.get("id"));
        contact.setDisplayName((String) values.get("displayName"));
        List<Object> phones = new ArrayList<Object>();
        List<Object> emails = new ArrayList<Object>();
        List<Object> ims = new ArrayList<Object>();
        List<Object> urls = new ArrayList<Object>();
        List<Object> addresses = new ArrayList<Object>();
        List<Object> organizations = new ArrayList<Object>();
        for (String[] row : (List<String[]>) values.get("rows")) {
            String mimeType = row[0];
            boolean pref = "1".equals(row[1]);
            if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                ContactNameData name = (ContactNameData) WidgetUtil.createWidget(this.host, "ContactName", JsContactName.class);
                name.setFormatted(row[2]);
                name.setGivenName(row[3]);
                name.setFamilyName(row[4]);
                name.setHonorificPrefix(row[5]);
                name.setMiddleName(row[6]);
                name.setHonorificSuffix(row[7]);
                contact.setName(name);
            } else if (CommonDataKinds.Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                contact.setNickName(row[2]);
            } else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                phones.add(field(phoneTypeName(row[3]), row[2], pref));
            } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                emails.add(field(emailTypeName(row[3]), row[2], pref));
            } else if (CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                ims.add(field("other", row[2], pref));
            } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                urls.add(field("other", row[2], pref));
            } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                ContactAddressData address = (ContactAddressData) WidgetUtil.createWidget(this.host, "ContactAddress",
                        JsContactAddress.class);
                address.setPref(pref);
                address.setFormatted(row[2]);
                address.setType(addressTypeName(row[3]));
                address.setStreetAddress(row[5]);
                address.setLocality(row[8]);
                address.setRegion(row[9]);
                address.setPostalCode(row[10]);
                address.setCountry(row[11]);
                addresses.add(address);
            } else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                ContactOrganizationData organization = (ContactOrganizationData) WidgetUtil.createWidget(this.host,
                        "ContactOrganization", JsContactOrganization.class);
                organization.setPref(pref);
                organization.setType("work");
                organization.setName(row[2]);
                organization.setTitle(row[5]);
                organization.setDepartment(row[6]);
                organizations.add(organization);
            } else if (CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
                if (String.valueOf(CommonDataKinds.Event.TYPE_BIRTHDAY).equals(row[3])) {
                    contact.setBirthday(row[2]);
                }
            } else if (CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                contact.setNote(row[2]);
            }
        }
        contact.setPhoneNumbers(array(phones));
        contact.setEmails(array(emails));
        contact.setIms(array(ims));
        contact.setUrls(array(urls));
        contact.setAddresses(array(addresses));
        contact.setOrganizations(array(organizations));
        return contact;
    }

    private Object field(String type, String value, boolean pref) {
        return WidgetUtil.createWidgetWithArgs(this.host, "ContactField", new Object[] { type, value, Boolean.valueOf(pref) },
                JsContactField.class);
    }

    private org.mozilla.javascript.NativeArray array(List<Object> items) {
        return (org.mozilla.javascript.NativeArray) this.host.getPageListener().newArray(this.host, items.toArray());
    }

    /**
     * The named value of a contact part: a ContactField, ContactAddress, ContactOrganization or a
     * plain script object. Null when it has none.
     */
    static String text(Object item, String key) {
        if (item instanceof ContactFieldData) {
            ContactFieldData field = (ContactFieldData) item;
            return "value".equals(key) ? field.getValue() : "type".equals(key) ? field.getType() : null;
        }
        if (item instanceof ContactAddressData) {
            ContactAddressData address = (ContactAddressData) item;
            if ("type".equals(key)) {
                return address.getType();
            } else if ("formatted".equals(key)) {
                return address.getFormatted();
            } else if ("streetAddress".equals(key)) {
                return address.getStreetAddress();
            } else if ("locality".equals(key)) {
                return address.getLocality();
            } else if ("region".equals(key)) {
                return address.getRegion();
            } else if ("postalCode".equals(key)) {
                return address.getPostalCode();
            } else if ("country".equals(key)) {
                return address.getCountry();
            }
            return null;
        }
        if (item instanceof ContactOrganizationData) {
            ContactOrganizationData organization = (ContactOrganizationData) item;
            if ("name".equals(key)) {
                return organization.getName();
            } else if ("department".equals(key)) {
                return organization.getDepartment();
            } else if ("title".equals(key)) {
                return organization.getTitle();
            } else if ("type".equals(key)) {
                return organization.getType();
            }
            return null;
        }
        if (item instanceof Scriptable) {
            Object value = ScriptableObject.getProperty((Scriptable) item, key);
            if (value == Scriptable.NOT_FOUND || value == null || value instanceof org.mozilla.javascript.Undefined) {
                return null;
            }
            return Context.toString(value);
        }
        return "value".equals(key) && item != null ? String.valueOf(item) : null;
    }

    static boolean pref(Object item) {
        if (item instanceof ContactFieldData) {
            return ((ContactFieldData) item).isPref();
        }
        return "true".equals(text(item, "pref"));
    }

    static int phoneType(String type) {
        if ("home".equalsIgnoreCase(type)) {
            return CommonDataKinds.Phone.TYPE_HOME;
        } else if ("mobile".equalsIgnoreCase(type)) {
            return CommonDataKinds.Phone.TYPE_MOBILE;
        } else if ("work".equalsIgnoreCase(type)) {
            return CommonDataKinds.Phone.TYPE_WORK;
        }
        return CommonDataKinds.Phone.TYPE_OTHER;
    }

    private static String phoneTypeName(String type) {
        if (String.valueOf(CommonDataKinds.Phone.TYPE_HOME).equals(type)) {
            return "home";
        } else if (String.valueOf(CommonDataKinds.Phone.TYPE_MOBILE).equals(type)) {
            return "mobile";
        } else if (String.valueOf(CommonDataKinds.Phone.TYPE_WORK).equals(type)) {
            return "work";
        }
        return "other";
    }

    static int emailType(String type) {
        if ("home".equalsIgnoreCase(type)) {
            return CommonDataKinds.Email.TYPE_HOME;
        } else if ("work".equalsIgnoreCase(type)) {
            return CommonDataKinds.Email.TYPE_WORK;
        } else if ("mobile".equalsIgnoreCase(type)) {
            return CommonDataKinds.Email.TYPE_MOBILE;
        }
        return CommonDataKinds.Email.TYPE_OTHER;
    }

    private static String emailTypeName(String type) {
        if (String.valueOf(CommonDataKinds.Email.TYPE_HOME).equals(type)) {
            return "home";
        } else if (String.valueOf(CommonDataKinds.Email.TYPE_WORK).equals(type)) {
            return "work";
        } else if (String.valueOf(CommonDataKinds.Email.TYPE_MOBILE).equals(type)) {
            return "mobile";
        }
        return "other";
    }

    static int addressType(String type) {
        if ("home".equalsIgnoreCase(type)) {
            return CommonDataKinds.StructuredPostal.TYPE_HOME;
        } else if ("work".equalsIgnoreCase(type)) {
            return CommonDataKinds.StructuredPostal.TYPE_WORK;
        }
        return CommonDataKinds.StructuredPostal.TYPE_OTHER;
    }

    private static String addressTypeName(String type) {
        if (String.valueOf(CommonDataKinds.StructuredPostal.TYPE_HOME).equals(type)) {
            return "home";
        } else if (String.valueOf(CommonDataKinds.StructuredPostal.TYPE_WORK).equals(type)) {
            return "work";
        }
        return "other";
    }
}
