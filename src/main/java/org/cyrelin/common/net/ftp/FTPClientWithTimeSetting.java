package org.cyrelin.common.net.ftp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClientWithTimeSetting extends FTPClient
{
    protected final DateFormat ftpTimeFormat;


    public FTPClientWithTimeSetting()
    {
        super();

        // UTF-8 so that non-ASCII path names are sent as UTF-8 in commands.
        setCharset(StandardCharsets.UTF_8);

        // Fourteen-digit pattern, the form MDTM expects.
        ftpTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Pinned to GMT so the JVM's local zone never shifts the value sent.
        ftpTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT")); // UTC has the same time
    }


    /**
     * Sets the last modification time of a remote file.
     *
     * @param  pathname  The file to set the last modification time of.
     * @param  timeval   The formatted date to set the modification time to. This date is in the format
     *                   {@code YYYYMMDDhhmmss} and is assumed to be in GMT time zone.
     */
    public boolean setModificationTime(String pathname, String timeval) throws IOException
    {
        Objects.requireNonNull(pathname, "pathname cannot be null");
        Objects.requireNonNull(timeval, "timeval cannot be null");

        // MDTM with a time before the path sets the time rather than querying it; true only for a
        // 2xx reply.
        return FTPReply.isPositiveCompletion(sendCommand(FTPCmd.MDTM, timeval + ' ' + pathname));
    }


    /**
     * Sets the last modification time of a remote file.
     */
    public boolean setModificationTime(String pathname, Date time) throws IOException
    {
        // pathname is checked by the String overload.
        Objects.requireNonNull(time, "time cannot be null");

        return setModificationTime(pathname, ftpTimeFormat.format(time));
    }


    /**
     * Returns the same instance used for sending, so changing its pattern or zone changes what
     * setModificationTime sends.
     */
    public DateFormat getTimeFormatter()
    {
        return ftpTimeFormat;
    }
}
