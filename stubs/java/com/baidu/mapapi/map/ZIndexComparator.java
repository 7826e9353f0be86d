// Part of the stand-in for the Baidu Map SDK's map controller: orders overlays by z-index.
package com.baidu.mapapi.map;

import java.util.Comparator;

class ZIndexComparator implements Comparator<Overlay> {
    @Override
    public int compare(Overlay a, Overlay b) {
        return a.options.zIndex < b.options.zIndex ? -1 : (a.options.zIndex == b.options.zIndex ? 0 : 1);
    }
}
