package app.diagnostic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file, or a folder with everything under it, into a zip file.
 */
public class ZipUtil {

	/**
	 * Writes src into the zip file dst; entries are named relative to src's parent folder, so a
	 * folder "msmlog" gives "msmlog/…" entries.
	 */
	public static void zip(String src, String dst) throws IOException {
		File source = new File(src);
		if (!source.exists()) {
			throw new IOException("not found: " + src);
		}
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dst));
		try {
			add(out, source, source.getName());
		} finally {
			out.close();
		}
	}

	private static void add(ZipOutputStream out, File file, String name) throws IOException {
		if (file.isDirectory()) {
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					add(out, child, name + "/" + child.getName());
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}
}
