/*
 * Lets a web page run scripts of the app page that shows it: HtmlPage.exec(script) hands the
 * script to the page object the app has added to the web view under the name "imag" (its exec
 * runs the script on the app's UI thread). Returns false where the web view has no such object.
 */
PhoneGap.addConstructor(function () {
    window.HtmlPage = {
        exec: function (script) {
            if (window.imag && window.imag.exec) {
                window.imag.exec(String(script));
                return true;
            }
            return false;
        }
    };
});
