/*
 * Script-facing wrapper for a geometry overlay; construction runs only the base setup.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.GeometryOverlay;

public class JsBmapGeometryOverlay extends GeometryOverlay {

    @Override
    public String getClassName() {
        // Scripts construct this class as BmapGeometryOverlay.
        return "BmapGeometryOverlay";
    }

    public void jsConstructor(Object options) {
        // The options argument is accepted so scripts may pass one, but it has no effect.
        super.jsConstructor();
        applyGeometryOptions(options);
    }

    // This overlay takes no constructor options.
    private void applyGeometryOptions(Object options) {
    }

}
