/*
 * Cuts a source file into consecutive fixed-size blocks, ten megabytes unless setBlock changes it,
 * and writes each block to its own file. split works out the part count and each part's offset and
 * length. It then fills a SplitThread with those values plus the inherited source file, target
 * path, target name and suffix, and runs it. Parts are named by the target name or the source
 * name, then the suffix, a dot and an index counted from 0, which is the form Main.compose reads
 * back.
 */
package com.landevik.util.atom.split.impl;

import com.landevik.util.atom.SplitMod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

import org.apache.commons.io.FileUtils;

public class FixedBlockPartMod extends SplitMod{
    // 10MB
    private long block = 1024*1024*10;

    @Override
    public void split() {
        long length = this.getSrcFile().length();
        // Ceiling division: 25 MB gives 2.5, so 3 parts; an empty file gives 0 parts and writes
        // nothing.
        int count = (int)Math.ceil(length * 1.0 / block);
        System.out.println(String.format("file length[%s], part count[%s]", length, count));
        int byteSize;
        for(int i = 0;i < count;i++) {
            long skip = i * block;
            if(count == i + 1) {
                // The last part takes what is left, e.g. 25 MB minus a 20 MB skip leaves 5 MB;
                // when the length is an exact multiple it is a full block.
                byteSize = (int)(length - skip);
            }else{
                byteSize = (int)block;
            }

            SplitThread t = new SplitThread();
            t.setByteSize(byteSize);
            t.setFile(this.getSrcFile());
            t.setFileId(i);
            t.setTargetPath(this.getTargetPath());
            t.setTargetFileName(this.getTargetName());
            t.setSkip(skip);
            t.setSuffix(getTargetSuffix());
            // Parts are written one after another on this thread, so only one block is held in
            // memory and split returns once all parts are on disk.
            t.run();
        }
    }

    private class SplitThread extends Thread{
        private long skip;
        private int byteSize;
        private File file;
        private String targetPath;
        private String targetFileName;
        private int fileId;
        /**
         * This default is kept when setSuffix is given null.
         */
        private String suffix = ".part";

        @Override
        public void run() {
            try(RandomAccessFile fileAccess = new RandomAccessFile(this.file, "r")){
                fileAccess.seek(skip);
                // Without a target name, the part is named after the source file.
                String fileName = targetFileName == null? file.getName() : targetFileName;
                byte[] bucket = new byte[byteSize];
                // readFully keeps reading until the buffer is full and throws EOFException if the
                // file ends first.
                fileAccess.readFully(bucket);
                FileUtils.writeByteArrayToFile(new File(this.targetPath, fileName + suffix + "." + fileId), bucket);
            }catch(FileNotFoundException e) {
                // run cannot declare checked exceptions, so failures are rethrown unchecked and
                // stop split.
                throw new UncheckedIOException(e);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public long getSkip() {
            return skip;
        }

        public void setSkip(long skip) {
            this.skip = skip;
        }

        public int getByteSize() {
            return byteSize;
        }

        public void setByteSize(int byteSize) {
            this.byteSize = byteSize;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }

        public String getTargetFileName() {
            return targetFileName;
        }

        public void setTargetFileName(String targetFileName) {
            this.targetFileName = targetFileName;
        }

        public int getFileId() {
            return fileId;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            if(suffix != null)
                this.suffix = suffix;
        }
    }

    public long getBlock() {
        return block;
    }

    /**
     * The block size must fit in an int, since each part is read into a single byte array, and it
     * must be set before split.
     */
    public void setBlock(long block) {
        this.block = block;
    }
}
