package imageloader;

/** Where a displayed bitmap came from. */
public enum ImageLoadFailReason {
	/** The loader's memory cache. */
	MEMORY_CACHE,
	/** The image's URL or file. */
	URI
}
