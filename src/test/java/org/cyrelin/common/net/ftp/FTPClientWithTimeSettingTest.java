/*
 * Starts one real vsftpd process for the whole class on a free loopback port, then connects one
 * anonymous client and uploads four small files. Both tests share that server, client and files.
 * One test sets modification times and checks them both through the protocol and on the server's
 * disk. The other lists the folder through name, wildcard, parent-skipping and combined filters.
 * After all tests the client disconnects and the server process is stopped.
 */
package org.cyrelin.common.net.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.cyrelin.common.net.ftp.filter.AndFTPFileFilter;
import org.cyrelin.common.net.ftp.filter.NameFTPFileFilter;
import org.cyrelin.common.net.ftp.filter.NoParentFTPFileFilter;
import org.cyrelin.common.net.ftp.filter.OrFTPFileFilter;
import org.cyrelin.common.net.ftp.filter.WildcardFTPFileFilter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against vsftpd, started on a free loopback port with an anonymous, writable root.
 */
public class FTPClientWithTimeSettingTest
{
    @TempDir
    static File dir;

    private static Process vsftpd;
    /**
     * Shared by both tests, so any setting one test changes, such as listing hidden files, stays
     * in place for later tests.
     */
    private static FTPClientWithTimeSetting client;

    @BeforeAll
    static void startServer() throws Exception
    {
        int port;
        // Binding to port 0 has the system choose a free port, which is read and then released for
        // vsftpd.
        try(ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port = socket.getLocalPort();
        }
        // A folder of its own: vsftpd lists only world-readable entries to anonymous users, and
        // the temporary folder is private.
        File root = new File(dir, "root");
        // The returned value is ignored; vsftpd fails to serve if the folder is missing.
        root.mkdir();
        // The example's config, with this run's port and root.
        vsftpd = new ProcessBuilder("/usr/sbin/vsftpd", "example/vsftpd.conf", "-olisten_port=" + port,
            "-oanon_root=" + root).inheritIO().start();

        client = new FTPClientWithTimeSetting();
        // vsftpd needs a moment to start listening. The loop makes up to 51 attempts with 100 ms
        // between them, about five seconds in all.
        for(int i = 0 ; !client.isConnected() ; ++i)
        {
            try
            {
                client.connect("127.0.0.1", port);
            }
            catch(IOException e)
            {
                // On the last attempt the connection failure is thrown instead of waiting again.
                if(i == 50)
                {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        assertTrue(client.login("anonymous", ""));
        // Set before any transfer, so the client opens the data connections to the server.
        client.enterLocalPassiveMode();
        for(String name : List.of("run9.txt", "run10.txt", "notes.md", "image.png"))
        {
            // Two run files with numbers 9 and 10 for the sorting and wildcard checks, plus two
            // others that the filters must tell apart.
            assertTrue(client.storeFile(name, new ByteArrayInputStream(name.getBytes())));
        }
    }

    @AfterAll
    static void stopServer() throws Exception
    {
        // Guards against a failed start, which can leave the client null or not connected.
        if(client != null && client.isConnected())
        {
            client.disconnect();
        }
        if(vsftpd != null)
        {
            vsftpd.destroy();
            // Waits for the process to exit so it does not outlive the run.
            vsftpd.waitFor();
        }
    }

    @Test
    public void setsTheRemoteModificationTime() throws Exception
    {
        Date date = new Date(1000000000000L);
        assertTrue(client.setModificationTime("run9.txt", date));
        // The server reports fourteen digits, from year to second. The epoch case below shows the
        // value is in UTC.
        assertEquals("20010909014640", client.getModificationTime("run9.txt"));
        // The server wrote the time to the real file in the root folder, to the millisecond here.
        assertEquals(date.getTime(), new File(dir, "root/run9.txt").lastModified());

        // The String overload takes the client's own formatted form, so the formatter and the
        // server agree.
        assertTrue(client.setModificationTime("run10.txt", client.getTimeFormatter().format(new Date(0))));
        assertEquals("19700101000000", client.getModificationTime("run10.txt"));

        // An unknown file makes the call return false instead of throwing.
        assertFalse(client.setModificationTime("missing.txt", date));
    }

    @Test
    public void filtersListings() throws Exception
    {
        // "LIST -a" makes the server list "." and "..", which NoParent drops.
        client.setListHiddenFiles(true);
        // Exact-name matching keeps only the two entries that the hidden listing adds.
        assertEquals(List.of(".", ".."), names(new NameFTPFileFilter(".", "..")));
        assertEquals(List.of("run10.txt", "run9.txt"), names(new AndFTPFileFilter(NoParentFTPFileFilter.getInstance(),
            new WildcardFTPFileFilter("run*"))));
        // An entry is kept when either filter matches it, and the wildcard filter accepts any one
        // of its patterns.
        assertEquals(List.of("image.png", "notes.md"), names(new OrFTPFileFilter(new NameFTPFileFilter("notes.md"),
            new WildcardFTPFileFilter("*.png", "*.gif"))));
        assertEquals(List.of("image.png", "notes.md", "run10.txt", "run9.txt"), names(NoParentFTPFileFilter.INSTANCE));
        // No name is both notes.md and *.txt, so the And filter leaves nothing.
        assertEquals(List.of(), names(new AndFTPFileFilter(new NameFTPFileFilter("notes.md"), new WildcardFTPFileFilter("*.txt"))));
    }

    private static List<String> names(FTPFileFilter filter) throws IOException
    {
        // Plain string sorting, so run10.txt comes before run9.txt and the server's order does not
        // matter.
        return Arrays.stream(client.listFiles(".", filter)).map(FTPFile::getName).sorted().toList();
    }
}
