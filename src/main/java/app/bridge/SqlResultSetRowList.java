package app.bridge;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;

/**
 * The rows of a query result, each a script object keyed by column name.
 */
public abstract class SqlResultSetRowList extends ScriptableObject {
    private NativeArray rows;

    public void jsConstructor() {
    }

    public void setRows(NativeArray rows) {
        this.rows = rows;
    }

    /**
     * Null when the index is outside the rows or there are no rows.
     */
    public NativeObject getRow(int index) {
        if (this.rows == null || index < 0 || index >= this.rows.size()) {
            return null;
        }
        return (NativeObject) this.rows.get(index);
    }

    public int getCount() {
        return this.rows != null ? this.rows.size() : 0;
    }
}
