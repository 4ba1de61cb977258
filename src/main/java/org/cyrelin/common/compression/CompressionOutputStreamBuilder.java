/*
 * Builds a chain of output streams around a caller's stream, set up with fluent setters that each
 * return the same builder. The chain puts a buffer next to the target, then an optional digest,
 * then an optional compressor on top. Bytes written to the result are therefore compressed first
 * and hashed after compression. Settings stay on the builder, so one configured instance can wrap
 * several streams in turn.
 */
package org.cyrelin.common.compression;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;

import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.commons.compress.compressors.deflate.DeflateCompressorOutputStream;
import org.apache.commons.compress.compressors.deflate.DeflateParameters;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipParameters;
import org.apache.commons.compress.compressors.xz.XZCompressorOutputStream;
import org.apache.commons.lang3.StringUtils;

public class CompressionOutputStreamBuilder
{
    /**
     * Shares the utility class's 32768-byte default; withBufferSize raises anything smaller than
     * 128 to 128, so 64 becomes 128.
     */
    private int bufferSize = CompressionUtils.DEFAULT_BUFFER;
    private String compression;
    /**
     * Used by gzip, xz and deflate only; withCompressionLevel clamps into 0..9, so 12 becomes 9
     * and -1 becomes 0.
     */
    private int compressionLevel = 2;
    private CompressorStreamFactory streamFactory = new CompressorStreamFactory(true);


    public static CompressionOutputStreamBuilder newInstance()
    {
        return new CompressionOutputStreamBuilder();
    }

    public CompressionOutputStreamBuilder withBufferSize(int bufferSize)
    {
        this.bufferSize = Math.max(128, bufferSize);
        return this;
    }

    public CompressionOutputStreamBuilder withCompressionMethod(String method)
    {
        // Null becomes the empty string, so null, empty or blank names leave the stream
        // uncompressed.
        compression = StringUtils.trimToEmpty(method);
        return this;
    }

    public CompressionOutputStreamBuilder withCompressionLevel(int level)
    {
        compressionLevel = Math.max(0, Math.min(9, level));
        return this;
    }

    public OutputStream addCompressionStream(OutputStream out) throws CompressorException
    {
        return addCompressionStream(out, null);
    }

    /**
     * Rejects a null target with IllegalArgumentException; a null digest skips hashing.
     */
    public OutputStream addCompressionStream(OutputStream out, MessageDigest digest) throws CompressorException
    {
        OutputStream stream = out;

        if (stream == null)
            throw new IllegalArgumentException("out cannot be null");

        // An already buffered target is reused as it is, so bufferSize is then ignored and no
        // second buffer is stacked.
        if (! (stream instanceof BufferedOutputStream))
            stream = new BufferedOutputStream(stream, bufferSize);

        // Placed under the compressor, so the digest is computed over the compressed bytes that
        // reach the target.
        if (digest != null)
            stream = new DigestOutputStream(stream, digest);

        if (StringUtils.isNotBlank(compression))
        {
            try
            {
                // These three names are matched in lower case, so "GZ" selects gzip; any other
                // name goes to the factory exactly as trimmed.
                switch (compression.toLowerCase()) {
                    case CompressorStreamFactory.GZIP: {
                        GzipParameters gzip = new GzipParameters();
                        gzip.setCompressionLevel(compressionLevel);
                        stream = new GzipCompressorOutputStream(stream, gzip);
                        break;
                    }
                    case CompressorStreamFactory.XZ: {
                        // The clamped level is passed straight to xz as its preset.
                        stream = new XZCompressorOutputStream(stream, compressionLevel);
                        break;
                    }
                    case CompressorStreamFactory.DEFLATE: {
                        DeflateParameters deflate = new DeflateParameters();
                        deflate.setCompressionLevel(compressionLevel);
                        stream = new DeflateCompressorOutputStream(stream, deflate);
                        break;
                    }
                    default:
                        // Other formats use the factory's default settings, so compressionLevel
                        // has no effect here; an unknown name raises CompressorException from the
                        // factory.
                        stream = streamFactory.createCompressorOutputStream(compression, stream);
                }
            }
            catch (IOException e)
            {
                // I/O failures while building a compressor, such as writing its header, are
                // reported as CompressorException, so callers handle a single exception type.
                throw new CompressorException("Could not create CompressorOutputStream", e);
            }
        }

        return stream;
    }

}
