// Stand-in for the billing client SDK's ApiException (an error code and message). Its JSON form is
// {"errorCode", "message"}; the adapter lets Gson read it on a JVM that hides Throwable's fields.
package com.hihonor.iap.framework.data;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(ApiException.JsonForm.class)
public class ApiException extends Exception {
    private final int errorCode;

    public ApiException(int errorCode) {
        this(errorCode, null);
    }

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    static class JsonForm extends TypeAdapter<ApiException> {
        @Override
        public void write(JsonWriter out, ApiException value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject().name("errorCode").value(value.errorCode).name("message").value(value.getMessage()).endObject();
        }

        @Override
        public ApiException read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            int code = 0;
            String message = null;
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                if ("errorCode".equals(name)) {
                    code = in.nextInt();
                } else if ("message".equals(name) && in.peek() != JsonToken.NULL) {
                    message = in.nextString();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return new ApiException(code, message);
        }
    }
}
