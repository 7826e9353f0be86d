package app.bridge;

import org.mozilla.javascript.ScriptableObject;

/**
 * An organization a contact belongs to.
 */
public abstract class ContactOrganizationData extends ScriptableObject {
    private boolean pref;
    private String type;
    private String name;
    private String department;
    private String title;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
