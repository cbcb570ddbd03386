/*
 * Two stateless helpers, a first-match regex lookup and an append-only text writer; users create
 * their own instance.
 */
package com.view;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the wall: a regex look-up and the records it keeps in files.
 */
public class FileStore {

	/** The given group of the first match of the pattern in the text, or null when none matches. */
	public String findGroup(String text, String pattern, int group) {
		// The pattern is compiled on every call; a group index beyond the pattern's groups throws
		// instead of returning null.
		Matcher matcher = Pattern.compile(pattern).matcher(text);
		return matcher.find() ? matcher.group(group) : null;
	}

	/** Appends the text to the file, making the file and its folders when they are missing. */
	public void writeFile(String path, String text) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		// Append mode, so repeated writes add up in the file instead of replacing it.
		FileWriter writer = new FileWriter(file, true);
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}
}
