package org.cyrelin.common.comparators.numericname;

import java.io.Serializable;
import java.net.URI;
import java.util.Comparator;

import org.apache.commons.collections4.comparators.NullComparator;

/***********************************************************************************************************************
 *
 * Comparator that tries to sort URIs by comparing parts of the URI splitting on digits and comparing runs of digits
 * as integers.
 *
 **********************************************************************************************************************/
public class NumericalURIComparator implements Comparator<URI>, Serializable
{
    /**
     * Wrapped so null URIs sort after all others.
     */
    public static final Comparator<URI> INSTANCE = new NullComparator<URI>(new NumericalURIComparator());

    private static final long serialVersionUID = -906752816121360911L;

    private Comparator<String> nameComparator = new NumericalFilenameComparator();

    public static Comparator<URI> instance()
    {
        return INSTANCE;
    }

    @Override
    public int compare(URI u1, URI u2)
    {
        // Scheme, host and query are ignored; only the last segment of the decoded path counts, so
        // ".../x/run9" sorts before ".../y/run10" whatever the hosts.
        return nameComparator.compare(u1.getPath(), u2.getPath());
    }
}
