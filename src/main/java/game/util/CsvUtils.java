/*
 * Converts CSV text with a header row into a JSON array that has one object per data row, keyed by
 * the header names.
 */
package game.util;

public class CsvUtils {
	static public String csvToJson(String csv) {
		String[] rows = csv.split("\n");
		String[] header = rows[0].split(",");
		for (int i = 0; i < header.length; ++i) {
			header[i] = header[i].replaceAll("\\r", "");
		}
		String json = "";
		for (int i = 1; i < rows.length; ++i) {
			// Split on commas that are outside quotes
			String[] cols = rows[i].split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);
			String row = "";
			for (int j = 0; j < header.length; ++j) {
				String value = cols[j].replaceAll("\\r", "");
				// Empty cells are left out, so that key is absent from the row's object.
				if (!value.equals("")) {
					String keyValue = quote(header[j]) + ":" + quote(value);
					if (j > 0) {
						row += ",";
					}
					row += keyValue;
				}
			}
			if (i > 1) {
				json += ",";
			}
			json += "{" + row + "}";
		}
		// Remove weird char
		json = "[" + json + "]";
		// The range from U+FEFF to U+FFFF includes the byte-order mark a file may start with.
		json = json.replaceAll("[\ufEFF-\uffff]", "");
		// A cell such as [1,2] was quoted to "[1,2]" by quote; removing those quotes turns it back
		// into a JSON array.
		json = json.replace("\"[", "[").replace("]\"", "]");
		return json;
	}

	static public String quote(String value) {
		// A value that already starts with a quote, such as a quoted CSV field, is kept as it is.
		if (value.startsWith("\"")) {
			return value;
		}
		return  "\"" + value + "\"";
	}

	static public String csvFileToJson(String filename) {
		return csvToJson(FileUtils.readInternalText(filename));
	}
}
