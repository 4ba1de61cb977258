/*
 * Combines FTP file filters so that a file is accepted when any wrapped filter accepts it,
 * checking them in order and stopping at the first acceptance.
 */
package org.cyrelin.common.net.ftp.filter;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

public class OrFTPFileFilter implements FTPFileFilter
{
    private FTPFileFilter[] filters;

    public OrFTPFileFilter(FTPFileFilter ... filters)
    {
        this.filters = filters.clone();
    }

    @Override
    public boolean accept(FTPFile file)
    {
        // With no filters this accepts everything, where the any-match loop alone would reject
        // every file.
        if(filters.length == 0)
        {
            return true;
        }
        else
        {
            for(FTPFileFilter filter : filters)
            {
                if(filter.accept(file))
                {
                    return true;
                }
            }
            return false;
        }
    }
}
