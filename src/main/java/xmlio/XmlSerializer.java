package xmlio;

import java.io.IOException;
import java.io.Writer;

import xml.XmlDocument;

/** Writes an {@link XmlDocument} as XML text to a writer. */
public class XmlSerializer {
	private final Writer writer;

	public XmlSerializer(Writer writer) {
		this.writer = writer;
	}

	public void write(XmlDocument doc) throws IOException {
		writer.write(doc.asXml());
		writer.flush();
	}

	public void close() throws IOException {
		writer.close();
	}
}
