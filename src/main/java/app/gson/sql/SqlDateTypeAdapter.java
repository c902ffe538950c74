/*
 * Gson adapter for java.sql.Date. Its factory returns a new adapter only when the raw type is
 * exactly java.sql.Date, and null otherwise so that Gson tries other factories. Writing emits JSON
 * null for null and otherwise formats the date. Reading parses a string, converts through
 * milliseconds and turns parse errors into JsonSyntaxException. Each adapter has its own
 * SimpleDateFormat, which is not thread-safe, so every format and parse call locks on the adapter.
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
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Type adapter for {@link java.sql.Date}, written to and read from Json as a string
 * in the "MMM d, yyyy" pattern.
 */
final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Equality on the raw type, not assignability, so subclasses of java.sql.Date are not
            // matched.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };
    /**
     * No Locale is passed, so month abbreviations follow the default locale when the formatter is
     * built, and reading expects that same locale's names.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = format.format(value);
        }
        out.value(dateFormatAsString);
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // nextString throws if the token is neither a string nor a number.
        String dateAsString = in.nextString();
        try {
            java.util.Date date;
            synchronized (this) {
                date = format.parse(dateAsString);
            }
            // parse returns a java.util.Date, which is rebuilt as java.sql.Date from its
            // milliseconds.
            return new Date(date.getTime());
        } catch (ParseException e) {
            // The message carries the reader's JSON path so that the failing field can be located.
            throw new JsonSyntaxException("Failed parsing '" + dateAsString + "' as SQL Date; at path " + in.getPath(), e);
        }
    }
}
