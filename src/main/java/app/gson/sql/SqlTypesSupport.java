/*
 * A static initializer checks for java.sql.Date by name. If the class loads, it sets the flag and
 * fills two DateType factories, which rebuild a parsed java.util.Date as a SQL Date or Timestamp
 * through milliseconds, plus the three adapter factories. If the class is missing, the flag stays
 * false and every field stays null, so callers must check SQL_TYPES_SUPPORTED before using them.
 */
package app.gson.sql;

import com.google.gson.TypeAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

import com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType;

/**
 * Holds the date types and type adapter factories for {@link java.sql.Date},
 * {@link java.sql.Time} and {@link java.sql.Timestamp}, or nulls when they are not available.
 */
public final class SqlTypesSupport {

    /**
     * {@code true} if {@link java.sql.Date} exists, {@code false} otherwise
     */
    public static final boolean SQL_TYPES_SUPPORTED;
    /**
     * Null when java.sql is unavailable.
     */
    public static DateType<? extends java.util.Date> DATE_FACTORY;
    public static DateType<? extends java.util.Date> TIMESTAMP_FACTORY;
    public static TypeAdapterFactory DATE_ADAPTER_FACTORY;
    public static TypeAdapterFactory TIME_ADAPTER_FACTORY;
    public static TypeAdapterFactory TIMESTAMP_ADAPTER_FACTORY;

    static {
        // Local variables collect the results so that the final flag is assigned exactly once,
        // after the try/catch, as Java requires.
        boolean sqlTypesSupportedTmp = false;
        DateType<? extends java.util.Date> sqlDateTmp = null;
        DateType<? extends java.util.Date> sqlTimeStampTmp = null;
        TypeAdapterFactory sqlDateAdapterTmp = null;
        TypeAdapterFactory sqlTimeAdapterTmp = null;
        TypeAdapterFactory sqlTimestampAdapterTmp = null;
        try {
            // Only the presence of the class matters, and the returned Class is discarded.
            Class.forName("java.sql.Date");

            sqlTypesSupportedTmp = true;
            // Gson passes deserialize the java.util.Date it parsed, and this converts it through
            // milliseconds.
            sqlDateTmp = new DateType<Date>(Date.class) {
                @Override
                protected Date deserialize(java.util.Date value) {
                    return new Date(value.getTime());
                }
            };
            sqlTimeStampTmp = new DateType<Timestamp>(Timestamp.class) {
                @Override
                protected Timestamp deserialize(java.util.Date value) {
                    return new Timestamp(value.getTime());
                }
            };
            sqlDateAdapterTmp = SqlDateTypeAdapter.FACTORY;
            sqlTimeAdapterTmp = SqlTimeTypeAdapter.FACTORY;
            sqlTimestampAdapterTmp = SqlTimestampTypeAdapter.FACTORY;
        } catch (ClassNotFoundException e) {
        }
        // When the class lookup failed, the locals still hold false and null, and those values are
        // published here.
        SQL_TYPES_SUPPORTED = sqlTypesSupportedTmp;
        DATE_FACTORY = sqlDateTmp;
        TIMESTAMP_FACTORY = sqlTimeStampTmp;
        DATE_ADAPTER_FACTORY = sqlDateAdapterTmp;
        TIME_ADAPTER_FACTORY = sqlTimeAdapterTmp;
        TIMESTAMP_ADAPTER_FACTORY = sqlTimestampAdapterTmp;
    }
}
