/*
 * Stand-in for the server of the environment configuration file (the outside file named by
 * util/Constants.ENVIRONMENT_CONFIGURATION_FILE_URL, which the environments screen of the settings'
 * debug section lists). It serves the files of a data directory (stubs/data/environments). A second
 * one serves the config of the Remote Config stand-in (stubs/data/remote-config).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandinHttp.Reply;
import standin.StandinHttp.Request;

/**
 * Serves {@code /<name>.json} from the data directory, with {@code {catalogue.port}} replaced by the
 * port of the catalogue API stand-in, so each environment names a server on this machine.
 */
public final class EnvironmentsServer {

    private final File dataDir;
    private final int cataloguePort;
    private final StandinHttp http;

    private EnvironmentsServer(File dataDir, int cataloguePort, int port) throws IOException {
        this.dataDir = dataDir;
        this.cataloguePort = cataloguePort;
        http = new StandinHttp(port).get("/([A-Za-z0-9_-]+\\.json)", this::file);
    }

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param dataDir the directory of the environment files
     * @param cataloguePort the port of the catalogue API stand-in
     * @param port the port, or 0 for any free port
     */
    public static EnvironmentsServer start(File dataDir, int cataloguePort, int port) throws IOException {
        EnvironmentsServer server = new EnvironmentsServer(dataDir, cataloguePort, port);
        server.http.start();
        return server;
    }

    /** The URL of a file of the data directory, e.g. {@code url("environments.json")}. */
    public String url(String fileName) {
        return http.baseUrl() + fileName;
    }

    private Reply file(Request request) throws IOException {
        File file = new File(dataDir, request.group(1));
        if (!file.isFile()) {
            return Reply.error(404, "no such file: " + file.getName());
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return Reply.text("application/json", text.replace("{catalogue.port}", String.valueOf(cataloguePort)));
    }

    /** Arguments: the data directory, the catalogue stand-in's port and the port (default 0). */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/data/environments");
        int cataloguePort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        StandinHttp.announce("Environments file stand-in", start(dir, cataloguePort, port).url("environments.json"));
    }
}
