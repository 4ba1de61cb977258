/**
 * Declares the module, exporting five packages; the three static requirements are needed at
 * compile time, while commons-io and commons-lang3 are also required at run time.
 */
module org.cyrelin.common {
    exports org.cyrelin.common.comparators.numericname;
    exports org.cyrelin.common.compression;
    exports org.cyrelin.common.exception;
    exports org.cyrelin.common.net.ftp;
    exports org.cyrelin.common.net.ftp.filter;

    requires static org.apache.commons.collections4;
    requires static org.apache.commons.compress;
    requires static org.apache.commons.net;

    requires org.apache.commons.io;
    requires org.apache.commons.lang3;
}
