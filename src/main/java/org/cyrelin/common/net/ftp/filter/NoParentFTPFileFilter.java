/*
 * Rejects null files and the directory entries named . and .., and passes every other FTP listing
 * entry; one shared instance can serve all callers because it holds no state.
 */
package org.cyrelin.common.net.ftp.filter;

import java.io.Serializable;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

public class NoParentFTPFileFilter implements FTPFileFilter, Serializable
{
    private static final long serialVersionUID = 2730148486514592019L;

    public static final FTPFileFilter INSTANCE = new NoParentFTPFileFilter();


    public static final FTPFileFilter getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean accept(FTPFile file)
    {
        if(file == null)
        {
            return false;
        }
        else switch(file.getName())
        {
            // Only these exact names are rejected, so an entry named ... is still accepted.
            case ".":
            case "..":
                return false;

                default:
                    return true;
        }
    }
}
