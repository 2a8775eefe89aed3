/*
 * Filters directory entries by a mode fixed at construction: 0 accepts regular files, 1 accepts
 * subdirectories, and any other mode requires the whole file name to match the pattern, which must
 * then be a Pattern.
 */
package site.files;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public final class NameFilter implements FilenameFilter {

    public final int mode;
    public final Object pattern;


    public NameFilter(Object pattern, int mode) {
        this.mode = mode;
        this.pattern = pattern;
    }


    @Override
    public final boolean accept(File dir, String filename) {

        switch (mode) {
            case 0: return new File(dir, filename).isFile();
            case 1: return new File(dir, filename).isDirectory();
            default:
                return ((Pattern) pattern).matcher(filename).matches();
        }
    }
}
