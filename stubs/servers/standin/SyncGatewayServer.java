/*
 * Stand-in for the sync gateway that the app's Couchbase Lite 1.4.1 replicator talks to
 * (couchbase/CouchbaseManager.kt, at SystemPreferences.getCouchbaseUrl()). It answers the REST
 * calls that replicator makes for a pull and a push with a session cookie: _local checkpoints,
 * _changes (normal and longpoll), _revs_diff, _bulk_docs, _all_docs with keys, a document GET with
 * its revision history and attachments, and a document PUT with new_edits=false. Documents are
 * kept per user (the user of the session cookie, from the accounts API stand-in) in JSON files of
 * a state directory, so what one install pushes another pulls.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.StandinHttp.Reply;
import standin.StandinHttp.Request;

/**
 * A sync gateway on 127.0.0.1 with one database (any name in the URL). Each user's documents are
 * one file {@code <user>.json} in the state directory: every document keeps its current revision
 * (body, deletion, attachments with their data), its revision history and the sequence of its last
 * change; checkpoints are kept beside them. A pushed revision that does not descend from the
 * current one wins only by the revision order (higher generation, then higher id), as a conflict's
 * winner would; the losing branch is not kept.
 */
public final class SyncGatewayServer {

    /** Longest wait of a longpoll _changes request with nothing new. */
    private static final long LONGPOLL_MILLIS = 5_000;

    private final File stateDir;
    private final StandinHttp http;
    private final Map<String, ObjectNode> users = new HashMap<>();
    private volatile Function<String, String> userOfSession = session -> null;
    private volatile String cookieName = "SyncGatewaySession";

    private SyncGatewayServer(File stateDir, int port) throws IOException {
        this.stateDir = stateDir;
        stateDir.mkdirs();
        String db = "/[^/_][^/]*";
        http = new StandinHttp(port)
            .get(db + "/_local/(.+)", this::getLocal)
            .route("PUT", db + "/_local/(.+)", this::putLocal)
            .route("POST", db + "/_changes", this::changes)
            .route("POST", db + "/_revs_diff", this::revsDiff)
            .route("POST", db + "/_bulk_docs", this::bulkDocs)
            .route("POST", db + "/_all_docs", this::allDocs)
            .get(db + "/([^_][^/]*)", this::getDocument)
            .route("PUT", db + "/([^_][^/]*)", this::putDocument);
    }

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param stateDir where the users' documents are kept
     * @param port the port, or 0 for any free port
     */
    public static SyncGatewayServer start(File stateDir, int port) throws IOException {
        SyncGatewayServer server = new SyncGatewayServer(stateDir, port);
        server.http.start();
        return server;
    }

    /** The value for {@code couchbase_url}: the database "sync_gateway" on this server. */
    public String baseUrl() {
        return http.baseUrl() + "sync_gateway/";
    }

    /** How a session cookie's value names its user (null: no such session), and the cookie's name. */
    public void setSessions(String cookieName, Function<String, String> userOfSession) {
        this.cookieName = cookieName;
        this.userOfSession = userOfSession;
    }

    public void stop() {
        http.stop();
    }

    /** Arguments: the state directory (default target/standin/sync-gateway) and the port (default 0). */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "target/standin/sync-gateway");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StandinHttp.announce("Sync gateway stand-in", start(dir, port).baseUrl());
    }

    // ---------------------------------------------------------------- users' documents

    /** The current revision of a user's document, or null when there is none. */
    public synchronized ObjectNode document(String user, String docId) {
        JsonNode doc = store(user).path("docs").get(docId);
        return doc == null ? null : (ObjectNode) doc;
    }

    /** The user who has a document with this id, or null. */
    public synchronized String ownerOf(String docId) {
        for (File file : stateDir.listFiles((dir, name) -> name.endsWith(".json"))) {
            String user = file.getName().substring(0, file.getName().length() - 5);
            if (document(user, docId) != null) {
                return user;
            }
        }
        return null;
    }

    private ObjectNode store(String user) {
        return users.computeIfAbsent(user, u -> {
            File file = new File(stateDir, u + ".json");
            try {
                if (file.exists()) {
                    return (ObjectNode) StandinHttp.JSON.readTree(file);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ObjectNode fresh = StandinHttp.JSON.createObjectNode().put("seq", 0);
            fresh.putObject("docs");
            fresh.putObject("local");
            return fresh;
        });
    }

    private void save(String user) throws IOException {
        StandinHttp.JSON.writeValue(new File(stateDir, user + ".json"), store(user));
        notifyAll();
    }

    /** The user of the request's session cookie, or null. */
    private String user(Request request) {
        String cookies = request.headers.getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(cookieName)) {
                    return userOfSession.apply(pair[1]);
                }
            }
        }
        return null;
    }

    private static Reply unauthorized() throws IOException {
        return Reply.json(401, StandinHttp.JSON.createObjectNode().put("error", "Unauthorized").put("reason", "Login required"));
    }

    private static Reply notFound() throws IOException {
        return Reply.json(404, StandinHttp.JSON.createObjectNode().put("error", "not_found").put("reason", "missing"));
    }

    private static int generation(String revId) {
        return Integer.parseInt(revId.substring(0, revId.indexOf('-')));
    }

    // ---------------------------------------------------------------- checkpoints

    private synchronized Reply getLocal(Request request) throws IOException {
        String user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonNode checkpoint = store(user).path("local").get(request.group(1));
        return checkpoint == null ? notFound() : Reply.json(checkpoint);
    }

    private synchronized Reply putLocal(Request request) throws IOException {
        String user = user(request);
        if (user == null) {
            return unauthorized();
        }
        ObjectNode local = (ObjectNode) store(user).get("local");
        String id = request.group(1);
        JsonNode old = local.get(id);
        int version = old == null ? 1 : Integer.parseInt(old.path("_rev").asText("0-0").substring(2)) + 1;
        ObjectNode checkpoint = (ObjectNode) StandinHttp.JSON.readTree(request.body);
        checkpoint.put("_id", "_local/" + id).put("_rev", "0-" + version);
        local.set(id, checkpoint);
        save(user);
        return Reply.json(201, StandinHttp.JSON.createObjectNode().put("id", "_local/" + id).put("ok", true).put("rev", "0-" + version));
    }

    // ---------------------------------------------------------------- pull

    /** Body: feed ("normal" or "longpoll"), since, filter "_doc_ids" with doc_ids, limit, active_only. */
    private synchronized Reply changes(Request request) throws IOException, InterruptedException {
        String user = user(request);
        if (user == null) {
            return unauthorized();
        }
        JsonNode body = StandinHttp.JSON.readTree(request.body);
        long since = body.path("since").asLong(0);
        long deadline = System.currentTimeMillis() + LONGPOLL_MILLIS;
        List<JsonNode> found = changesSince(user, since, body);
        while (found.isEmpty() && "longpoll".equals(body.path("feed").asText()) && System.currentTimeMillis() < deadline) {
            wait(Math.max(1, deadline - System.currentTimeMillis()));
            found = changesSince(user, since, body);
        }
        if (!user.equals(user(request))) {
            return unauthorized();
        }
        int limit = body.path("limit").asInt(0);
        ObjectNode reply = StandinHttp.JSON.createObjectNode();
        ArrayNode results = reply.putArray("results");
        long lastSeq = since;
        for (JsonNode doc : found) {
            if (limit > 0 && results.size() == limit) {
                break;
            }
            ObjectNode change = results.addObject().put("seq", doc.get("seq").asLong()).put("id", doc.get("id").asText());
            change.putArray("changes").addObject().put("rev", doc.get("rev").asText());
            if (doc.path("deleted").asBoolean()) {
                change.put("deleted", true);
            }
            lastSeq = doc.get("seq").asLong();
        }
        reply.put("last_seq", lastSeq);
        return Reply.json(reply);
    }

    private List<JsonNode> changesSince(String user, long since, JsonNode body) {
        List<String> docIds = new ArrayList<>();
        if ("_doc_ids".equals(body.path("filter").asText())) {
            body.path("doc_ids").forEach(id -> docIds.add(id.asText()));
        }
        boolean activeOnly = body.path("active_only").asBoolean(false);
        List<JsonNode> found = new ArrayList<>();
        for (Iterator<Map.Entry<String, JsonNode>> it = store(user).get("docs").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            JsonNode doc = entry.getValue();
            if (doc.get("seq").asLong() > since && (docIds.isEmpty() || docIds.contains(entry.getKey()))
                    && !(activeOnly && doc.path("deleted").asBoolean())) {
                found.add(((ObjectNode) doc.deepCopy()).put("id", entry.getKey()));
            }
        }
        found.sort((a, b) -> Long.compare(a.get("seq").asLong(), b.get("seq").asLong()));
        return found;
    }

    /** GET {doc}?rev=&revs=true&attachments=true: the revision with its history and attachment data. */
    private synchronized Reply getDocument(Request request) throws IOException {
        String user = user(request);
        if (user == null) {
            return unauthorized();
        }
        ObjectNode doc = document(user, request.group(1));
        String rev = request.param("rev");
        if (doc == null || (rev != null && !rev.equals(doc.get("rev").asText()))) {
            return notFound();
        }
        return Reply.json(revision(request.group(1), doc));
    }

    /** The document's JSON as a client reads it: body, _id, _rev, _revisions, _deleted. */
    private static ObjectNode revision(String docId, ObjectNode doc) {
        ObjectNode json = ((ObjectNode) doc.get("body")).deepCopy();
        json.put("_id", docId).put("_rev", doc.get("rev").asText());
        if (doc.path("deleted").asBoolean()) {
            json.put("_deleted", true);
        }
        ObjectNode revisions = json.putObject("_revisions").put("start", generation(doc.get("rev").asText()));
        ArrayNode ids = revisions.putArray("ids");
        doc.get("history").forEach(id -> ids.add(id.asText().substring(id.asText().indexOf('-') + 1)));
        return json;
    }

    /** Body {"keys": [...]}: a row with each current revision (include_docs=true). */
    private synchronized Reply allDocs(Request request) throws IOException {
        String user = user(request);
        if (user == null) {
            return unauthorized();
        }
        ObjectNode reply = StandinHttp.JSON.createObjectNode();
        ArrayNode rows = reply.putArray("rows");
        for (JsonNode key : StandinHttp.JSON.readTree(request.body).path("keys")) {
            ObjectNode doc = document(user, key.asText());
            if (doc == null) {
                rows.addObject().put("key", key.asText()).put("error", "not_found");
                continue;
            }
            ObjectNode row = rows.addObject().put("id", key.asText()).put("key", key.asText());
            row.putObject("value").put("rev", doc.get("rev").asText());
            if (doc.path("deleted").asBoolean()) {
                ((ObjectNode) row.get("value")).put("deleted", true);
                row.putNull("doc");
            } else {
                row.set("doc", revision(key.asText(), doc));
            }
        }
        return Reply.json(reply);
    }

    // ---------------------------------------------------------------- push

    /** Body {docId: [revs]}: for each document, the revisions this server lacks. */
    private synchronized Reply revsDiff(Request request) throws IOException {
        String user = user(request);
        if (user == null) {
            return unauthorized();
        }
        ObjectNode reply = StandinHttp.JSON.createObjectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = StandinHttp.JSON.readTree(request.body).fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            ObjectNode doc = document(user, entry.getKey());
            List<String> known = new ArrayList<>();
            if (doc != null) {
                doc.get("history").forEach(id -> known.add(id.asText()));
            }
            ArrayNode missing = StandinHttp.JSON.createArrayNode();
            entry.getValue().forEach(rev -> {
                if (!known.contains(rev.asText())) {
                    missing.add(rev.asText());
                }
            });
            if (missing.size() > 0) {
                ObjectNode diff = reply.putObject(entry.getKey());
                diff.set("missing", missing);
                if (doc != null) {
                    diff.putArray("possible_ancestors").add(doc.get("rev").asText());
                }
            }
        }
        return Reply.json(reply);
    }

    /** Body {"docs": [...], "new_edits": false}: each revision stored with its history. */
    private synchronized Reply bulkDocs(Request request) throws IOException {
        String user = user(request);
        if (user == null) {
            return unauthorized();
        }
        ArrayNode reply = StandinHttp.JSON.createArrayNode();
        for (JsonNode revision : StandinHttp.JSON.readTree(request.body).path("docs")) {
            store(user, (ObjectNode) revision);
            reply.addObject().put("id", revision.get("_id").asText()).put("rev", revision.get("_rev").asText());
        }
        save(user);
        return Reply.json(201, reply);
    }

    /**
     * PUT {doc}?new_edits=false with a JSON revision. A multipart body gets 415, on which the
     * replicator sends the revision again as JSON with its attachments inline.
     */
    private synchronized Reply putDocument(Request request) throws IOException {
        String user = user(request);
        if (user == null) {
            return unauthorized();
        }
        String contentType = request.headers.getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            return Reply.error(415, "send the revision as JSON");
        }
        ObjectNode revision = (ObjectNode) StandinHttp.JSON.readTree(request.body);
        revision.put("_id", request.group(1));
        store(user, revision);
        save(user);
        return Reply.json(201, StandinHttp.JSON.createObjectNode().put("id", request.group(1)).put("ok", true)
            .put("rev", revision.get("_rev").asText()));
    }

    /** Stores a pushed revision if it is new and wins; attachment stubs keep the data stored. */
    private void store(String user, ObjectNode revision) {
        ObjectNode state = store(user);
        String docId = revision.get("_id").asText();
        String rev = revision.get("_rev").asText();
        List<String> history = new ArrayList<>();
        JsonNode revisions = revision.get("_revisions");
        if (revisions != null) {
            int start = revisions.get("start").asInt();
            for (JsonNode id : revisions.get("ids")) {
                history.add(start-- + "-" + id.asText());
            }
        } else {
            history.add(rev);
        }
        ObjectNode old = document(user, docId);
        if (old != null) {
            String current = old.get("rev").asText();
            boolean descends = history.contains(current);
            boolean wins = generation(rev) > generation(current)
                || (generation(rev) == generation(current) && rev.compareTo(current) > 0);
            if (current.equals(rev) || (!descends && !wins)) {
                return;
            }
            if (descends) {
                old.get("history").forEach(id -> {
                    if (!history.contains(id.asText())) {
                        history.add(id.asText());
                    }
                });
            }
        }
        ObjectNode body = revision.deepCopy();
        boolean deleted = body.path("_deleted").asBoolean(false);
        body.remove(List.of("_id", "_rev", "_revisions", "_deleted"));
        JsonNode attachments = body.get("_attachments");
        if (attachments != null && old != null) {
            JsonNode oldAttachments = old.get("body").path("_attachments");
            for (Iterator<Map.Entry<String, JsonNode>> it = attachments.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> attachment = it.next();
                JsonNode kept = oldAttachments.get(attachment.getKey());
                if (attachment.getValue().path("stub").asBoolean() && kept != null) {
                    ((ObjectNode) attachments).set(attachment.getKey(), ((ObjectNode) kept.deepCopy())
                        .put("revpos", attachment.getValue().path("revpos").asInt(kept.path("revpos").asInt())));
                }
            }
        }
        long seq = state.get("seq").asLong() + 1;
        state.put("seq", seq);
        ObjectNode doc = ((ObjectNode) state.get("docs")).putObject(docId);
        doc.put("rev", rev).put("deleted", deleted).put("seq", seq);
        history.forEach(doc.putArray("history")::add);
        doc.set("body", body);
    }
}
