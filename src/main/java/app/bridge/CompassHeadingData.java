package app.bridge;

import org.mozilla.javascript.ScriptableObject;

/**
 * One compass reading: headings in degrees from north, their accuracy, and when it was taken.
 */
public abstract class CompassHeadingData extends ScriptableObject {
    private float magneticHeading;
    private float trueHeading;
    private float headingAccuracy;
    private String timestamp;

    public void jsConstructor() {
    }

    public float getMagneticHeading() {
        return magneticHeading;
    }

    public void setMagneticHeading(float magneticHeading) {
        this.magneticHeading = magneticHeading;
    }

    public float getTrueHeading() {
        return trueHeading;
    }

    public void setTrueHeading(float trueHeading) {
        this.trueHeading = trueHeading;
    }

    public float getHeadingAccuracy() {
        return headingAccuracy;
    }

    public void setHeadingAccuracy(float headingAccuracy) {
        this.headingAccuracy = headingAccuracy;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
