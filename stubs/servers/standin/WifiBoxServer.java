/*
 * Stand-in for a Wi-Fi media box (the device that ui/wifibox/WifiBox looks for on the Wi-Fi network
 * at the rows of Constants.WIFIBOX_ENDPOINTS): it answers the box's content listing
 * (content/media.json, or media.json) with the videos named in a data file, and serves those files.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;

import standin.StandinHttp.Reply;
import standin.StandinHttp.Request;

/**
 * A Wi-Fi media box on 127.0.0.1. Its data file, {@code videos.json}, lists the videos it holds:
 * media component id, media language id and the file's length in seconds. Each file is
 * {@code /videos/<id>_<languageId>.mp4}, made-up media (silent MP3 audio at 64 kbit/s) of that length;
 * the listing gives each one's path and size. The data file is read on every request.
 */
public final class WifiBoxServer {

    private static final int KBPS = 64;

    private final File dataDir;
    private final StandinHttp http;

    private WifiBoxServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        http = new StandinHttp(port)
            .get("/(content/)?media\\.json", this::listing)
            .get("/videos/(.+)_(\\d+)\\.mp4", this::video);
    }

    /**
     * Starts the box on 127.0.0.1.
     *
     * @param dataDir the directory of {@code videos.json}
     * @param port the port, or 0 for any free port
     */
    public static WifiBoxServer start(File dataDir, int port) throws IOException {
        WifiBoxServer server = new WifiBoxServer(dataDir, port);
        server.http.start();
        return server;
    }

    /** The box's host name and port, for example {@code 127.0.0.1:41234}. */
    public String host() {
        return "127.0.0.1:" + http.port();
    }

    public void stop() {
        http.stop();
    }

    /** Arguments: the data directory (default stubs/data/wifibox) and the port (default 0). */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/data/wifibox");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StandinHttp.announce("Wi-Fi media box stand-in", start(dir, port).http.baseUrl());
    }

    private JsonNode videos() throws IOException {
        return StandinHttp.JSON.readTree(new File(dataDir, "videos.json"));
    }

    private static byte[] file(JsonNode video) {
        return CatalogueServer.mp3(video.path("seconds").asLong() * 1000, KBPS);
    }

    private Reply listing(Request request) throws IOException {
        ObjectNode body = StandinHttp.JSON.createObjectNode();
        ArrayNode assets = body.putArray("mediaAssets");
        for (JsonNode video : videos()) {
            String id = video.path("mediaComponentId").asText();
            int languageId = video.path("mediaLanguageId").asInt();
            assets.addObject()
                .put("mediaComponentId", id)
                .put("mediaLanguageId", languageId)
                .put("urlPath", "/videos/" + id + "_" + languageId + ".mp4")
                .put("fileSizeInBytes", file(video).length);
        }
        return Reply.json(body);
    }

    private Reply video(Request request) throws IOException {
        for (JsonNode video : videos()) {
            if (video.path("mediaComponentId").asText().equals(request.group(1))
                    && video.path("mediaLanguageId").asText().equals(request.group(2))) {
                return CatalogueServer.ranged(request, "video/mp4", file(video));
            }
        }
        return Reply.error(404, "no video " + request.path);
    }
}
