/*
 * Checked exception declared by the FileDownloader calls; callers catch it to log a failed request
 * and carry on.
 */
package crash;

public class LogUploadException extends Exception{

	public LogUploadException(String detailMessage) {
		super(detailMessage);
	}

	public LogUploadException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public LogUploadException(Throwable throwable) {
		super(throwable);
	}

}
