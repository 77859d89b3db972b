/*
 * Defines the shared configuration for file-splitting strategies: a source file plus a target
 * directory, base name and suffix, each set through its setter before a subclass's split() reads
 * them. Nothing here validates or defaults these values.
 */
package com.landevik.util.atom;

import java.io.File;

public abstract class SplitMod {
    private File srcFile;
    private String targetPath;
    private String targetName;
    private String targetSuffix;

    /**
     * Takes no arguments and returns nothing, so an implementation reads its input and output
     * settings from the fields above and writes its parts as a side effect.
     */
    public abstract void split();

    public File getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(File srcFile) {
        this.srcFile = srcFile;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetSuffix() {
        return targetSuffix;
    }

    public void setTargetSuffix(String targetSuffix) {
        this.targetSuffix = targetSuffix;
    }
}
