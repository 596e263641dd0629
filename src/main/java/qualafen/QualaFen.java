package qualafen;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * QualaFen contains the opened .qualafen and allows links to be added and
 * names to be set. Each entry is one line: subject, relation and object
 * separated by a tab. GUIDs are written as 32 hex digits, ints in decimal and
 * strings in double quotes with \, ", newline, carriage return and tab
 * escaped. A name is written with the word name in the relation column.
 */
public class QualaFen implements Closeable {
	private Writer writer;

	/**
	 * Opens the .qualafen file for appending, creating it if absent.
	 * 
	 * @param file
	 * @throws IOException
	 */
	public QualaFen(File file) throws IOException {
		writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8, StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}

	public void setName(GUID artifact, String name) {
		write(artifact, "name", quote(name));
	}

	public void addLink(GUID subject, GUID relationship, GUID object) {
		write(subject, relationship, object);
	}

	public void addLink(GUID subject, GUID relationship, String object) {
		write(subject, relationship, quote(object));
	}

	public void addLink(GUID subject, GUID relationship, int object) {
		write(subject, relationship, object);
	}

	/**
	 * Writes one line; a link whose subject or object is null is not written.
	 */
	private void write(GUID subject, Object relationship, Object object) {
		if (subject == null || object == null) {
			return;
		}
		try {
			writer.write(subject + "\t" + relationship + "\t" + object + "\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @param text
	 * @return the text in double quotes with \, ", newline, carriage return and
	 *         tab escaped, or null for null
	 */
	private static String quote(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\\':
				quoted.append("\\\\");
				break;
			case '"':
				quoted.append("\\\"");
				break;
			case '\n':
				quoted.append("\\n");
				break;
			case '\r':
				quoted.append("\\r");
				break;
			case '\t':
				quoted.append("\\t");
				break;
			default:
				quoted.append(c);
			}
		}
		return quoted.append('"').toString();
	}

	/**
	 * Flushes and closes the .qualafen file.
	 */
	@Override
	public void close() throws IOException {
		writer.close();
	}
}
