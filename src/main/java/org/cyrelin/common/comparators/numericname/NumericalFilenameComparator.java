package org.cyrelin.common.comparators.numericname;

import java.util.Comparator;

import org.apache.commons.io.FilenameUtils;

/***********************************************************************************************************************
 *
 * Comparator that tries to sort filenames by comparing parts of the file name splitting on digits and comparing runs
 * of digits as integers. It ignores the path.
 *
 **********************************************************************************************************************/
public class NumericalFilenameComparator extends NumericAwareComparator
{
    public static final Comparator<String> INSTANCE = new NumericalFilenameComparator();

    private static final long serialVersionUID = 8329011934471979100L;

    public static Comparator<String> instance()
    {
        return INSTANCE;
    }

    @Override
    public int compare(String n1, String n2)
    {
        // FilenameUtils.getName strips everything up to the last '/' or '\\', so "a/x2" against
        // "b\\x10" compares "x2" with "x10" and sorts it first.
        return super.compare(FilenameUtils.getName(n1), FilenameUtils.getName(n2));
    }
}
