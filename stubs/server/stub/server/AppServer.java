/*
 * Stand-in for the app's server, which can't be reached here: a small HTTP server on 127.0.0.1
 * (the address that CommonUtils.BASE_URL names) answering the app's form posts with JSON from an
 * in-memory store, seeded from seed.json beside this file. Every start begins from the seed.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
    public static final int PORT = 8095;
    private static final String PATH = "/api/";
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer http;
    private final JSONArray retailers, codes, emis;
    private final SecureRandom random = new SecureRandom();

    private AppServer(JSONObject seed) throws IOException, JSONException {
        retailers = seed.getJSONArray("retailers");
        codes = seed.getJSONArray("codes");
        emis = seed.getJSONArray("emis");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    public static AppServer start() throws IOException, JSONException {
        return new AppServer(seed());
    }

    private static JSONObject seed() throws IOException, JSONException {
        return new JSONObject(read(AppServer.class.getResourceAsStream("/seed.json")));
    }

    /** The seeded retailer that the start logs in with. */
    public static JSONObject seededRetailer() throws IOException, JSONException {
        return seed().getJSONArray("retailers").getJSONObject(0);
    }

    public void stop() {
        http.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream input = in) {
            input.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath().substring(PATH.length()), form).toString();
        } catch (JSONException e) {
            reply = "{\"response\":\"failure\",\"message\":\"Server error\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String request, Map<String, String> form) throws JSONException {
        switch (request) {
            case "retailer_login": {
                JSONObject retailer = find(retailers, "username", form.get("username"));
                if (retailer == null || !retailer.getString("password").equals(form.get("password"))) {
                    return failure("Invalid user name or password");
                }
                return success("Login successful").put("retailer_id", retailer.getString("retailer_id"));
            }
            case "getBalanceCredits": {
                JSONObject retailer = find(retailers, "username", form.get("username"));
                if (retailer == null) {
                    return failure("Unknown retailer");
                }
                return success("Balance").put("available_pts", retailer.getInt("available_pts"))
                        .put("available_pts_fl", retailer.getInt("available_pts_fl"));
            }
            case "retailer_forgot_pass": {
                if (find(retailers, "email", form.get("email")) == null) {
                    return failure("This email id is not registered");
                }
                return success("A password reset link has been sent to " + form.get("email"));
            }
            case "generate_code": {
                JSONObject retailer = find(retailers, "username", form.get("username"));
                if (retailer == null) {
                    return failure("Unknown retailer");
                }
                int credits = retailer.getInt("available_pts");
                if (credits <= 0) {
                    return failure("No credits left");
                }
                retailer.put("available_pts", credits - 1);
                LocalDate today = LocalDate.now();
                JSONObject code = new JSONObject().put("code_name", newCodeName())
                        .put("retailer_id", retailer.getString("retailer_id")).put("code_type", 0)
                        .put("assigned_to", form.getOrDefault("assigned_to", "")).put("imei_no", "")
                        .put("created_date", today.toString()).put("used_date", "")
                        .put("expire_date", today.plusYears(1).toString()).put("validity", "12 months")
                        .put("is_fl_installed", 0).put("is_qrfl_installed", 0);
                codes.put(code);
                return success("Code generated").put("coupon", code.getString("code_name"));
            }
            case "getCouponsByAgent": {
                JSONObject retailer = find(retailers, "username", form.get("username"));
                if (retailer == null) {
                    return failure("Unknown retailer");
                }
                return success("Codes").put("coupon_data", filter(codes, "retailer_id", retailer.getString("retailer_id")));
            }
            case "emi_due_list": {
                String today = LocalDate.now().toString();
                JSONArray owned = filter(codes, "retailer_id", form.get("retailer_id"));
                JSONArray due = new JSONArray();
                for (int i = 0; i < emis.length(); i++) {
                    JSONObject emi = emis.getJSONObject(i);
                    if (find(owned, "code_name", emi.getString("code_id")) != null
                            && !emi.getString("emi_status").equals("paid")
                            && emi.getString("emi_date").compareTo(today) <= 0) {
                        due.put(emi);
                    }
                }
                return success("Due EMIs").put("list", due);
            }
            case "get_emi_details": {
                JSONArray result = filter(emis, "code_id", form.get("code_id"));
                if (result.length() == 0) {
                    return failure("No EMI found for this code");
                }
                return success("EMI details").put("result", result);
            }
            case "finance_button": {
                JSONObject code = financed(form);
                if (code == null) {
                    return failure("This code and IMEI do not match a financed phone of yours");
                }
                code.put("fl_activated", 1);
                return success("Finance lock activated");
            }
            case "lock_unlock_mobile": {
                JSONObject code = financed(form);
                if (code == null || code.optInt("fl_activated") != 1) {
                    return failure("The finance lock of this phone is not activated");
                }
                code.put("lock_status", form.get("signal"));
                return success("Signal " + form.get("signal") + " sent");
            }
            default:
                return failure("Unknown request");
        }
    }

    /** The retailer's code named by code_id, on a phone with the finance lock and the given IMEI. */
    private JSONObject financed(Map<String, String> form) throws JSONException {
        JSONObject code = find(codes, "code_name", form.get("code_id"));
        if (code == null || !code.getString("retailer_id").equals(form.get("retailer_id"))
                || !code.getString("imei_no").equals(form.get("imei_no")) || code.getInt("is_fl_installed") != 1) {
            return null;
        }
        return code;
    }

    private String newCodeName() throws JSONException {
        StringBuilder name;
        do {
            name = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                name.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
        } while (find(codes, "code_name", name.toString()) != null);
        return name.toString();
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        JSONArray found = filter(rows, key, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONArray filter(JSONArray rows, String key, String value) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                found.put(rows.getJSONObject(i));
            }
        }
        return found;
    }

    private static JSONObject success(String message) throws JSONException {
        return new JSONObject().put("response", "success").put("message", message);
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("response", "failure").put("message", message);
    }
}
