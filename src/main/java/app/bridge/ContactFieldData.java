package app.bridge;

import org.mozilla.javascript.ScriptableObject;

/**
 * A typed value of a contact (phone number, e-mail, IM, photo, category or URL).
 */
public abstract class ContactFieldData extends ScriptableObject {
    private String type;
    private String value;
    private boolean pref;

    public void jsConstructor(String type, String value, boolean pref) {
        this.type = type;
        this.value = value;
        this.pref = pref;
    }

    public boolean isPref() {
        return pref;
    }

    public void setPref(boolean pref) {
        this.pref = pref;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }
}
