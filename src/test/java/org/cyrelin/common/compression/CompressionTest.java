/*
 * Round-trips a fixed text through each compression setting and checks the helpers that read,
 * detect and size files. Each write goes through the builder with a SHA-256 digest attached, and
 * the file is hashed again to prove the digest saw exactly the bytes on disk. Reads decompress, or
 * pass plain files through unchanged, and their digest must also equal the file's hash. Detection
 * is checked on files and on streams, where it must peek without consuming bytes. Emptiness is
 * judged on the decompressed content, not the file length.
 */
package org.cyrelin.common.compression;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CompressionTest
{
    /**
     * Repeated text, so every method has something to compress.
     */
    private static final String TEXT = "plain text here, plain text here, plain text here\n";

    /**
     * A fresh folder for each test, so file names do not clash between tests.
     */
    @TempDir
    File dir;

    private static MessageDigest sha256() throws NoSuchAlgorithmException
    {
        return MessageDigest.getInstance("SHA-256");
    }

    /**
     * Hashes the whole file from disk, as the reference that both write and read digests must
     * equal.
     */
    private static byte[] sha256(File file) throws Exception
    {
        return sha256().digest(Files.readAllBytes(file.toPath()));
    }

    /** Writes TEXT through the builder and checks the write digest against the file's bytes. */
    private File write(String name, String method, int level) throws Exception
    {
        File file = new File(dir, name);
        MessageDigest digest = sha256();
        try (OutputStream out = CompressionOutputStreamBuilder.newInstance().withCompressionMethod(method)
                .withCompressionLevel(level).addCompressionStream(new FileOutputStream(file), digest))
        {
            out.write(TEXT.getBytes(StandardCharsets.UTF_8));
        }
        // Equality proves the attached digest saw the compressed bytes that reached the file, not
        // the plain text. The method name labels any failure.
        assertArrayEquals(sha256(file), digest.digest(), method);
        return file;
    }

    private static String read(InputStream in) throws IOException
    {
        // The stream passed in is closed here, even when reading fails.
        try (in)
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void writesCompressedDataWithADigestOfTheBytesWritten() throws Exception
    {
        // "XZ" in upper case sits beside "xz" used later, so names are matched regardless of case.
        // The blank name writes the text uncompressed.
        for (String method : new String[] { "gz", "XZ", "deflate", "bzip2", " " })
        {
            // Trimming turns the blank method into the file name ".out".
            File file = write(method.trim() + ".out", method, 9);
            assertEquals(TEXT, read(CompressionUtils.openInputStream(file)), method);
            // Only the blank method should leave a file that is not detected as compressed.
            assertEquals(! method.isBlank(), CompressionUtils.isCompressed(file), method);
        }

        // The deprecated forms build the same chain.
        File old = new File(dir, "old.gz");
        try (OutputStream out = CompressionUtils.openOutputStream(old, 16, "gz"))
        {
            out.write(TEXT.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(TEXT, read(CompressionUtils.openInputStream(old)));
        // A null file is rejected with IllegalArgumentException instead of a NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> CompressionUtils.openOutputStream(null));
    }

    @Test
    public void readsCompressedOrPlainFilesWithADigestOfTheFile() throws Exception
    {
        File plain = new File(dir, "plain.txt");
        Files.writeString(plain.toPath(), TEXT);

        // Two compressed files and one plain file all go through the same read path.
        for (File file : new File[] { write("read.gz", "gz", 2), write("read.xz", "xz", 2), plain })
        {
            MessageDigest digest = sha256();
            assertEquals(TEXT, read(CompressionUtils.openInputStream(file, 64, digest)), file.getName());
            // The read digest covers the raw file bytes, compressed or not, and not the
            // decompressed text.
            assertArrayEquals(sha256(file), digest.digest(), file.getName());
        }
        assertThrows(IllegalArgumentException.class, () -> CompressionUtils.openInputStream(null));
    }

    @Test
    public void tellsWhetherDataIsCompressed() throws Exception
    {
        File gz = write("detect.gz", "gz", 2);
        File plain = new File(dir, "detect.txt");
        Files.writeString(plain.toPath(), TEXT);

        assertTrue(CompressionUtils.isCompressed(gz));
        assertFalse(CompressionUtils.isCompressed(plain));
        // A missing file reports false instead of throwing.
        assertFalse(CompressionUtils.isCompressed(new File(dir, "missing.gz")));
        assertThrows(IllegalArgumentException.class, () -> CompressionUtils.isCompressed((File) null));

        // Detection leaves every byte in the stream.
        byte[] bytes = Files.readAllBytes(gz.toPath());
        // BufferedInputStream supports mark and reset, which detection needs in order to look
        // ahead and then rewind.
        InputStream in = new BufferedInputStream(new ByteArrayInputStream(bytes));
        assertTrue(CompressionUtils.isCompressed(in));
        // Every byte, including the peeked header, must still be readable after detection.
        assertArrayEquals(bytes, in.readAllBytes());

        // A stream that cannot mark makes detection fail with IOException.
        assertThrows(IOException.class, () -> CompressionUtils.isCompressed(new ByteArrayInputStream(bytes) {
            @Override
            public boolean markSupported()
            {
                return false;
            }
        }));
    }

    @Test
    public void tellsWhetherAFileIsEmpty() throws Exception
    {
        File zero = new File(dir, "zero.txt");
        Files.write(zero.toPath(), new byte[0]);
        File emptyGz = new File(dir, "empty.gz");
        // Closing with nothing written still writes gzip framing, so the file is not zero bytes
        // long.
        CompressionOutputStreamBuilder.newInstance().withCompressionMethod("gz")
                .addCompressionStream(new FileOutputStream(emptyGz)).close();

        assertTrue(CompressionUtils.isEmpty(zero));
        assertTrue(emptyGz.length() > 0);
        // The file has bytes, but it is empty because it decompresses to nothing.
        assertTrue(CompressionUtils.isEmpty(emptyGz));
        // A missing file counts as empty.
        assertTrue(CompressionUtils.isEmpty(new File(dir, "missing.txt")));
        assertFalse(CompressionUtils.isEmpty(write("full.gz", "gz", 2)));
    }
}
