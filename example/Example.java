/*
 * Runs each helper in turn and prints what it gets: two numeric-aware sorts, then a gzip write and
 * read-back through one temporary file with SHA-256 digests taken on both sides, then the FTP
 * steps. The FTP part takes the host from the first argument and the port from the second. It
 * uploads first because setting a time and listing both need the files to be there.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.cyrelin.common.comparators.numericname.NumericAwareComparator;
import org.cyrelin.common.comparators.numericname.NumericalFilenameComparator;
import org.cyrelin.common.comparators.numericname.NumericalPathComparator;
import org.cyrelin.common.compression.CompressionOutputStreamBuilder;
import org.cyrelin.common.compression.CompressionUtils;
import org.cyrelin.common.net.ftp.FTPClientWithTimeSetting;
import org.cyrelin.common.net.ftp.filter.AndFTPFileFilter;
import org.cyrelin.common.net.ftp.filter.NoParentFTPFileFilter;
import org.cyrelin.common.net.ftp.filter.WildcardFTPFileFilter;

/**
 * Uses the library as a caller does. With an FTP host and port as arguments it also uploads two
 * files, sets one's modification time and lists them.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        List<String> names = new ArrayList<>(List.of("b/img10.png", "a\\img9.png", "img100.png", "img2.png"));
        // Ignores the folder part, whichever separator it uses, and compares digit runs by value,
        // so the names should print in the order img2, img9, img10, img100 with their folders
        // kept.
        names.sort(NumericalFilenameComparator.instance());
        System.out.println("sorted names: " + names);

        List<Path> paths = new ArrayList<>(List.of(Path.of("/x/ch11.txt"), Path.of("/y/ch2.txt")));
        // Only the file name counts, so ch2 under /y sorts before ch11 under /x.
        paths.sort(NumericalPathComparator.instance());
        System.out.println("sorted paths: " + paths);

        File file = File.createTempFile("example", ".gz");
        // The file is deleted when the JVM exits.
        file.deleteOnExit();
        MessageDigest written = MessageDigest.getInstance("SHA-256");
        // This digest sees the bytes that reach the file, which are the compressed ones. Closing
        // the stream finishes the gzip data before it is read back.
        try (OutputStream out = CompressionOutputStreamBuilder.newInstance().withCompressionMethod("gz")
                .addCompressionStream(new FileOutputStream(file), written))
        {
            out.write("hello, compressed world".getBytes(StandardCharsets.UTF_8));
        }
        MessageDigest read = MessageDigest.getInstance("SHA-256");
        // Detects the compression from the file and decompresses it. This digest also covers the
        // raw file bytes, so the two printed digests should be equal.
        try (InputStream in = CompressionUtils.openInputStream(file, read))
        {
            System.out.println("read back: " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        System.out.println("digest written: " + HexFormat.of().formatHex(written.digest()));
        System.out.println("digest read:    " + HexFormat.of().formatHex(read.digest()));

        // Only exactly two arguments turn on the FTP part, and Integer.parseInt throws if the port
        // is not numeric.
        if (args.length == 2)
        {
            FTPClientWithTimeSetting ftp = new FTPClientWithTimeSetting();
            ftp.connect(args[0], Integer.parseInt(args[1]));
            ftp.login("anonymous", "");
            // Passive mode has the client open each data connection to the server, which the
            // uploads and the listing use.
            ftp.enterLocalPassiveMode();
            for (String name : List.of("report9.txt", "report10.txt"))
                ftp.storeFile(name, new ByteArrayInputStream(name.getBytes(StandardCharsets.UTF_8)));
            // Prints whether the server accepted the new time.
            System.out.println("time set: " + ftp.setModificationTime("report9.txt", new Date(1000000000000L)));

            // Keeps only entries that pass both filters: not "." or "..", and a name that matches
            // report*.
            FTPFile[] files = ftp.listFiles(".", new AndFTPFileFilter(NoParentFTPFileFilter.INSTANCE,
                                                                      new WildcardFTPFileFilter("report*")));
            // The code does not rely on the server's order. The numeric-aware sort puts report9
            // before report10, where plain string order would not.
            Arrays.sort(files, Comparator.comparing(FTPFile::getName, NumericAwareComparator.tertiary()));
            for (FTPFile f : files)
                System.out.println(f.getName() + " " + ftp.getModificationTime(f.getName()));
            ftp.logout();
            ftp.disconnect();
        }
    }
}
