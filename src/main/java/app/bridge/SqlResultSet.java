package app.bridge;

import org.mozilla.javascript.ScriptableObject;

/**
 * Script-side result of a query; holds the rows read from the cursor.
 */
public abstract class SqlResultSet extends ScriptableObject {
    private SqlResultSetRowList rowList;

    public void jsConstructor() {
    }

    public void setRowList(SqlResultSetRowList rowList) {
        this.rowList = rowList;
    }

    public SqlResultSetRowList getRowList() {
        return this.rowList;
    }
}
