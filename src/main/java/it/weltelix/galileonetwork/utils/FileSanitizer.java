package it.weltelix.galileonetwork.utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Class to sanitize files whose path contains a '?': the file is moved on disc
 * to the path with everything from the first '?' on removed.
 *
 */
public class FileSanitizer {

    /**
     * Moves f only when its absolute path contains a '?'; otherwise does nothing. A failed move is
     * printed and swallowed, so callers get no signal.
     */
    public static void sanitize(File f) {
        String path=f.getAbsolutePath();
        System.out.println(path);
        if(path.contains("?")) {
            // Everything from the first '?' on is dropped, e.g. "/a/b.jpg?v=2" becomes "/a/b.jpg".
            String p=StringUtils.substringBefore(path, "?");
            File f1=new File(p);
            System.out.println("-> moving to "+p);
            try {
                FileUtils.moveFile(f,f1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
