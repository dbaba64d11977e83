/*
 * Each test writes a tab-separated dump to a temporary folder, runs TextDumpParser.main on it, and
 * compares the H and C output files, read as unordered sets of lines, with the expected statistics
 * lines. One test checks how rows are grouped by element, solvent and code; the other checks that
 * a truncated row raises a RuntimeException and leaves both outputs empty.
 */
package org.daldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextDumpParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds an 11-field row with code at index 1, shift at 2, symbol at 6 and solvent at 10; the
	 * other fields are filler.
	 */
	private static String row(String code, String shift, String symbol, String solvent) {
		return String.join("\t", "0", code, shift, "a", "b", "c", symbol, "d", "e", "f", solvent) + "\n";
	}

	private List<Set<String>> run(String input) throws Exception {
		File dump = folder.newFile("dump.txt");
		Files.writeString(dump.toPath(), input);
		File h = new File(folder.getRoot(), "h.txt");
		File c = new File(folder.getRoot(), "c.txt");
		// The arguments are the dump, then the H output, then the C output, and the returned list
		// keeps that order.
		TextDumpParser.main(new String[] {dump.getPath(), h.getPath(), c.getPath()});
		assertTrue(h.exists() && c.exists());
		return List.of(new HashSet<String>(Files.readAllLines(h.toPath())),
				new HashSet<String>(Files.readAllLines(c.toPath())));
	}

	private static void expect(Set<String> expected, String prefix, String stats, String... codes) {
		for (String code : codes) {
			expected.add(prefix + code + stats);
		}
	}

	@Test
	public void writesStatisticsPerElementSolventAndSphere() throws Exception {
		String cdcl3 = "Chloroform-D1 (CDCl3)";
		String methanol = "Methanol-D4 (CD3OD)";
		List<Set<String>> lines = run(row("C-4;CC(C/)", "20.5", "C", cdcl3)
				+ row("C-4;CC(C/)", "21.5", "C", cdcl3)
				+ row("C-4;CC(C/)", "30.0", "C", "Benzene-D6 (C6D6)")
				+ row("H-1;C(CC/HH,C/)", "1.25", "H", cdcl3)
				+ row("H-1;C(CC/HH,C/)", "3.5", "H", methanol)
				+ row("O-2;CC(C/)", "55.0", "O", cdcl3));
		Set<String> expectedC = new HashSet<String>();
		// The suffix is min, mean, max and count: 20.5 and 21.5 give a mean of 21.0 over 2 rows.
		// The Benzene row at 30.0 and the oxygen row appear in no expected set.
		expect(expectedC, "C_" + cdcl3 + "_", "_20.5_21.0_21.5_2", "C-4;CC(", "C-4;CC(C/", "C-4;CC(C//",
				"C-4;CC(C//)", "C-4;CC(C//)/", "C-4;CC(C//)//");
		String[] hCodes = {"H-1;C(", "H-1;C(CC/", "H-1;C(CC/HH,C/", "H-1;C(CC/HH,C/)",
				"H-1;C(CC/HH,C/)/", "H-1;C(CC/HH,C/)//"};
		Set<String> expectedH = new HashSet<String>();
		expect(expectedH, "H_" + cdcl3 + "_", "_1.25_1.25_1.25_1", hCodes);
		// Each solvent forms its own group, so a single row gives equal min, mean and max and a
		// count of 1.
		expect(expectedH, "H_" + methanol + "_", "_3.5_3.5_3.5_1", hCodes);
		assertEquals(List.of(expectedH, expectedC), lines);
	}

	@Test
	public void shortLineEndsTheParseWithAnErrorAndNothingWritten() throws Exception {
		try {
			// The second row has only three fields.
			run(row("C-4;CC(C/)", "20.5", "C", "Unreported") + "0\tC-4;CC(C/)\t21.5\n");
			fail("the parse returned normally");
		} catch (RuntimeException e) {
			// Files.size would throw NoSuchFileException if either file were missing, so both
			// files must exist and be empty.
			assertEquals(0, Files.size(folder.getRoot().toPath().resolve("h.txt")) + Files.size(folder.getRoot().toPath().resolve("c.txt")));
		}
	}
}
