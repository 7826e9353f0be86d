package crash;

/** A failure whose message is meant to be shown to the user in an error dialog. */
public class ErrorDialogMarker extends Exception {
	private static final long serialVersionUID = 1L;

	public ErrorDialogMarker(String message) {
		super(message);
	}

	public ErrorDialogMarker(String message, Throwable cause) {
		super(message, cause);
	}
}
