package account;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the account API, which cannot be had: a small HTTP server on this machine that
 * keeps each account's synced items and its subscription state. It never decrypts: an item's
 * content is kept as the app sent it.
 * <p>
 * A request names its account with "Authorization: ApiKey user:key"; the first request makes the
 * account, and one with another key is refused (401).
 * <ul>
 * <li>POST api/v1/sync/bulk/ takes the lists the app sends (its BulkRequest): a new item gets a
 * remote id, a reference "list/local id" becomes the remote id of the item sent with it, the ids
 * in delete_set are removed. It answers the account's whole bulk, references as {"id": n}, the
 * items just sent with their local ids, every deleted id, and the sync time.</li>
 * <li>GET api/v1/account/profile/ answers {"subscription_active": ...}: false unless setSubscribed
 * said otherwise.</li>
 * <li>POST api/v1/account/free-trial/ answers {"status": "granted"} once linkStudentAccount linked a
 * student account, else "account_not_linked"; POST api/v1/account/education/ answers "granted" once
 * setEducationEligible said so, else "denied". A granted offer makes the account subscribed.</li>
 * </ul>
 * Run it on its own with main (port 8750 unless one is given); tests start it in-process.
 */
public class AccountServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** One account's state. */
    private static class Account {
        String apiKey;
        boolean subscribed;
        boolean studentLinked;
        boolean educationEligible;
        /** Items by list name, then by remote id. */
        final Map<String, Map<Long, JsonObject>> lists = new LinkedHashMap<>();
        /** The deleted remote ids by delete-set name. */
        final Map<String, JsonArray> deleted = new LinkedHashMap<>();
    }

    /** Answers one request of an account, given its JSON body (empty without one). */
    private interface Endpoint {
        JsonObject answer(Account account, JsonObject body);
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private long lastId;
    private int failure;
    private int requestCount;

    /** Starts serving; port 0 takes a free one. */
    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve("/api/v1/sync/bulk/", this::bulk);
        serve("/api/v1/account/profile/", (account, body) -> {
            JsonObject profile = new JsonObject();
            profile.addProperty("subscription_active", account.subscribed);
            return profile;
        });
        serve("/api/v1/account/free-trial/", (account, body) -> offer(account, account.studentLinked, "account_not_linked"));
        serve("/api/v1/account/education/", (account, body) -> offer(account, account.educationEligible, "denied"));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8750);
        System.out.println("Account server at " + server.getUrl() + "; stop it with Ctrl-C");
    }

    /** The base URL for the app's "sync_base_url" setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets the subscription the account's profile answers; an account starts without one. */
    public synchronized void setSubscribed(String username, boolean subscribed) {
        account(username).subscribed = subscribed;
    }

    /** Links a verified student account to the account: its free-trial check then grants the trial. */
    public synchronized void linkStudentAccount(String username) {
        account(username).studentLinked = true;
    }

    /** Sets whether the account's education offer request is granted; an account starts without it. */
    public synchronized void setEducationEligible(String username, boolean eligible) {
        account(username).educationEligible = eligible;
    }

    /** Answers every later request with this error status; 0 answers them as usual again. */
    public synchronized void failWith(int status) {
        failure = status;
    }

    public synchronized int getRequestCount() {
        return requestCount;
    }

    /** The account's items of one list, as stored. */
    public synchronized List<JsonObject> getItems(String username, String list) {
        return new ArrayList<>(account(username).lists.getOrDefault(list, Map.of()).values());
    }

    private Account account(String username) {
        return accounts.computeIfAbsent(username, name -> new Account());
    }

    private Account authorized(String header) {
        if (header == null || !header.startsWith("ApiKey ") || !header.contains(":")) {
            return null;
        }
        String[] credentials = header.substring("ApiKey ".length()).split(":", 2);
        Account account = account(credentials[0]);
        if (account.apiKey == null) {
            account.apiKey = credentials[1];
        }
        return account.apiKey.equals(credentials[1]) ? account : null;
    }

    private void serve(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            int status = 200;
            JsonObject answer;
            synchronized (this) {
                requestCount++;
                Account account = authorized(exchange.getRequestHeaders().getFirst("Authorization"));
                String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
                if (failure != 0) {
                    status = failure;
                    answer = error("Unavailable");
                } else if (account == null) {
                    status = 401;
                    answer = error("Not signed in");
                } else {
                    try {
                        answer = endpoint.answer(account,
                                body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
                    } catch (RuntimeException e) {
                        status = 400;
                        answer = error(e.toString());
                    }
                }
            }
            byte[] bytes = answer.toString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private JsonObject bulk(Account account, JsonObject request) {
        String now = LocalDateTime.now().format(TIME);
        JsonObject deleteSet = request.has("delete_set") ? request.remove("delete_set").getAsJsonObject() : new JsonObject();
        for (String name : deleteSet.keySet()) {
            for (JsonElement id : deleteSet.getAsJsonArray(name)) {
                account.lists.values().forEach(items -> items.remove(id.getAsLong()));
                account.deleted.computeIfAbsent(name, key -> new JsonArray()).add(id);
            }
        }
        // Every item gets its remote id first, so that references between items sent together resolve.
        Map<String, Long> sent = new HashMap<>();
        Map<Long, JsonElement> localIds = new HashMap<>();
        List<JsonObject> received = new ArrayList<>();
        for (String list : request.keySet()) {
            Map<Long, JsonObject> items = account.lists.computeIfAbsent(list, key -> new LinkedHashMap<>());
            for (JsonElement element : request.getAsJsonArray(list)) {
                JsonObject item = element.getAsJsonObject();
                long id = item.has("id") ? item.get("id").getAsLong() : ++lastId;
                if (item.has("id") && !items.containsKey(id)) {
                    continue; // deleted: the delete set tells the app
                }
                item.addProperty("id", id);
                JsonElement localId = item.remove("local_id");
                if (localId != null) {
                    sent.put(list + "/" + localId.getAsLong(), id);
                    localIds.put(id, localId);
                }
                item.addProperty("updated_at", now);
                items.put(id, item);
                received.add(item);
            }
        }
        for (JsonObject item : received) {
            for (String key : new ArrayList<>(item.keySet())) {
                if (key.endsWith("_id")) {
                    JsonElement reference = reference(item.get(key), sent);
                    item.remove(key);
                    if (reference != null) {
                        item.add(key, reference);
                    }
                } else if (key.endsWith("_chain")) {
                    JsonArray chain = new JsonArray();
                    item.getAsJsonArray(key).forEach(element -> {
                        JsonElement reference = reference(element, sent);
                        if (reference != null) {
                            chain.add(reference);
                        }
                    });
                    item.add(key, chain);
                }
            }
        }
        JsonObject answer = new JsonObject();
        account.lists.forEach((list, items) -> {
            JsonArray array = new JsonArray();
            items.forEach((id, item) -> {
                JsonObject copy = item.deepCopy();
                if (localIds.containsKey(id)) {
                    copy.add("local_id", localIds.get(id));
                }
                array.add(copy);
            });
            answer.add(list, array);
        });
        JsonObject deleted = new JsonObject();
        account.deleted.forEach(deleted::add);
        answer.add("delete_set", deleted);
        answer.addProperty("last_sync", now);
        return answer;
    }

    /** A reference as the answer gives it, {"id": n}; null for a "list/local id" not sent. */
    private static JsonElement reference(JsonElement value, Map<String, Long> sent) {
        Long id = null;
        if (value.isJsonPrimitive()) {
            id = value.getAsJsonPrimitive().isString() ? sent.get(value.getAsString()) : value.getAsLong();
        } else if (value.isJsonObject()) {
            return value;
        }
        if (id == null) {
            return null;
        }
        JsonObject reference = new JsonObject();
        reference.addProperty("id", id);
        return reference;
    }

    /** Answers an offer request: "granted", which subscribes the account, or the given refusal. */
    private static JsonObject offer(Account account, boolean granted, String refusal) {
        account.subscribed |= granted;
        JsonObject answer = new JsonObject();
        answer.addProperty("status", granted ? "granted" : refusal);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_message", message);
        return error;
    }
}
