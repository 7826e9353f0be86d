/*
 * Exposes an SQL result set to scripts as "SQLResultSet". Its rows property returns the base
 * class's row list as is.
 */
package cn.brinelin.msm.javascript;

import app.bridge.SqlResultSet;
import app.bridge.SqlResultSetRowList;

public class JsSQLResultSet extends SqlResultSet {
    @Override
    public void jsConstructor() {
        super.jsConstructor();
    }

    public SqlResultSetRowList jsGet_rows() {
        return this.getRowList();
    }

    @Override
    public String getClassName() {
        return "SQLResultSet";
    }

}
