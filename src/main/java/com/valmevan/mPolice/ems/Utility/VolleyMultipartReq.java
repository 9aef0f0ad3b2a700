/*
 * Builds a multipart/form-data body by hand for Volley: getBody writes each text parameter, then
 * each file part, each opened by the boundary, and ends with the closing boundary.
 * parseNetworkResponse only checks that the answer parses as JSON and keeps the raw
 * NetworkResponse; deliverResponse parses it again and hands the JSONObject to the listener.
 * Subclasses supply the content by overriding getParams and getByteData.
 */
package com.valmevan.mPolice.ems.Utility;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley multipart/form-data POST: the text fields come from getParams(), the files from
 * getByteData(). The answer is handed to the listener as a JSONObject; an answer that is not JSON
 * goes to the error listener.
 */
public class VolleyMultipartReq extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Fixed when the request is created, so getBodyContentType and getBody use the same boundary;
     * the time stamp makes it differ between requests.
     */
    private final String boundary = "volleyMultipart" + System.currentTimeMillis();
    private final Response.Listener<JSONObject> mListener;

    public VolleyMultipartReq(int method, String url, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /** The file parts, keyed by form field name; none by default. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts, and getBody then writes only the text fields.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // getParams is Volley's hook; a request that does not override it contributes no text
            // parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(bos, "Content-Type: text/plain; charset=" + getParamsEncoding() + LINE_END + LINE_END);
                    // Header lines go through write as UTF-8, while the value is encoded with
                    // getParamsEncoding; a null value is sent as an empty field.
                    bos.write((entry.getValue() == null ? "" : entry.getValue()).getBytes(getParamsEncoding()));
                    write(bos, LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
                    // The part's Content-Type line is left out when the type is null or empty.
                    if (part.getType() != null && !part.getType().isEmpty()) {
                        write(bos, "Content-Type: " + part.getType() + LINE_END);
                    }
                    // This blank line ends the part's headers; the file bytes follow it directly.
                    write(bos, LINE_END);
                    if (part.getContent() != null) {
                        bos.write(part.getContent());
                    }
                    write(bos, LINE_END);
                }
            }
            // The closing delimiter is the boundary followed by two hyphens, e.g.
            // "--volleyMultipart1700--".
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
            return bos.toByteArray();
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so the IOException is wrapped in it.
            throw new AuthFailureError("Unable to build multipart body", e);
        }
    }

    private void write(ByteArrayOutputStream bos, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The parsed object is thrown away; this only decides between success and a
            // ParseError, so a body that is not JSON reaches the error listener.
            new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset from the response headers, UTF-8 when none is
            // given, and parsed again for the listener.
            mListener.onResponse(new JSONObject(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"))));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A parse failure at delivery is reported to the error listener as well.
            deliverError(new ParseError(e));
        }
    }

    /** One file of the form: its name, its bytes and its MIME type. */
    public static class DataPart {
        /**
         * Fields are set once in the constructor; the byte array is kept as the caller passed it.
         */
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
