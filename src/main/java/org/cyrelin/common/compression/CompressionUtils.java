/*
 * Detects compressed data by its signature and opens files so that compressed content is
 * decompressed transparently, with an optional digest over the raw file bytes. All decompression
 * goes through one shared factory; detection depends on mark and reset, so every stream it reads
 * is buffered first. The deprecated output methods forward their arguments into the four-argument
 * addCompressionStream, which hands them to a fresh CompressionOutputStreamBuilder.
 */
package org.cyrelin.common.compression;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorStreamFactory;

/***********************************************************************************************************************
 *
 * Utility methods for compression. Not applicable to compressed archives!
 *
 **********************************************************************************************************************/
public abstract class CompressionUtils
{
    /**
     * Package-private so that CompressionOutputStreamBuilder uses the same 32 KiB default.
     */
    static final int DEFAULT_BUFFER = 32768;

    /**
     * The true flag makes the factory decompress until end of input, so concatenated compressed
     * members are read as one stream instead of stopping after the first.
     */
    private static CompressorStreamFactory streamFactory = new CompressorStreamFactory(true);

    /**
     * With this private constructor and the abstract modifier, the class cannot be instantiated
     * and is used only through its static methods.
     */
    private CompressionUtils()
    { }


    /**
     * A missing file returns false instead of throwing; other read errors still propagate as
     * IOException.
     */
    public static boolean isCompressed(File file) throws IOException
    {
        if (file == null)
            throw new IllegalArgumentException("file cannot be null");

        boolean compressed = false;

        // A 256-byte buffer is enough, because detection only peeks at the leading signature
        // bytes, and BufferedInputStream provides the mark support that the stream overload
        // requires.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file), 256))
        {
            compressed = isCompressed(in);
        }
        catch (FileNotFoundException e)
        {
            compressed = false;
        }

        return compressed;
    }

    public static boolean isCompressed(InputStream stream) throws IOException
    {
        if (stream == null)
            throw new IllegalArgumentException("stream cannot be null");

        // Detection reads the signature and then resets, so a stream without mark support is
        // refused up front rather than having its bytes consumed.
        if (! stream.markSupported())
            throw new IOException("mark/reset not supported on input stream of type " + stream.getClass().getName());

        boolean compressed = false;

        try
        {
            // Success alone means a known signature was found; closing stays with the caller.
            CompressorStreamFactory.detect(stream);
            compressed = true;
        }
        catch (CompressorException e)
        {
            // Ignore. May just be not compressed.
        }

        return compressed;
    }


    /**
     * Turns signed bytes into their unsigned int values.
     */
    private static int[] unsignedBytes(byte[] bytes)
    {
        // Maps each byte to 0..255, so -1 becomes 255, -128 becomes 128 and 127 stays 127.
        int[] ints = new int[bytes.length];

        for (int i = 0 ; i < bytes.length ; ++i)
            if (bytes[i] < 0)
                ints[i] = bytes[i] + 256;
            else
                ints[i] = bytes[i];

        return ints;
    }


    public static boolean isEmpty(File file) throws IOException
    {
        // File.length returns 0 for a missing file, so missing and zero-length files both count as
        // empty without being opened.
        boolean empty = (file.length() <= 0);

        if (! empty)
        {
            // Reads through the decompressing stream, so a compressed file with no payload has a
            // nonzero length on disk yet counts as empty when its first read returns -1.
            try (InputStream in = CompressionUtils.openInputStream(file))
            {
                empty = (in.read() < 0);
            }
            catch (FileNotFoundException e)
            {
                // Covers a file that disappears between the length check and the open.
                empty = true;
            }
        }

        return empty;
    }


    public static InputStream openInputStream(File file) throws IOException
    {
        return openInputStream(file, DEFAULT_BUFFER, null);
    }


    public static InputStream openInputStream(File file, int bufferSize) throws IOException
    {
        return openInputStream(file, bufferSize, null);
    }


    public static InputStream openInputStream(File file, MessageDigest digest) throws IOException
    {
        return openInputStream(file, DEFAULT_BUFFER, digest);
    }


    /**
     * Rejects a null file, while a missing file raises FileNotFoundException; a null digest skips
     * hashing.
     */
    public static InputStream openInputStream(File file, int bufferSize, MessageDigest digest) throws IOException
    {
        if (file == null)
            throw new IllegalArgumentException("file cannot be null");

        InputStream stream = new FileInputStream(file);

        // The digest sits below the buffer, so the detection's mark and reset pass each byte
        // through it once.
        if (digest != null)
            stream = new DigestInputStream(stream, digest);

        // The buffer supplies the mark and reset that the factory needs for detection; bufferSize
        // is passed through unchecked.
        stream = new BufferedInputStream(stream, bufferSize);

        try
        {
            // The factory detects the format from the signature; when none matches, the plain
            // buffered stream is returned, so uncompressed files read as they are.
            stream = streamFactory.createCompressorInputStream(stream);
        }
        catch (CompressorException e)
        {
            // Ignore. May just be not compressed.
        }

        return stream;
    }



    /**
     * Each deprecated overload fills in missing arguments (the default buffer, no compression, no
     * digest) and forwards to the four-argument version.
     */
    @Deprecated
    public static OutputStream openOutputStream(File file) throws IOException, CompressorException
    {
        return openOutputStream(file, DEFAULT_BUFFER, null, null);
    }


    @Deprecated
    public static OutputStream openOutputStream(File file, String compression) throws IOException, CompressorException
    {
        return openOutputStream(file, DEFAULT_BUFFER, compression, null);
    }


    @Deprecated
    public static OutputStream openOutputStream(File file, int bufferSize) throws IOException, CompressorException
    {
        return openOutputStream(file, bufferSize, null, null);
    }


    @Deprecated
    public static OutputStream openOutputStream(File file, int bufferSize, String compression) throws IOException, CompressorException
    {
        return openOutputStream(file, bufferSize, compression, null);
    }


    @Deprecated
    public static OutputStream openOutputStream(File file, String compression, MessageDigest digest) throws IOException, CompressorException
    {
        return openOutputStream(file, DEFAULT_BUFFER, compression, digest);
    }


    @Deprecated
    public static OutputStream openOutputStream(File file, int bufferSize, String compression, MessageDigest digest) throws IOException, CompressorException
    {
        if (file == null)
            throw new IllegalArgumentException("file cannot be null");

        // FileOutputStream creates the file or truncates an existing one before the compressor
        // chain is built on top of it.
        return addCompressionStream(new FileOutputStream(file), bufferSize, compression, digest);
    }


    @Deprecated
    public static OutputStream addCompressionStream(OutputStream out, String compression) throws CompressorException
    {
        return addCompressionStream(out, DEFAULT_BUFFER, compression, null);
    }


    @Deprecated
    public static OutputStream addCompressionStream(OutputStream out, int bufferSize, String compression) throws CompressorException
    {
        return addCompressionStream(out, bufferSize, compression, null);
    }


    @Deprecated
    public static OutputStream addCompressionStream(OutputStream out, String compression, MessageDigest digest) throws CompressorException
    {
        return addCompressionStream(out, DEFAULT_BUFFER, compression, digest);
    }


    @Deprecated
    public static OutputStream addCompressionStream(OutputStream out, int bufferSize, String compression, MessageDigest digest) throws CompressorException
    {
        // A new builder is used on each call, so the buffer is raised to at least 128 and the
        // compression level stays at the builder's default of 2.
        return CompressionOutputStreamBuilder.newInstance()
            .withBufferSize(bufferSize)
            .withCompressionMethod(compression)
            .addCompressionStream(out, digest);
    }
}
