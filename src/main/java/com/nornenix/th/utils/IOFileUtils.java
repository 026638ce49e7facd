/*
 * Creates temporary files whose names keep a given file's base name but take a chosen extension.
 */
package com.nornenix.th.utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

public class IOFileUtils {
    public static File createTmp(String name, String type) throws IOException {
        // For name "dir/report.pdf" and type "png", the prefix is "report" and the suffix ".png";
        // File.createTempFile rejects prefixes shorter than three characters.
        return File.createTempFile(FilenameUtils.getBaseName(name), "." + type);
    }
}
