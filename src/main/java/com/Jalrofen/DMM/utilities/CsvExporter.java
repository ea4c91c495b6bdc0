/*
 * Writes a list of beans to a CSV file whose columns come from a map of property names to titles.
 * The map's titles form a quoted header row. Each element then gives one row of quoted property
 * values read by name, in the map's order, so each value stays under its title. It returns the
 * written file, or null after any failure.
 */
package com.Jalrofen.DMM.utilities;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public final class CsvExporter {
  private static Context context;
  BufferedWriter writer;
  File file;
  
  public CsvExporter(Context context) {
    CsvExporter.context = context;
    this.file = null;
    this.writer = null;
  }

	public final File exportCsv(List list, LinkedHashMap map,
			String pathName, String fileName) {
		try {
			file = new File(pathName + fileName + ".csv");
			file.getParentFile().mkdir();
			Log.v("csv","ok");

			File parentFile = this.file.getParentFile();

			if ((parentFile != null) && (!parentFile.exists()))
				parentFile.mkdirs();

			// An existing file keeps its place, and the output stream below truncates it.
			this.file.createNewFile();

			this.writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(this.file), "utf-8"), 1024);

			// header row from the column titles
			Iterator headerIterator = map.entrySet().iterator();

			while (headerIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) headerIterator.next();
				this.writer.write("\"" + entry.getValue().toString() + "\"");

				if (headerIterator.hasNext())
					writer.write(",");
			}

			writer.newLine();

			Iterator rowIterator = list.iterator();

			while (rowIterator.hasNext()) {
				Object row = rowIterator.next();

				Iterator columnIterator = map.entrySet().iterator();

				while (columnIterator.hasNext()) {
					Map.Entry columnEntry = (Map.Entry) columnIterator.next();

					// A null property value throws here, which ends the export with null.
					writer.write("\"" + PropertyUtils.getProperty(row, columnEntry.getKey().toString()).toString() + "\"");

					if (columnIterator.hasNext())
						this.writer.write(",");
				}

				// No line break follows the last row: a map of name→Name and value→Value with one
				// bean gives "Name","Value" then "x","1".
				if (rowIterator.hasNext())
					writer.newLine();
			}

			this.writer.flush();
		} catch (Exception e) {
			
			// On failure the partly written file is closed and no file is returned.
			if (this.writer != null) {
				try {
					this.writer.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			return null;

		} finally {
			if (this.writer != null) {
				try {
					this.writer.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		}
		return this.file;
	}
}
