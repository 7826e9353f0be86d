/*
 * Stand-in for PhoneGap 1.0.0's page script, only as far as the app's bridge script
 * (HtmlPageBridge.js) uses it: the PhoneGap object and its addConstructor. The app injects its
 * scripts once the page has loaded, so a constructor runs at once.
 */
if (typeof window.PhoneGap === "undefined") {
    window.PhoneGap = {
        addConstructor: function (func) {
            func();
        }
    };
}
