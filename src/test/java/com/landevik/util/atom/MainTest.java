/*
 * Exercises the split and compose command-line paths and a directly configured fixed-block
 * splitter against real files in a JUnit temporary directory. Each test builds its inputs, runs
 * the code, then reads the produced files back byte for byte to check part sizes, part naming and
 * join order.
 */
package com.landevik.util.atom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.landevik.util.atom.split.impl.FixedBlockPartMod;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path tmp;

    @Test
    void splitWritesTenMegabytePartsAndARemainder() throws Exception {
        // Ten MiB plus 5 bytes, so splitting at 10 MiB yields one full part and a 5-byte
        // remainder; the fixed seed keeps the content repeatable.
        byte[] data = new byte[1024 * 1024 * 10 + 5];
        new Random(1).nextBytes(data);
        File source = write("data.bin", data);
        File parts = Files.createDirectory(tmp.resolve("parts")).toFile();

        Main.main(new String[]{"split", source.getPath(), parts.getPath()});

        // Exactly two entries are expected: "data.bin.part.0" holding the first 10 MiB and
        // "data.bin.part.1" holding the last 5 bytes.
        assertEquals(2, parts.list().length);
        assertArrayEquals(Arrays.copyOf(data, 1024 * 1024 * 10), read(parts, "data.bin.part.0"));
        assertArrayEquals(Arrays.copyOfRange(data, 1024 * 1024 * 10, data.length), read(parts, "data.bin.part.1"));
    }

    @Test
    void composeJoinsPartsInNumericOrder() throws Exception {
        File parts = Files.createDirectory(tmp.resolve("parts")).toFile();
        StringBuilder expected = new StringBuilder();
        // Indices run to 10 so a plain string sort would place "x.part.10" between 1 and 2; the
        // expected text follows numeric order instead.
        for (int i = 0; i <= 10; i++) {
            Files.write(new File(parts, "x.part." + i).toPath(), (i + ";").getBytes(StandardCharsets.UTF_8));
            expected.append(i).append(';');
        }
        // A stale "x" already exists, so the exact-match assertion only passes if compose replaces
        // the file rather than appending to it.
        write("x", "old".getBytes(StandardCharsets.UTF_8));

        Main.main(new String[]{"compose", parts.getPath(), "x.part", "x", tmp.toString()});

        assertEquals(expected.toString(), new String(read(tmp.toFile(), "x"), StandardCharsets.UTF_8));
    }

    @Test
    void splitAndComposeRules() throws Exception {
        File empty = Files.createDirectory(tmp.resolve("empty")).toFile();
        // A zero-byte source must produce no part files at all, not one empty part.
        Main.split(write("empty.bin", new byte[0]).getPath(), empty.getPath());
        assertEquals(0, empty.list().length);

        File parts = Files.createDirectory(tmp.resolve("parts")).toFile();
        FixedBlockPartMod mod = new FixedBlockPartMod();
        // A 4-byte block over the 10-byte "abcdefghij" gives parts of 4, 4 and 2 bytes, each named
        // target name, then suffix, then "." and its index.
        mod.setBlock(4);
        mod.setSrcFile(write("src.bin", "abcdefghij".getBytes(StandardCharsets.UTF_8)));
        mod.setTargetPath(parts.getPath());
        mod.setTargetName("out");
        mod.setTargetSuffix(".p");
        mod.split();
        assertEquals("abcd", new String(read(parts, "out.p.0"), StandardCharsets.UTF_8));
        assertEquals("efgh", new String(read(parts, "out.p.1"), StandardCharsets.UTF_8));
        assertEquals("ij", new String(read(parts, "out.p.2"), StandardCharsets.UTF_8));
    }

    private File write(String name, byte[] data) throws IOException {
        return Files.write(tmp.resolve(name), data).toFile();
    }

    private static byte[] read(File dir, String name) throws IOException {
        return Files.readAllBytes(new File(dir, name).toPath());
    }
}
