/*
 * Writes a CSV file through CsvExporter and compares its exact text, then checks that a null cell
 * makes the export return null. Column order comes from the title map's key order, not from the
 * order in which each row map was filled.
 */
package com.Jalrofen.DMM.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CsvExporterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesTheTitlesThenOneQuotedRowPerMapInColumnOrder() throws Exception {
		LinkedHashMap titles = new LinkedHashMap();
		List rows = new ArrayList();
		for (int column = 1; column <= 7; column++) {
			// A LinkedHashMap keeps keys "1" to "7" in insertion order, and that order sets the
			// columns.
			titles.put(String.valueOf(column), "T" + column);
		}
		for (int row = 1; row <= 2; row++) {
			Map cells = new HashMap();
			// The cells go into plain HashMaps in reverse order, so correct output shows the
			// exporter looks up each title key instead of walking the row.
			for (int column = 7; column >= 1; column--) {
				cells.put(String.valueOf(column), row + "." + column);
			}
			rows.add(cells);
		}
		String dir = folder.getRoot().getPath() + "/IMM/";

		// The exporter takes a null context here. It returns the file it wrote: bench.csv in the
		// given directory.
		File file = new CsvExporter(null).exportCsv(rows, titles, dir, "bench");

		assertEquals(new File(dir, "bench.csv"), file);
		// Every field is double-quoted and separated by commas, rows end with a line feed, and the
		// last row has no line break after it.
		assertEquals("\"T1\",\"T2\",\"T3\",\"T4\",\"T5\",\"T6\",\"T7\"\n"
				+ "\"1.1\",\"1.2\",\"1.3\",\"1.4\",\"1.5\",\"1.6\",\"1.7\"\n"
				+ "\"2.1\",\"2.2\",\"2.3\",\"2.4\",\"2.5\",\"2.6\",\"2.7\"",
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		((Map) rows.get(1)).put("3", null);
		// Setting a single cell to null makes the whole export return null.
		assertNull(new CsvExporter(null).exportCsv(rows, titles, dir, "bench"));
	}
}
