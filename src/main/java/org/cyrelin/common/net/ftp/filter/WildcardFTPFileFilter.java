/*
 * Adapts the Commons IO wildcard filter to FTP listings: constructors hand one or more patterns
 * and an optional case sensitivity to the parent, and accept tests an FTPFile's name against those
 * patterns.
 */
package org.cyrelin.common.net.ftp.filter;

import java.util.List;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;

public class WildcardFTPFileFilter extends WildcardFileFilter implements FTPFileFilter
{
    private static final long serialVersionUID = 8147761539994567596L;

    public WildcardFTPFileFilter(String wildcard)
    {
        super(wildcard);
    }

    public WildcardFTPFileFilter(String ... wildcards)
    {
        super(wildcards);
    }

    public WildcardFTPFileFilter(List<String> wildcards)
    {
        super(wildcards);
    }

    public WildcardFTPFileFilter(String wildcard, IOCase caseSensitivity)
    {
        super(wildcard, caseSensitivity);
    }

    public WildcardFTPFileFilter(String[] wildcards, IOCase caseSensitivity)
    {
        super(wildcards, caseSensitivity);
    }

    public WildcardFTPFileFilter(List<String> wildcards, IOCase caseSensitivity)
    {
        super(wildcards, caseSensitivity);
    }

    @Override
    public boolean accept(FTPFile file)
    {
        // Null files are rejected; the parent's check gets a null directory and the entry name, so
        // a pattern such as *.txt accepts an entry named report.txt.
        return file != null && accept(null, file.getName());
    }
}
