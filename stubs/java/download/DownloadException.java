/*
 * Stand-in for the download-manager library's DownloadException (the xUtils sample download
 * manager is not served here). Thrown by XDownloadManager when a download cannot be started,
 * stopped or removed.
 */
package download;

/**
 * A download that could not be started, stopped or removed.
 */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
