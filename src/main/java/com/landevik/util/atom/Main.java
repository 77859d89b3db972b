/*
 * Command-line tool that cuts one file into numbered part files or joins such parts back into one
 * file. The first argument picks the mode: "split" takes a source file and a target directory and
 * hands them to FixedBlockPartMod. Any other value takes a parts folder, a name prefix, a target
 * file name and a target directory, and concatenates the matching parts in numeric order.
 */
package com.landevik.util.atom;

import com.landevik.util.atom.split.impl.FixedBlockPartMod;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class Main {

    public static void main(String[] args) throws IOException {
        // Any value other than "split" selects compose, which needs four more arguments.
        String action = args[0];
        if("split".equals(action)) {
            String filePath = args[1];
            String targetPath = args[2];
            split(filePath, targetPath);
        }else{
            String sourceFilePath = args[1];
            String sourceFileName = args[2];
            String targetFileName = args[3];
            String targetPath = args[4];
            compose(sourceFilePath, sourceFileName, targetFileName, targetPath);
        }
    }

    public static void compose(String sourceFilePath, String sourceFileNamePreffix, String targetFileName, String targetPath) throws IOException {

        File folder = new File(sourceFilePath);
        File[] parts = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // A part must start with the prefix and end in a dot and digits, such as
                // "data.bin.part.3" for prefix "data.bin".
                return pathname.getName().startsWith(sourceFileNamePreffix) && pathname.getName().matches(".*\\.\\d+");
            }
        });
        List<File> fileList = Arrays.asList(parts);
        // Parts are ordered by the integer after the last dot, so ".10" follows ".9" rather than
        // ".1". Files matching the prefix but not ending in such a number are left out above.
        fileList.sort(new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                int partId1 = Integer.parseInt(o1.getName().substring(o1.getName().lastIndexOf(".") + 1));
                int partId2 = Integer.parseInt(o2.getName().substring(o2.getName().lastIndexOf(".") + 1));
                // Gives ascending order: parts 2 and 10 give -8, so part 2 comes first.
                return partId1 - partId2;
            }
        });

        File target = new File(targetPath, targetFileName);
        // The first part replaces whatever the target file held; the others are appended.
        boolean append = false;
        for (File f : fileList) {
            // Each part is read whole into memory before it is written.
            FileUtils.writeByteArrayToFile(target, FileUtils.readFileToByteArray(f), append);
            append = true;
        }
    }

    public static void split(String filePath, String targetPath) {
        FixedBlockPartMod mod = new FixedBlockPartMod();
        mod.setSrcFile(new File(filePath));
        mod.setTargetPath(targetPath);
        mod.split();
    }
}
