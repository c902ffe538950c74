/*
 * Gson adapter for java.sql.Time, matched only when the raw type is exactly java.sql.Time. It
 * writes null as JSON null and otherwise formats with a per-adapter SimpleDateFormat. Reading
 * parses the string back and builds a Time from the parsed milliseconds. Because only a time of
 * day is parsed, the date fields take the formatter's epoch-day defaults. Format and parse calls
 * are serialized on the adapter, because SimpleDateFormat keeps mutable state. Unparseable input
 * becomes a JsonSyntaxException that names the JSON path.
 */
package app.gson.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Type adapter for {@link java.sql.Time}, written to and read from Json as a string
 * in the "hh:mm:ss a" pattern of the system's default locale.
 */
final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
        }
    };
    /**
     * hh is the 1–12 hour and a is the AM/PM marker. For example, 13:05:00 formats as "01:05:00
     * PM" in an English locale.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {
    }

    @Override
    public void write(JsonWriter out, Time value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        String timeFormatAsString;
        // Locks on this adapter, because Gson reuses one adapter instance across threads.
        synchronized (this) {
            timeFormatAsString = format.format(value);
        }
        out.value(timeFormatAsString);
    }

    @Override
    public Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String timeAsString = in.nextString();
        try {
            // Both the parse and the Time construction stay inside the lock. The conversion uses
            // the milliseconds of the parsed java.util.Date.
            synchronized (this) {
                Date date = format.parse(timeAsString);
                return new Time(date.getTime());
            }
        } catch (ParseException e) {
            throw new JsonSyntaxException("Failed parsing '" + timeAsString + "' as SQL Time; at path " + in.getPath(), e);
        }
    }
}
