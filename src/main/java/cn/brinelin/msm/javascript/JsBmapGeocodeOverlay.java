/*
 * Script-facing wrapper for a geocode overlay; it performs only the base setup.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.GeocodeOverlay;

public class JsBmapGeocodeOverlay extends GeocodeOverlay {

    @Override
    public String getClassName() {
        // Scripts construct this class as BmapGeocodeOverlay.
        return "BmapGeocodeOverlay";
    }

    public void jsConstructor(Object options) {
        // Any argument the script passes is accepted and then discarded below.
        super.jsConstructor();
        applyGeocodeOptions(options);
    }

    // This overlay takes no constructor options.
    private void applyGeocodeOptions(Object options) {
    }

}
