/*
 * Checks the line format QualaFen writes: reopening a file appends to its earlier lines, links
 * with a null subject or object are dropped, and a name with control characters, quotes and
 * backslashes is escaped onto one line.
 */
package qualafen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QualaFenTest {
	@TempDir
	Path folder;

	/**
	 * -1L prints as sixteen f digits and 255L as ff padded to sixteen digits, which gives the
	 * expected string a below.
	 */
	private final GUID artifact = new GUID(-1L, 255L);
	private final GUID relation = new GUID(1L, 2L);

	@Test
	void reopenedFileKeepsItsLinesAndNullLinksAreSkipped() throws Exception {
		File file = folder.resolve("x.qualafen").toFile();
		try (QualaFen store = new QualaFen(file)) {
			store.addLink(artifact, relation, 7);
		}
		try (QualaFen store = new QualaFen(file)) {
			// The cast selects the GUID overload, so this null object reaches write's null check
			// and no line is written.
			store.addLink(artifact, relation, (GUID) null);
			store.addLink(null, relation, artifact);
			store.addLink(artifact, relation, artifact);
		}
		String a = "ffffffffffffffff00000000000000ff";
		String r = "00000000000000010000000000000002";
		assertEquals(List.of(a + "\t" + r + "\t7", a + "\t" + r + "\t" + a), Files.readAllLines(file.toPath()));
	}

	@Test
	void multiLineNameStaysOneEscapedLine() throws Exception {
		File file = folder.resolve("x.qualafen").toFile();
		try (QualaFen store = new QualaFen(file)) {
			// The text holds carriage return, newline, tab, quotes and a backslash, and each is
			// expected back as a two-character escape.
			store.setName(artifact, "new Object() {\r\n\tString s = \"\\\";\n}");
		}
		assertEquals(List.of(artifact + "\tname\t\"new Object() {\\r\\n\\tString s = \\\"\\\\\\\";\\n}\""),
				Files.readAllLines(file.toPath()));
	}
}
