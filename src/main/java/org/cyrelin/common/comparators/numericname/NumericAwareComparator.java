package org.cyrelin.common.comparators.numericname;

import com.dzone.Splitter;

import java.io.Serializable;
import java.math.BigInteger;
import java.text.Collator;
import java.util.Comparator;
import java.util.regex.Pattern;

/***********************************************************************************************************************
 *
 * Comparator that tries to sort Strings by comparing parts of the name between runs of digits as text and comparing
 * runs of digits as integers.
 *
 **********************************************************************************************************************/
public class NumericAwareComparator implements Comparator<String>, Serializable
{
    /**
     * Creates a new instance performing no checks of either case or accents in the non-numeric parts of the string.
     */
    public static final Comparator<String> PRIMARY = new NumericAwareComparator(Collator.PRIMARY);
    /**
     * Creates a new instance performing checks of accents but not case in the non-numeric parts of the string.
     */
    public static final Comparator<String> SECONDARY = new NumericAwareComparator(Collator.SECONDARY);
    /**
     * Creates a new instance performing checks of both case and accents in the non-numeric parts of the string.
     * This is the default.
     */
    public static final Comparator<String> TERTIARY = new NumericAwareComparator(Collator.TERTIARY);
    /**
     * Creates a new instance returning 0 for strings <em>that are identical</em> in the non-numeric parts
     * of the string, which may <strong>not</strong> be when using {@link Collator} as the basis for
     * string comparison. (See, for example, the caveat in {@link Collator#compare(String, String)}.)
     */
    public static final Comparator<String> IDENTICAL = new NumericAwareComparator(Collator.IDENTICAL);
    /**
     * A default instance of the comparator that uses the tertiary comparison strength (i.e. sensitive
     * to both case and accent of non-numeric strings).
     *
     * @deprecated to be removed
     */
    @Deprecated
    public static final Comparator<String> INSTANCE = TERTIARY;

    /**
     * Get an instance performing no checks of either case or accents in the non-numeric parts of the string.
     *
     * @returns a <code>NumericAwareComparator</code>.
     */
    public static Comparator<String> primary()
    {
        return PRIMARY;
    }

    /**
     * Get an instance performing checks of accents but not case in the non-numeric parts of the string.
     *
     * @returns a <code>NumericAwareComparator</code>.
     */
    public static Comparator<String> secondary()
    {
        return SECONDARY;
    }

    /**
     * Get a default instance performing checks of both case and accents in the non-numeric parts of the string.
     * This is the default.
     *
     * @returns a <code>NumericAwareComparator</code>.
     */
    public static Comparator<String> tertiary()
    {
        return TERTIARY;
    }

    /**
     * Get an instance returning 0 only for strings <a href="https://www.unicode.org/reports/tr10/#Definitions">that
     * are identical</a> in the non-numeric parts of the string, which may <strong>not</strong> be when using
     * {@link Collator} as the basis for string comparison. (See, for example, the caveat in
     * {@link Collator#compare(String, String)}.)
     *
     * @returns a <code>NumericAwareComparator</code>.
     */
    public static Comparator<String> identical()
    {
        return IDENTICAL;
    }


    /**
     * A default instance of the comparator that uses the tertiary comparison strength (i.e. sensitive
     * to both case and accent of non-numeric strings).
     *
     * @deprecated to be removed; use {@link #tertiary()} instead
     */
    @Deprecated
    public static Comparator<String> instance()
    {
        return INSTANCE;
    }


    private static final long serialVersionUID = 8678162126138677369L;

    /**
     * Substitutes the same regex into a lookbehind and a lookahead, so a split breaks before and
     * after each match without consuming it.
     */
    private static final String WITH_DELIMITER = "((?<=%1$s)|(?=%1$s))";

    // These would not be serialised anyway so no problems causing by making them static.
    private static Pattern splitPattern = Pattern.compile(String.format(WITH_DELIMITER, "\\d++"));
    private static Splitter splitter = new Splitter("\\d+", true);

    private final Collator nonNumericComparator;


    public NumericAwareComparator()
    {
        this(Collator.TERTIARY);
    }


    public NumericAwareComparator(int strength)
    {
        // Collator.getInstance uses the default locale when the instance is built, so the shared
        // static instances keep the locale in force at class load.
        nonNumericComparator = Collator.getInstance();
        nonNumericComparator.setStrength(strength);
    }


    /**
     * Parts are compared pairwise, as integers when both parse and as collated text otherwise;
     * ties go to the string with fewer parts.
     */
    @Override
    public int compare(String n1, String n2)
    {
        String[] n1parts = splitter.split(n1);
        String[] n2parts = splitter.split(n2);

        int result = 0;

        // Stops at the first unequal pair or at the end of the shorter part list.
        for (int i = 0 ; result == 0 && i < Math.min(n1parts.length, n2parts.length) ; ++i)
        {
            try
            {
                // Both parts must parse; a digit run paired with text falls back to the collator.
                // BigInteger takes runs of any length, so "9999999999" sorts before "10000000000".
                result = new BigInteger(n1parts[i]).compareTo(new BigInteger(n2parts[i]));
            }
            catch (NumberFormatException e)
            {
                // Not numeric so do a text comparison on the parts.
                result = nonNumericComparator.compare(n1parts[i], n2parts[i]);
            }
        }

        // With all shared parts equal, fewer parts sorts first: "run" before "run2". Leading zeros
        // vanish in parsing, so "a007" and "a7" compare as 0.
        if (result == 0)
            result = n1parts.length - n2parts.length;

        return result;
    }
}
