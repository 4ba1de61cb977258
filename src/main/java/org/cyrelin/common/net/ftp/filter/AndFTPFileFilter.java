/*
 * Combines FTP file filters so that a file is accepted only when every wrapped filter accepts it,
 * stopping at the first rejection.
 */
package org.cyrelin.common.net.ftp.filter;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

public class AndFTPFileFilter implements FTPFileFilter
{
    private FTPFileFilter[] filters;

    public AndFTPFileFilter(FTPFileFilter ... filters)
    {
        this.filters = filters.clone();
    }

    @Override
    public boolean accept(FTPFile file)
    {
        // An empty filter list accepts every file.
        for(FTPFileFilter filter : filters)
        {
            if(!filter.accept(file))
            {
                return false;
            }
        }
        return true;
    }
}
