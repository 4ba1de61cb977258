package org.cyrelin.common.comparators.numericname;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Path;
import java.util.Comparator;

import org.apache.commons.collections4.comparators.NullComparator;

/***********************************************************************************************************************
 *
 * Comparator that tries to sort paths by comparing parts of the file name splitting on digits and comparing runs of
 * digits as integers.
 *
 **********************************************************************************************************************/
public class NumericalPathComparator implements Comparator<Path>, Serializable
{
    /**
     * Wrapped so null Paths sort after all others instead of failing.
     */
    public static final Comparator<Path> INSTANCE = new NullComparator<Path>(new NumericalPathComparator());

    private static final long serialVersionUID = -5976360642958764894L;

    private Comparator<File> fileComparator = new NumericalFileComparator();

    public static Comparator<Path> instance()
    {
        return INSTANCE;
    }

    @Override
    public int compare(Path p1, Path p2)
    {
        // Path.toFile throws UnsupportedOperationException for paths outside the default file
        // system. Only the final name element takes part in the comparison.
        return fileComparator.compare(p1.toFile(), p2.toFile());
    }
}
