// Stand-in for the platform server, for tests and local runs only: one parsed request.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** Method, path (without the leading "/"), userId header, query and form fields, and the raw body. */
public class Request {

    public final String method;
    public final String path;
    public final String userId;
    public final String body;
    private final Map<String, String> params = new HashMap<>();

    public Request(String method, String path, String userId, String query, String contentType, String body) {
        this.method = method;
        this.path = path;
        this.userId = userId;
        this.body = body;
        parseFields(query);
        if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseFields(body);
        }
    }

    private void parseFields(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A query or form field, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public String requiredParam(String name) {
        String value = params.get(name);
        if (value == null) {
            throw new ApiError("缺少参数: " + name);
        }
        return value;
    }

    public int intParam(String name) {
        String value = requiredParam(name);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("参数错误: " + name);
        }
    }

    public float floatParam(String name) {
        String value = requiredParam(name);
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("参数错误: " + name);
        }
    }

    /** The body as a JSON object. */
    public JsonObject json() {
        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // falls through to the error below
        }
        throw new ApiError("请求数据格式错误");
    }

    /** A member of a JSON body as text, or null when absent or null. */
    public static String text(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public static String requiredText(JsonObject json, String name) {
        String value = text(json, name);
        if (value == null) {
            throw new ApiError("缺少参数: " + name);
        }
        return value;
    }

    public static int intOf(JsonObject json, String name) {
        try {
            return Integer.parseInt(requiredText(json, name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError("参数错误: " + name);
        }
    }

    public static double doubleOf(JsonObject json, String name) {
        try {
            return Double.parseDouble(requiredText(json, name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError("参数错误: " + name);
        }
    }
}
