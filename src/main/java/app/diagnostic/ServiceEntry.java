package app.diagnostic;

/**
 * A running service, as listed in the self-check log.
 */
public class ServiceEntry {
	private final String name;

	public ServiceEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
