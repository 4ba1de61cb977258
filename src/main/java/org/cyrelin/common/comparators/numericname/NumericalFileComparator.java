package org.cyrelin.common.comparators.numericname;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.collections4.comparators.NullComparator;

/***********************************************************************************************************************
 *
 * Comparator that tries to sort files by comparing parts of the file name splitting on digits and comparing runs of
 * digits as integers.
 *
 **********************************************************************************************************************/
public class NumericalFileComparator implements Comparator<File>, Serializable
{
    /**
     * NullComparator's single-argument form sorts null Files after all others; the plain class
     * dereferences its arguments and fails on null.
     */
    public static final Comparator<File> INSTANCE = new NullComparator<File>(new NumericalFileComparator());

    private static final long serialVersionUID = -5976360642958764894L;

    private Comparator<String> nameComparator = new NumericalFilenameComparator();

    public static Comparator<File> instance()
    {
        return INSTANCE;
    }

    @Override
    public int compare(File f1, File f2)
    {
        // Only the last name element is compared, so equal names in different directories compare
        // as 0.
        return nameComparator.compare(f1.getName(), f2.getName());
    }
}
