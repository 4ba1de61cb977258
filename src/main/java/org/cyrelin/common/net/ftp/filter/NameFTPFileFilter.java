/*
 * Adapts the Commons IO name filter to FTP listings: each constructor passes its names and
 * optional case sensitivity to the parent, and accept matches an FTPFile's name against them.
 */
package org.cyrelin.common.net.ftp.filter;

import java.util.List;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

public class NameFTPFileFilter extends NameFileFilter implements FTPFileFilter
{
    private static final long serialVersionUID = -6881459753381613891L;

    public NameFTPFileFilter(String name)
    {
        super(name);
    }

    public NameFTPFileFilter(List<String> names)
    {
        super(names);
    }

    public NameFTPFileFilter(String ... names)
    {
        super(names);
    }

    public NameFTPFileFilter(String name, IOCase caseSensitivity)
    {
        super(name, caseSensitivity);
    }

    public NameFTPFileFilter(List<String> names, IOCase caseSensitivity)
    {
        super(names, caseSensitivity);
    }

    public NameFTPFileFilter(String[] names, IOCase caseSensitivity)
    {
        super(names, caseSensitivity);
    }

    @Override
    public boolean accept(FTPFile file)
    {
        // A null file is rejected; otherwise the parent's name check gets a null directory and the
        // entry's name, so matching depends on the name string alone.
        return file != null && accept(null, file.getName());
    }
}
