/*
 * Stand-in for the accounts API (the outside sign-in service behind couchbase/NexusServiceApi.kt,
 * at SystemPreferences.getNexusUrl()): creates accounts, logs in (with a verification code for an
 * account that has one), logs out, deletes an account and hands out a playlist by id. It keeps the
 * accounts made through it and the sessions it hands out in a state directory; its sessions are
 * the ones the sync gateway stand-in accepts as cookies.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import standin.StandinHttp.Reply;
import standin.StandinHttp.Request;

/**
 * The accounts API on 127.0.0.1. Errors come as {@code {"errors": [{"code": n, "message": ...}]}}
 * with the codes of couchbase/NexusStatus: 2 e-mail not valid, 3 password without a letter and a
 * number, 4 / 7 password shorter than 8 / longer than 64, 5 / 6 an empty name, 8 / 9 a name longer
 * than 50, 10 account exists, 11 no such item, 12 wrong e-mail or password, 14 verification code
 * needed or wrong.
 * <p>
 * Data file {@code accounts.json}: {@code cookieName} (the session cookie of the sync gateway),
 * {@code sessionHours} and made-up {@code accounts} (e-mail, password, names, and {@code mfaCode}
 * for one that asks for a verification code). Accounts made through the API and the sessions are
 * kept in {@code accounts.json} of the state directory.
 */
public final class AccountsServer {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MAX_NAME = 50;

    private final File stateFile;
    private final SyncGatewayServer syncGateway;
    private final StandinHttp http;
    private final String cookieName;
    private final int sessionHours;
    private final ObjectNode state;
    /** The sessions in {@link #state}, and the lock around their reads and changes. */
    private final ObjectNode sessions;

    private AccountsServer(File dataDir, File stateDir, int port, SyncGatewayServer syncGateway) throws IOException {
        this.syncGateway = syncGateway;
        JsonNode data = StandinHttp.JSON.readTree(new File(dataDir, "accounts.json"));
        cookieName = data.get("cookieName").asText();
        sessionHours = data.get("sessionHours").asInt();
        stateDir.mkdirs();
        stateFile = new File(stateDir, "accounts.json");
        if (stateFile.exists()) {
            state = (ObjectNode) StandinHttp.JSON.readTree(stateFile);
        } else {
            state = StandinHttp.JSON.createObjectNode();
            state.putObject("accounts");
            state.putObject("sessions");
        }
        sessions = (ObjectNode) state.get("sessions");
        for (JsonNode seed : data.get("accounts")) {
            String email = seed.get("email").asText().toLowerCase(Locale.ROOT);
            if (!state.get("accounts").has(email)) {
                ObjectNode account = newAccount(email, seed.get("password").asText(), seed.get("nameFirst").asText(),
                    seed.get("nameLast").asText(), UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)));
                account.set("mfaCode", seed.get("mfaCode"));
            }
        }
        syncGateway.setSessions(cookieName, this::userOfSession);
        http = new StandinHttp(port)
            .route("POST", "/v1/users/?", this::createUser)
            .route("POST", "/v1/users/login", this::login)
            .route("POST", "/v1/users/logout", this::logout)
            .route("DELETE", "/v1/users/?", this::deleteUser)
            .get("/v1/playlists/([^/]+)", this::playlist);
    }

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param dataDir the directory of {@code accounts.json}
     * @param stateDir where accounts and sessions are kept
     * @param port the port, or 0 for any free port
     * @param syncGateway the sync gateway whose sessions these are, and which holds the documents
     */
    public static AccountsServer start(File dataDir, File stateDir, int port, SyncGatewayServer syncGateway) throws IOException {
        AccountsServer server = new AccountsServer(dataDir, stateDir, port, syncGateway);
        server.http.start();
        return server;
    }

    /** The value for {@code nexus_url}: the app appends "v1/..." paths. */
    public String baseUrl() {
        return http.baseUrl();
    }

    public void stop() {
        http.stop();
    }

    /** Arguments: the data directory, the state directory, the port; the sync gateway takes any port. */
    public static void main(String[] args) throws IOException {
        File state = new File(args.length > 1 ? args[1] : "target/standin");
        SyncGatewayServer gateway = SyncGatewayServer.start(new File(state, "sync-gateway"), 0);
        AccountsServer accounts = start(new File(args.length > 0 ? args[0] : "stubs/data/accounts"),
            new File(state, "accounts"), args.length > 2 ? Integer.parseInt(args[2]) : 0, gateway);
        StandinHttp.announce("Sync gateway stand-in", gateway.baseUrl());
        StandinHttp.announce("Accounts API stand-in", accounts.baseUrl());
    }

    // ---------------------------------------------------------------- accounts and sessions

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private ObjectNode newAccount(String email, String password, String nameFirst, String nameLast, UUID id) {
        ObjectNode account = ((ObjectNode) state.get("accounts")).putObject(email);
        account.put("owner", "u" + id.toString().replace("-", ""))
            .put("passwordSha256", sha256(email + ":" + password))
            .put("nameFirst", nameFirst)
            .put("nameLast", nameLast)
            .put("theKeyGuid", UUID.nameUUIDFromBytes(("guid" + id).getBytes(StandardCharsets.UTF_8)).toString())
            .put("theKeySsoGuid", UUID.nameUUIDFromBytes(("sso" + id).getBytes(StandardCharsets.UTF_8)).toString())
            .put("theKeyRelayGuid", UUID.nameUUIDFromBytes(("relay" + id).getBytes(StandardCharsets.UTF_8)).toString())
            .put("theKeyGrPersonId", UUID.nameUUIDFromBytes(("person" + id).getBytes(StandardCharsets.UTF_8)).toString());
        return account;
    }

    private void save() throws IOException {
        StandinHttp.JSON.writeValue(stateFile, state);
    }

    /**
     * The user id of a session that has not ended or expired, or null. The sync gateway asks this
     * while it holds its own lock, and this server's endpoints ask the gateway while they hold this
     * server's, so this takes only the sessions' lock, which is held around nothing else.
     */
    public String userOfSession(String sessionId) {
        synchronized (sessions) {
            JsonNode session = sessions.get(sessionId);
            if (session == null || Instant.parse(session.get("expires").asText()).isBefore(Instant.now())) {
                return null;
            }
            return session.get("owner").asText();
        }
    }

    private String sessionOf(Request request) {
        String authorization = request.headers.getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    private static Reply error(int status, int code, String message) throws IOException {
        ObjectNode body = StandinHttp.JSON.createObjectNode();
        body.putArray("errors").addObject().put("code", code).put("message", message);
        return Reply.json(status, body);
    }

    /** A new session for the account, answered as the app's LoginResponse. */
    private Reply session(int status, String email, ObjectNode account) throws IOException {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        String expires = Instant.now().plus(sessionHours, ChronoUnit.HOURS).toString();
        String owner = account.get("owner").asText();
        synchronized (sessions) {
            sessions.putObject(sessionId).put("owner", owner).put("expires", expires);
        }
        save();
        ObjectNode reply = StandinHttp.JSON.createObjectNode()
            .put("sessionId", sessionId).put("expires", expires).put("cookieName", cookieName);
        ObjectNode profile = reply.putObject("profile").put("owner", owner).put("email", email)
            .put("exists", syncGateway.document(owner, owner) != null);
        for (String field : List.of("nameFirst", "nameLast", "theKeyGuid", "theKeySsoGuid", "theKeyRelayGuid", "theKeyGrPersonId")) {
            profile.set(field, account.get(field));
        }
        return Reply.json(status, reply);
    }

    // ---------------------------------------------------------------- endpoints

    /** Body: email, password, nameFirst, nameLast. A new account is logged in at once. */
    private synchronized Reply createUser(Request request) throws IOException {
        JsonNode body = StandinHttp.JSON.readTree(request.body);
        String email = body.path("email").asText("").trim().toLowerCase(Locale.ROOT);
        String password = body.path("password").asText("");
        String nameFirst = body.path("nameFirst").asText("").trim();
        String nameLast = body.path("nameLast").asText("").trim();
        if (!EMAIL.matcher(email).matches()) {
            return error(400, 2, "email is not valid");
        }
        if (password.length() < 8) {
            return error(400, 4, "password is too short");
        }
        if (password.length() > 64) {
            return error(400, 7, "password is too long");
        }
        if (!password.matches(".*\\p{L}.*") || !password.matches(".*\\d.*")) {
            return error(400, 3, "password needs a letter and a number");
        }
        if (nameFirst.isEmpty() || nameLast.isEmpty()) {
            return error(400, nameFirst.isEmpty() ? 5 : 6, "name is empty");
        }
        if (nameFirst.length() > MAX_NAME || nameLast.length() > MAX_NAME) {
            return error(400, nameFirst.length() > MAX_NAME ? 8 : 9, "name is too long");
        }
        if (state.get("accounts").has(email)) {
            return error(409, 10, "an account with this email exists");
        }
        return session(201, email, newAccount(email, password, nameFirst, nameLast, UUID.randomUUID()));
    }

    /** Body: email, password, and mfa_token for an account that asks for a verification code. */
    private synchronized Reply login(Request request) throws IOException {
        JsonNode body = StandinHttp.JSON.readTree(request.body);
        String email = body.path("email").asText("").trim().toLowerCase(Locale.ROOT);
        JsonNode account = state.get("accounts").get(email);
        if (account == null || !account.get("passwordSha256").asText().equals(sha256(email + ":" + body.path("password").asText("")))) {
            return error(401, 12, "wrong email or password");
        }
        String mfaCode = account.path("mfaCode").asText("");
        if (!mfaCode.isEmpty() && !mfaCode.equals(body.path("mfa_token").asText(""))) {
            return error(401, 14, "verification code required");
        }
        return session(200, email, (ObjectNode) account);
    }

    /** Ends the session of the bearer token. */
    private synchronized Reply logout(Request request) throws IOException {
        String sessionId = sessionOf(request);
        if (sessionId == null || userOfSession(sessionId) == null) {
            return Reply.error(401, "no session");
        }
        synchronized (sessions) {
            sessions.remove(sessionId);
        }
        save();
        return Reply.json(StandinHttp.JSON.createObjectNode());
    }

    /** Deletes the account of the bearer token and ends its sessions. */
    private synchronized Reply deleteUser(Request request) throws IOException {
        String owner = userOfSession(String.valueOf(sessionOf(request)));
        if (owner == null) {
            return Reply.error(401, "no session");
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = state.get("accounts").fields(); it.hasNext(); ) {
            if (it.next().getValue().get("owner").asText().equals(owner)) {
                it.remove();
            }
        }
        synchronized (sessions) {
            for (Iterator<Map.Entry<String, JsonNode>> it = sessions.fields(); it.hasNext(); ) {
                if (it.next().getValue().get("owner").asText().equals(owner)) {
                    it.remove();
                }
            }
        }
        save();
        return Reply.json(StandinHttp.JSON.createObjectNode());
    }

    /**
     * A playlist of any user, by its document id, for a logged-in user to copy: its name, items and
     * owner's name, and its note where the owner shares it.
     */
    private synchronized Reply playlist(Request request) throws IOException {
        if (userOfSession(String.valueOf(sessionOf(request))) == null) {
            return Reply.error(401, "no session");
        }
        String id = request.group(1);
        String owner = syncGateway.ownerOf(id);
        ObjectNode doc = owner == null ? null : syncGateway.document(owner, id);
        if (doc == null || doc.path("deleted").asBoolean() || !"playlist".equals(doc.get("body").path("type").asText())) {
            return error(404, 11, "no such playlist");
        }
        JsonNode body = doc.get("body");
        ObjectNode reply = StandinHttp.JSON.createObjectNode().put("id", id).put("owner", owner).put("type", "playlist")
            .put("playlistName", body.path("playlistName").asText(""));
        reply.set("playlistItems", body.has("playlistItems") ? body.get("playlistItems") : StandinHttp.JSON.createArrayNode());
        for (JsonNode account : state.get("accounts")) {
            if (account.get("owner").asText().equals(owner)) {
                reply.put("playlistByDisplayName", account.get("nameFirst").asText() + " " + account.get("nameLast").asText());
            }
        }
        if (body.path("shareNote").asBoolean(false) && body.has("note")) {
            reply.set("note", body.get("note"));
        }
        return Reply.json(reply);
    }
}
