package app.bridge;

import org.mozilla.javascript.ScriptableObject;

/**
 * Search options of a contacts find: the text to look for and whether more than one match is
 * returned.
 */
public abstract class ContactFindOptionsData extends ScriptableObject {
    private boolean multiple;
    private String filter;

    public void jsConstructor() {
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
