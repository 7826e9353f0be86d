package app.bridge;

import org.mozilla.javascript.ScriptableObject;

/**
 * Why the compass gave no reading: "20" when the device has no orientation sensor.
 */
public abstract class CompassErrorData extends ScriptableObject {
    private String code;

    public void jsConstructor() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
