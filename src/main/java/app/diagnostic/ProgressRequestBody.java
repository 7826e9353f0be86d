/*
 * Reports upload progress for a multipart entity by wrapping the output stream its parts are
 * written to, so each write passes through a counter that notifies the listener.
 */
package app.diagnostic;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestBody extends MultipartEntity {
	private final ProgressListener listener;

	public interface ProgressListener {
		void onProgress(long process);
	}

	public static class ProgressOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		private long bytesWritten;

		public ProgressOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.bytesWritten = 0;
		}

		/**
		 * Both write methods go straight to out instead of super, because FilterOutputStream's
		 * array write falls back to single-byte writes and would count each byte twice. The
		 * listener gets the running total: writes of 4096 then 100 bytes report 4096 and 4196.
		 */
		@Override
		public void write(byte[] buffer, int offset, int length)
				throws IOException {
			out.write(buffer, offset, length);
			bytesWritten += length;
			listener.onProgress(bytesWritten);
		}

		@Override
		public void write(int oneByte) throws IOException {
			out.write(oneByte);
			bytesWritten += 1;
			listener.onProgress(bytesWritten);
		}
	}

	public ProgressRequestBody(final ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new ProgressOutputStream(out, listener));
	}
}
