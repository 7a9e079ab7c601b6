/*
 * Converts every Retrofit request body into a URL-encoded form with a secure_hash field, and
 * parses responses with Gson. toSignedForm reads the object's public fields by reflection in name
 * order. Each non-empty value is encoded into the form and also appended raw to a string that
 * starts with the SDK access code. That string is then signed with the merchant secure key.
 * Request conversion ignores the declared type, while response conversion uses a Gson adapter for
 * the exact declared type, such as Rep of Otp.
 */
package app.payment;

import com.obritec.sdk.BplusSdk;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import app.backend.SecurityUtils;
import com.jalrolix.mocha.helper.AppConstants;
import util.StringUtils2;

class SignedFormConverterFactory extends Converter.Factory {

    /**
     * Used only for responses; request bodies do not pass through Gson.
     */
    private final Gson gson;

    private SignedFormConverterFactory(Gson gson) {
        this.gson = gson;
    }

    static SignedFormConverterFactory create(Gson gson) {
        return new SignedFormConverterFactory(gson);
    }

    // Writes the public fields, sorted by name, as a form body and appends a signature
    // over the access code followed by the non-empty values.
    private static String toSignedForm(Object obj) {
        StringBuilder body = new StringBuilder();
        String secretKey = BplusSdk.getAccessCode();
        StringBuilder signed = new StringBuilder(secretKey);
        // getFields includes inherited and static public fields and returns them in no set order,
        // so the sort is what makes the signed string reproducible.
        List<Field> fields = Arrays.asList(obj.getClass().getFields());
        Collections.sort(fields, new FieldNameComparator());

        for (Field field : fields) {
            // serialVersionUID is static and is not request data.
            if (field.getName().equals("serialVersionUID")) {
                continue;
            }

            String value;
            try {
                // String.valueOf turns a null field into the text "null", so isEmptyValue decides
                // whether that counts as empty.
                value = String.valueOf(field.get(obj));
            } catch (IllegalAccessException e) {
                if (AppConstants.DEBUG) {
                    e.printStackTrace();
                }
                value = "";
            }

            // Example: amount=100 and note="a b" give a body of amount=100&note= followed by the
            // encoded value and an &, and the signed text is the access code plus "100a b"; values
            // are encoded in the body but raw in the signed text.
            if (!StringUtils2.isEmptyValue(value)) {
                body
                        .append(field.getName())
                        .append('=')
                        .append(SecurityUtils.encode(value))
                        .append('&');

                signed.append(value);
            }
        }

        // If signing throws, secure_hash is sent empty and the request still goes out.
        String value = "";
        try {
            value = StringUtils2.sign(signed.toString(), BplusSdk.getMerchantSecureKey());
        } catch (SignatureException e) {
            if (AppConstants.DEBUG) {
                e.printStackTrace();
            }
        }
        // The trailing & left by the last field joins this cleanly; with no non-empty fields the
        // body is only the secure_hash pair.
        body
                .append("secure_hash")
                .append('=')
                .append(value);

        return body.toString();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {

        // One converter serves every @Body type, because toSignedForm works by reflection.
        return new FormRequestBodyConverter(type);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));

        return new ResponseBodyConverter(adapter);
    }

    class FormRequestBodyConverter implements Converter<Object, RequestBody> {

        Type type;

        FormRequestBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        public RequestBody convert(Object value) {

            String data = toSignedForm(value);
            // The string is already encoded field by field, so it is sent as-is with the form
            // content type.
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), data);
        }

    }

    private static class FieldNameComparator implements Comparator<Field> {

        @Override
        public int compare(Field lhs, Field rhs) {
            // Plain String order, so uppercase names sort before lowercase ones.
            return lhs.getName().compareTo(rhs.getName());
        }

    }

    class ResponseBodyConverter implements Converter<ResponseBody, Object> {

        private final TypeAdapter adapter;

        ResponseBodyConverter(TypeAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Object convert(ResponseBody value) throws IOException {
            // The whole body is read into a string before Gson parses it; closing it in finally
            // releases the response even when parsing throws.
            Reader reader = value.charStream();
            try {

                StringBuilder string = new StringBuilder();
                int ch;
                while ((ch = reader.read()) != -1) {
                    string.append((char) ch);
                }
                String json = string.toString();
                return adapter.fromJson(json);

            } finally {
                value.close();
            }
        }

    }

}
