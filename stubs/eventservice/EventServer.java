// Stands in for the event web service the app posts to: a plain replacement for tests and the start command.
package eventservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event web service on 127.0.0.1. Every request is a POST of one JSON object to a path whose
 * last segment names the endpoint (validation.php, programs.php, ...); the reply is one JSON object
 * with the keys the app reads. Sessions, speakers, delegates and the rest come from data.json;
 * users, questions, ratings, votes and mails live in the public fields below, one set per instance.
 */
public class EventServer {
    static final int DELEGATES_PAGE = 10, NOTIFICATIONS_PAGE = 10;
    static final String[] DAYS = {"day9", "day10", "day11"};

    /** Contents of data.json (sessions, speakers, poll, delegates, exhibitors, gallery, notifications). */
    public final JSONObject data;
    /** Registered users by Id: Id, FirstName, Mobile, Email, ProfileImg, Password. */
    public final Map<String, JSONObject> users = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** Questions asked: userid, speaker_id, question. */
    public final List<JSONObject> questions = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Mails it would have sent: to, subject, body. */
    public final List<JSONObject> mails = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Ratings by "userid/speakerId": Content, Presentation, Discussion ("4.0"), session_id, day. */
    public final Map<String, JSONObject> ratings = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** Votes by question Id, then voter (userid): "Yes" or "No". */
    public final Map<String, Map<String, String>> votes = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    /** Every call in order, as "endpoint request", e.g. "validation.php login". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The current poll question (Id, Question); a test may replace it. */
    public volatile JSONObject poll;

    private final HttpServer server;
    private int nextUserId = 1, anonymousVoters = 0;

    private EventServer(int port) throws IOException {
        try {
            data = new JSONObject(readData());
            JSONArray u = data.getJSONArray("users");
            for (int i = 0; i < u.length(); i++) addUser(new JSONObject(u.getJSONObject(i).toString()));
            poll = data.getJSONObject("poll");
        } catch (JSONException e) {
            throw new IOException("bad data.json: " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static EventServer start(int port) throws IOException {
        EventServer s = new EventServer(port);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        EventServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    private static String readData() throws IOException {
        try (InputStream in = EventServer.class.getResourceAsStream("data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new String(Files.readAllBytes(Paths.get("stubs", "eventservice", "data.json")), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        int code = 200;
        String reply;
        try {
            JSONObject answer = answer(name, body.isEmpty() ? new JSONObject() : new JSONObject(body));
            if (answer == null) {
                code = 404;
                answer = new JSONObject().put("status", "not_found").put("message", "no endpoint " + name);
            }
            reply = answer.toString();
        } catch (JSONException e) {
            code = 400;
            reply = "{\"status\":\"failed\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One reply per endpoint name, or null for an unknown one. */
    synchronized JSONObject answer(String name, JSONObject req) throws JSONException {
        String request = req.optString("request", req.optString("request_type"));
        calls.add(name + " " + request);
        switch (name) {
            case "validation.php": return validation(req, request);
            case "forget_password.php": return forgetPassword(req);
            case "programs.php": return programs(request);
            case "get_session_details.php": return request.equals("ask_question") ? askQuestion(req) : sessionDetails(req, request);
            case "get_speakers.php": return request.equals("ask_question") ? askQuestion(req) : speakers(request);
            case "rating_speaker.php": return rating(req, request);
            case "voting_poll.php": return votingPoll(req, request);
            case "get_delegates.php": return page(req, "get_delegates", "delegates", DELEGATES_PAGE, 1);
            case "get_notifications.php": return page(req, "get_notifications", "notifications", NOTIFICATIONS_PAGE, 0);
            case "get_exhibitors.php": return page(req, "get_exhibitors", "exhibitors", Integer.MAX_VALUE, -1);
            case "getExhibitorsNew.php": return page(req, "get_exhibitors", "exhibitors_new", Integer.MAX_VALUE, -1);
            case "get_all_gallary.php": return gallery(req, request);
            case "send_mail.php": return sendMail(req, request);
            default: return null;
        }
    }

    // validation.php: "login" (username = email or mobile) and "registration".
    private JSONObject validation(JSONObject req, String request) throws JSONException {
        JSONObject r = new JSONObject().put("request", request);
        if (request.equals("login")) {
            String name = req.optString("username").trim();
            JSONObject u = findUser("Email", name);
            if (u == null) u = findUser("Mobile", name);
            boolean ok = u != null && u.getString("Password").equals(req.optString("password"));
            return ok ? r.put("status", "success").put("user_data", userData(u)) : r.put("status", "invalid");
        }
        if (!request.equals("registration")) return r.put("status", "failed");
        String fname = req.optString("fname").trim(), mobile = req.optString("mobile").trim();
        String email = req.optString("email").trim(), password = req.optString("password");
        if (fname.isEmpty() || mobile.isEmpty() || !email.contains("@") || password.isEmpty()) return r.put("status", "failed");
        boolean mobileTaken = findUser("Mobile", mobile) != null, emailTaken = findUser("Email", email) != null;
        if (mobileTaken && emailTaken) return r.put("status", "exists");
        if (mobileTaken) return r.put("status", "mobile_exists");
        if (emailTaken) return r.put("status", "email_exists");
        JSONObject u = new JSONObject().put("Id", String.valueOf(nextUserId)).put("FirstName", fname).put("Mobile", mobile)
                .put("Email", email).put("ProfileImg", "").put("Password", password);
        addUser(u);
        return r.put("status", "success").put("user_data", userData(u));
    }

    // forget_password.php: "set_password" for a registered email.
    private JSONObject forgetPassword(JSONObject req) throws JSONException {
        JSONObject r = new JSONObject().put("request_type", req.optString("request_type"));
        if (!req.optString("request_type").equals("set_password")) return r.put("responseCode", "Fail").put("message", "Unknown request");
        JSONObject u = findUser("Email", req.optString("emailid").trim());
        if (u == null) return r.put("responseCode", "Fail").put("message", "Email id is not registered");
        if (req.optString("password").isEmpty()) return r.put("responseCode", "Fail").put("message", "Password must not be empty");
        u.put("Password", req.optString("password"));
        return r.put("responseCode", "Success").put("message", "Password changed successfully, please login");
    }

    // programs.php: the day's sessions (day9 carries no moderators).
    private JSONObject programs(String day) throws JSONException {
        JSONObject r = new JSONObject().put("request", day);
        JSONArray sessions = data.getJSONObject("sessions").optJSONArray(day);
        if (sessions == null) return r.put("status", "failed");
        JSONArray out = new JSONArray();
        for (int i = 0; i < sessions.length(); i++)
            out.put(pick(sessions.getJSONObject(i), "Id", "Title", "SubTitles", "Start", "End", "Status", "ModeratorOne", "ModeratorTwo"));
        return r.put("status", "success").put("sessions", out);
    }

    // get_session_details.php: the session's speakers, or no_data.
    private JSONObject sessionDetails(JSONObject req, String request) throws JSONException {
        JSONObject r = new JSONObject().put("request", request);
        JSONObject session = findSession(req.optString("session_id"), "day" + req.optString("day"));
        JSONArray ids = session == null ? new JSONArray() : session.optJSONArray("Speakers");
        JSONArray out = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject s = findSpeaker(ids.getString(i));
            if (s != null) out.put(pick(s, "Id", "Name", "Image", "Location"));
        }
        return out.length() == 0 ? r.put("status", "no_data") : r.put("status", "success").put("speakers", out);
    }

    // get_speakers.php: national and international speakers.
    private JSONObject speakers(String request) throws JSONException {
        JSONObject r = new JSONObject().put("request", request);
        if (!request.equals("get_speakers")) return r.put("status", "failed");
        JSONObject lists = new JSONObject().put("national", new JSONArray()).put("international", new JSONArray());
        JSONArray all = data.getJSONArray("speakers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            lists.getJSONArray(s.getString("Type")).put(pick(s, "Id", "Image", "Name", "Location", "Speciality", "Hospital"));
        }
        return r.put("status", all.length() == 0 ? "no_data" : "success").put("Speakers", lists);
    }

    // "ask_question" (on get_speakers.php from both screens, also accepted on get_session_details.php).
    private JSONObject askQuestion(JSONObject req) throws JSONException {
        JSONObject r = new JSONObject().put("request", "ask_question");
        String question = req.optString("question"), speaker = req.optString("speaker_id");
        if (question.trim().isEmpty() || findSpeaker(speaker) == null) return r.put("status", "failed");
        questions.add(new JSONObject().put("userid", req.optString("userid")).put("speaker_id", speaker).put("question", question));
        return r.put("status", "success");
    }

    // rating_speaker.php: "get_rating" (no_data until rated) and "save_rating".
    private JSONObject rating(JSONObject req, String request) throws JSONException {
        JSONObject r = new JSONObject().put("request", request);
        String user = req.optString("userid"), speaker = req.optString("speaker_id"), key = user + "/" + speaker;
        if (request.equals("get_rating")) {
            JSONObject saved = ratings.get(key);
            if (saved == null) return r.put("status", "no_data");
            return r.put("status", "success").put("rating", pick(saved, "Content", "Presentation", "Discussion"))
                    .put("session", speakerSessions(speaker));
        }
        if (!request.equals("save_rating") || user.isEmpty() || findSpeaker(speaker) == null) return r.put("status", "failed");
        JSONObject saved = new JSONObject().put("session_id", req.optString("session_id")).put("day", req.optString("day"));
        for (String k : new String[]{"Content", "Presentation", "Discussion"}) {
            float v;
            try {
                v = Float.parseFloat(req.optString(k.toLowerCase()));
            } catch (NumberFormatException e) {
                return r.put("status", "failed");
            }
            if (v < 0 || v > 5) return r.put("status", "failed");
            saved.put(k, String.valueOf(v));
        }
        ratings.put(key, saved);
        return r.put("status", "success");
    }

    // voting_poll.php: "realtime" (question + percentages) and "save_poll" (one vote per user).
    private JSONObject votingPoll(JSONObject req, String request) throws JSONException {
        JSONObject r = new JSONObject().put("request", request);
        JSONObject question = poll;
        String qid = question.getString("Id");
        if (request.equals("realtime")) {
            JSONObject result = new JSONObject();
            Map<String, String> v = votes.get(qid);
            if (v != null && !v.isEmpty()) {
                int yes = Collections.frequency(v.values(), "Yes");
                result.put("Yes", percent(yes, v.size())).put("No", percent(v.size() - yes, v.size()));
            }
            return r.put("status", "success").put("Question", pick(question, "Id", "Question")).put("Result", result);
        }
        String ans = req.optString("ans");
        if (!request.equals("save_poll") || !qid.equals(req.optString("qid"))
                || !(ans.equalsIgnoreCase("Yes") || ans.equalsIgnoreCase("No"))) return r.put("status", "failed");
        String voter = req.optString("userid").isEmpty() ? "anonymous-" + (++anonymousVoters) : req.optString("userid");
        Map<String, String> v = votes.get(qid);
        if (v == null) votes.put(qid, v = new LinkedHashMap<String, String>());
        v.put(voter, ans.equalsIgnoreCase("Yes") ? "Yes" : "No");
        return r.put("status", "success");
    }

    /**
     * Lists from data.json in the get_delegates / get_notifications / get_exhibitors envelope.
     * firstOffset 1: offset 1, 2, ... are pages; 0: offset 0, 1, ...; -1: no paging (one list).
     */
    private JSONObject page(JSONObject req, String type, String list, int size, int firstOffset) throws JSONException {
        JSONObject r = new JSONObject().put("request_type", req.optString("request_type"));
        if (!type.equals(req.optString("request_type"))) return r.put("responseCode", "failed");
        JSONArray all = data.getJSONArray(list), out = new JSONArray();
        int from = firstOffset < 0 ? 0 : Math.max(0, req.optInt("offset", firstOffset) - firstOffset) * size;
        for (int i = from; i < all.length() && i - from < size; i++) out.put(all.getJSONObject(i));
        return out.length() == 0 ? r.put("responseCode", "no_data") : r.put("responseCode", "Success").put("Result", out);
    }

    // get_all_gallary.php: "get_event_gallery" images of day "9", "10" or "11".
    private JSONObject gallery(JSONObject req, String request) throws JSONException {
        JSONObject r = new JSONObject().put("request", request);
        JSONArray urls = data.getJSONObject("gallery").optJSONArray(req.optString("day"));
        if (!request.equals("get_event_gallery") || urls == null || urls.length() == 0) return r.put("status", "no_data");
        JSONArray event = new JSONArray();
        for (int i = 0; i < urls.length(); i++) event.put(new JSONObject().put("image_url", urls.getString(i)));
        return r.put("status", "success").put("event", event);
    }

    // send_mail.php: "send_email" records the gallery-link mail for a valid address.
    private JSONObject sendMail(JSONObject req, String request) throws JSONException {
        JSONObject r = new JSONObject().put("request", request).put("request_type", request);
        String to = req.optString("emailid").trim();
        if (!request.equals("send_email") || !to.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return r.put("status", "failed");
        StringBuilder body = new StringBuilder("IAPA 2018 event gallery:");
        JSONObject gallery = data.getJSONObject("gallery");
        for (String day : new String[]{"9", "10", "11"}) {
            JSONArray urls = gallery.optJSONArray(day);
            for (int i = 0; urls != null && i < urls.length(); i++) body.append('\n').append(urls.getString(i));
        }
        mails.add(new JSONObject().put("to", to).put("subject", "IAPA 2018 gallery link").put("body", body.toString()));
        return r.put("status", "success");
    }

    private void addUser(JSONObject u) throws JSONException {
        users.put(u.getString("Id"), u);
        nextUserId = Math.max(nextUserId, Integer.parseInt(u.getString("Id")) + 1);
    }

    private JSONObject findUser(String field, String value) {
        synchronized (users) {
            for (JSONObject u : users.values())
                if (!value.isEmpty() && u.optString(field).equalsIgnoreCase(value)) return u;
        }
        return null;
    }

    private static JSONObject userData(JSONObject u) throws JSONException {
        return pick(u, "Id", "FirstName", "Mobile", "Email", "ProfileImg");
    }

    private JSONObject findSpeaker(String id) throws JSONException {
        JSONArray all = data.getJSONArray("speakers");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("Id").equals(id)) return all.getJSONObject(i);
        return null;
    }

    /** The session with this Id, looked up in the given day first, then in every day. */
    private JSONObject findSession(String id, String day) throws JSONException {
        JSONObject sessions = data.getJSONObject("sessions");
        List<String> days = new ArrayList<String>();
        days.add(day);
        Collections.addAll(days, DAYS);
        for (String d : days) {
            JSONArray list = sessions.optJSONArray(d);
            for (int i = 0; list != null && i < list.length(); i++)
                if (list.getJSONObject(i).getString("Id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    /** The speaker's sessions as SpeakerDetails lists them (StartsOn / EndAt like "10 Feb 09:45 AM"). */
    private JSONArray speakerSessions(String speaker) throws JSONException {
        JSONArray out = new JSONArray();
        for (String d : DAYS) {
            JSONArray list = data.getJSONObject("sessions").getJSONArray(d);
            String date = d.substring(3) + " Feb ";
            for (int i = 0; i < list.length(); i++) {
                JSONObject s = list.getJSONObject(i);
                JSONArray ids = s.optJSONArray("Speakers");
                for (int k = 0; ids != null && k < ids.length(); k++)
                    if (ids.getString(k).equals(speaker))
                        out.put(pick(s, "Id", "Title", "SubTitles", "Status")
                                .put("StartsOn", date + s.getString("Start")).put("EndAt", date + s.getString("End")));
            }
        }
        return out;
    }

    /** "100.0", "66.67": share of count in total, rounded to two decimals. */
    private static String percent(int count, int total) {
        return String.valueOf(Math.round(count * 10000.0 / total) / 100.0);
    }

    /** A new object with just these keys of o (missing ones left out). */
    private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) if (o.has(k)) out.put(k, o.get(k));
        return out;
    }
}
