/*
 * Stand-in for the event service that the event tracker library (org.dratevan.eventtracker) posts
 * its reports to, at its base URL + the report's resource ("play-events", "share-events"). It
 * records what it receives.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandinHttp.Reply;
import standin.StandinHttp.Request;

/**
 * Accepts {@code POST /<resource>?apiKey=...} whose body is {@code {"events": [ {...}, ... ]}}: each
 * event is recorded with its resource (and printed) and the answer is 200. A body of another shape,
 * or no apiKey, gets 400. {@code GET /received} lists what was recorded.
 */
public final class EventTrackerServer {

    private final StandinHttp http;
    private final List<ObjectNode> received = new ArrayList<>();

    private EventTrackerServer(int port) throws IOException {
        http = new StandinHttp(port)
            .get("/received", request -> Reply.json(received()))
            .route("POST", "/([a-z-]+)", this::post);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static EventTrackerServer start(int port) throws IOException {
        EventTrackerServer server = new EventTrackerServer(port);
        server.http.start();
        return server;
    }

    /** The base URL of the event service. */
    public String baseUrl() {
        return http.baseUrl();
    }

    /** What was received so far: one object per event, with its "resource" added. */
    public synchronized List<ObjectNode> received() {
        return new ArrayList<>(received);
    }

    private Reply post(Request request) throws IOException {
        JsonNode events;
        try {
            events = StandinHttp.JSON.readTree(request.body).path("events");
        } catch (IOException e) {
            return Reply.error(400, "the body is not JSON");
        }
        if (request.param("apiKey", "").isEmpty() || !events.isArray() || events.size() == 0) {
            return Reply.error(400, "expected an apiKey and a body {\"events\": [...]}");
        }
        for (JsonNode event : events) {
            if (!event.isObject()) {
                return Reply.error(400, "an event is not an object");
            }
        }
        synchronized (this) {
            for (JsonNode event : events) {
                ObjectNode copy = ((ObjectNode) event).deepCopy();
                copy.put("resource", request.group(1));
                received.add(copy);
                System.out.println("Event tracker stand-in received " + copy);
            }
        }
        return Reply.json(StandinHttp.JSON.createObjectNode().put("received", events.size()));
    }

    /** Argument: the port (default 0). */
    public static void main(String[] args) throws IOException {
        StandinHttp.announce("Event tracker stand-in", start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }
}
