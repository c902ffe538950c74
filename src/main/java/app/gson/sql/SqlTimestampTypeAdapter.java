/*
 * Gson adapter for java.sql.Timestamp that delegates to whatever adapter the Gson instance has for
 * java.util.Date, so timestamps use the same JSON form as dates. Reading turns the delegate's Date
 * back into a Timestamp through milliseconds. Any precision finer than one millisecond that the
 * delegate does not carry is lost.
 */
package app.gson.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

class SqlTimestampTypeAdapter extends TypeAdapter<Timestamp> {
    static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The date adapter is looked up once, when the factory creates this adapter for a
                // Gson instance.
                TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(Date.class);
                return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateTypeAdapter);
            }

            return null;
        }
    };
    private final TypeAdapter<Date> dateAdapter;

    private SqlTimestampTypeAdapter(TypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        // A Timestamp is a java.util.Date, so it is written as one. Handling of null is left to
        // the delegate.
        dateAdapter.write(out, value);
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        Date date = dateAdapter.read(in);
        // A null read from the delegate stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }
}
