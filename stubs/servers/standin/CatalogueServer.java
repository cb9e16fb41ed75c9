/*
 * Stand-in for the catalogue API (the outside service behind network/Webservice.kt, reached at
 * SystemPreferences.getDratevanUrl() + "v2/"). It answers every endpoint of Webservice.kt from the
 * made-up catalogue in the JSON files of a data directory (stubs/data/catalogue), and serves the
 * images, subtitles and language audio previews its answers point at. It is also the media host
 * (the stream host of model/MediaData.getHlsUrl and the download host of DownloadMediaTask): the
 * HLS streams and downloadable files of the catalogue's videos in their languages.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.StandinHttp.Reply;
import standin.StandinHttp.Request;

/**
 * The catalogue API, and the media host, on 127.0.0.1. Answers are computed from the data files
 * and the request (filters, the chosen translation, counts, paging); the files are read again when
 * they change.
 * Every path takes an {@code apiKey} parameter and accepts any value.
 * <p>
 * Data files: {@code metadata-languages.json} (reading languages), {@code languages.json} (media
 * languages, names per metadata tag), {@code countries.json} (continents, countries with the
 * languages spoken there and their speakers, and suggested languages in rank order),
 * {@code media-components.json} (videos and containers: {@code contains} lists a container's
 * children, {@code text} holds title, descriptions and study questions per metadata tag,
 * {@code subtitleLanguageIds} the subtitles of a video) and {@code taxonomies.json} (term labels
 * per metadata tag; a plain string is English). Counts, download sizes, a container's languages
 * and every URL are computed.
 */
public final class CatalogueServer {

    /** Image kinds of a media component's {@code imageUrls}, with the size served for each. */
    private static final Map<String, int[]> IMAGE_SIZES = new LinkedHashMap<>();

    static {
        IMAGE_SIZES.put("hd", new int[] {1280, 720});
        IMAGE_SIZES.put("mobileCinematicHigh", new int[] {1280, 544});
        IMAGE_SIZES.put("mobileCinematicLow", new int[] {640, 272});
        IMAGE_SIZES.put("mobileCinematicVeryLow", new int[] {320, 136});
        IMAGE_SIZES.put("banner440x250", new int[] {440, 250});
        IMAGE_SIZES.put("banner600x338", new int[] {600, 338});
        IMAGE_SIZES.put("banner880x412", new int[] {880, 412});
        IMAGE_SIZES.put("banner880x441", new int[] {880, 441});
        IMAGE_SIZES.put("flag", new int[] {60, 40});
    }

    /** Approximate download sizes per second of video, low and high quality. */
    private static final long SMALL_BYTES_PER_SECOND = 8_000;
    private static final long LARGE_BYTES_PER_SECOND = 32_000;

    /** Audio previews: one second of 8 kHz, 8-bit mono WAV. */
    private static final int PREVIEW_RATE = 8000;
    private static final int PREVIEW_BYTES = 44 + PREVIEW_RATE;

    private static final int DEFAULT_LIMIT = 10000;

    /** Length of a stream segment. */
    private static final int SEGMENT_SECONDS = 10;

    private final File dataDir;
    private final StandinHttp http;
    private final String apiSessionId = UUID.randomUUID().toString();
    private String loadedStamp;
    private Catalogue catalogue;

    private CatalogueServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        catalogue();
        http = new StandinHttp(port)
            .get("/v2/metadata-language-tags/?", this::metadataLanguageTags)
            .get("/v2/media-components/?", this::mediaComponents)
            .get("/v2/media-components/([^/]+)/languages/([^/]+)/?", this::subtitles)
            .get("/v2/media-languages/?", this::mediaLanguages)
            .get("/v2/media-countries/?", this::mediaCountries)
            .get("/v2/media-country-links/?", this::mediaCountryLinks)
            .get("/v2/media-component-links/?", this::mediaComponentLinks)
            .get("/v2/taxonomies/?", this::taxonomies)
            .get("/v2/resources/?", this::resources)
            .get("/images/([^/]+)/([^/]+)\\.png", this::image)
            .get("/subtitles/(.+)_(\\d+)\\.vtt", this::subtitleFile)
            .get("/audio/(\\d+)\\.wav", this::audioPreview)
            .get("/hls/([^/]+)/(\\d+)/?", this::hlsPlaylist)
            .get("/hls/([^/]+)/(\\d+)/(\\d+)\\.mp3", this::hlsSegment)
            .get("/(dl|dh)/([^/]+)/(\\d+)/?", this::download);
    }

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param dataDir the directory of the catalogue's JSON files
     * @param port the port, or 0 for any free port
     */
    public static CatalogueServer start(File dataDir, int port) throws IOException {
        CatalogueServer server = new CatalogueServer(dataDir, port);
        server.http.start();
        return server;
    }

    /** The value for {@code api_url}: the app appends "v2/" and the endpoint paths. */
    public String baseUrl() {
        return http.baseUrl();
    }

    public void stop() {
        http.stop();
    }

    /** Arguments: the data directory (default stubs/data/catalogue) and the port (default 0). */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/data/catalogue");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StandinHttp.announce("Catalogue API stand-in", start(dir, port).baseUrl());
    }

    // ---------------------------------------------------------------- data

    /** The loaded data files and what is computed from them once per load. */
    private static final class Catalogue {
        final ArrayNode metadataLanguages;
        final Map<Integer, JsonNode> languages = new LinkedHashMap<>();
        final JsonNode continents;
        final Map<String, JsonNode> countries = new LinkedHashMap<>();
        final Map<String, JsonNode> components = new LinkedHashMap<>();
        final JsonNode taxonomies;
        /** Language ids of each component; a container has those of everything it holds. */
        final Map<String, Set<Integer>> languageIds = new HashMap<>();
        /** Feature films in each language. */
        final Map<Integer, Integer> featureFilms = new HashMap<>();
        /** Countries where each language is spoken, and its speakers there. */
        final Map<Integer, Integer> countryCounts = new HashMap<>();
        final Map<Integer, Long> speakers = new HashMap<>();

        Catalogue(File dir) throws IOException {
            metadataLanguages = (ArrayNode) read(dir, "metadata-languages.json");
            for (JsonNode language : read(dir, "languages.json")) {
                languages.put(language.path("languageId").asInt(), language);
            }
            JsonNode countryFile = read(dir, "countries.json");
            continents = countryFile.path("continents");
            for (JsonNode country : countryFile.path("countries")) {
                countries.put(country.path("countryId").asText(), country);
            }
            for (JsonNode component : read(dir, "media-components.json")) {
                components.put(component.path("mediaComponentId").asText(), component);
            }
            taxonomies = read(dir, "taxonomies.json");

            for (String id : components.keySet()) {
                languageIdsOf(id, new HashSet<>());
            }
            for (JsonNode component : components.values()) {
                if ("featureFilm".equals(component.path("subType").asText())) {
                    for (JsonNode id : component.path("languageIds")) {
                        featureFilms.merge(id.asInt(), 1, Integer::sum);
                    }
                }
            }
            for (JsonNode country : countries.values()) {
                Iterator<Map.Entry<String, JsonNode>> spoken = country.path("spoken").fields();
                while (spoken.hasNext()) {
                    Map.Entry<String, JsonNode> entry = spoken.next();
                    int id = Integer.parseInt(entry.getKey());
                    countryCounts.merge(id, 1, Integer::sum);
                    speakers.merge(id, entry.getValue().asLong(), Long::sum);
                }
            }
        }

        private static JsonNode read(File dir, String name) throws IOException {
            return StandinHttp.JSON.readTree(new File(dir, name));
        }

        private Set<Integer> languageIdsOf(String id, Set<String> visiting) {
            Set<Integer> known = languageIds.get(id);
            JsonNode component = components.get(id);
            if (known != null || component == null || !visiting.add(id)) {
                return known == null ? Collections.emptySet() : known;
            }
            Set<Integer> ids = new LinkedHashSet<>();
            for (JsonNode languageId : component.path("languageIds")) {
                ids.add(languageId.asInt());
            }
            for (JsonNode child : component.path("contains")) {
                ids.addAll(languageIdsOf(child.asText(), visiting));
            }
            languageIds.put(id, ids);
            return ids;
        }

        /** Languages that some video has. */
        boolean hasMedia(int languageId) {
            for (JsonNode component : components.values()) {
                for (JsonNode id : component.path("languageIds")) {
                    if (id.asInt() == languageId) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The catalogue, read again when a data file was added, removed or changed since. */
    private synchronized Catalogue catalogue() throws IOException {
        StringBuilder stamp = new StringBuilder();
        File[] files = dataDir.listFiles();
        if (files == null) {
            throw new IOException("no catalogue data in " + dataDir);
        }
        Arrays.sort(files);
        for (File file : files) {
            stamp.append(file.getName()).append(':').append(file.lastModified()).append(':').append(file.length()).append(';');
        }
        if (!stamp.toString().equals(loadedStamp)) {
            catalogue = new Catalogue(dataDir);
            loadedStamp = stamp.toString();
        }
        return catalogue;
    }

    // ---------------------------------------------------------------- helpers

    private static ObjectNode object() {
        return StandinHttp.JSON.createObjectNode();
    }

    /** The metadataLanguageTags parameter in order, English when absent. */
    private static List<String> tags(Request request) {
        List<String> tags = request.listParam("metadataLanguageTags");
        return tags.isEmpty() ? Collections.singletonList("en") : tags;
    }

    /** The first of {@code tags} that {@code translations} has, or null. */
    private static String pickTag(JsonNode translations, List<String> tags) {
        for (String tag : tags) {
            if (translations.has(tag)) {
                return tag;
            }
        }
        return null;
    }

    /** A translated label; a plain string counts as English. */
    private static ObjectNode label(JsonNode translations, List<String> tags) {
        if (translations.isTextual()) {
            return object().put("label", translations.asText()).put("metadataLanguageTag", "en");
        }
        String tag = pickTag(translations, tags);
        return tag == null ? null : object().put("label", translations.path(tag).asText()).put("metadataLanguageTag", tag);
    }

    /** Whether the term is empty or occurs, ignoring case, in one of the texts. */
    private static boolean matches(String term, Iterable<String> texts) {
        if (term == null || term.trim().isEmpty()) {
            return true;
        }
        String needle = term.trim().toLowerCase(Locale.ROOT);
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> translatedTexts(JsonNode translations, String field) {
        List<String> texts = new ArrayList<>();
        for (JsonNode translation : translations) {
            texts.add(translation.isTextual() ? translation.asText() : translation.path(field).asText(null));
        }
        return texts;
    }

    private static Set<String> idSet(Request request, String name) {
        return new LinkedHashSet<>(request.listParam(name));
    }

    /** This server as the client reached it. */
    private String base(Request request) {
        String base = request.base();
        return base == null ? baseUrl() : base;
    }

    /**
     * One page of {@code items} under {@code _embedded.<key>} with page, limit, pages and total, and
     * a Link header to the next page when there is one.
     */
    private Reply page(Request request, String key, List<? extends JsonNode> items, ObjectNode extra) throws IOException {
        int limit = Math.max(1, request.intParam("limit", DEFAULT_LIMIT));
        int page = Math.max(1, request.intParam("page", 1));
        int total = items.size();
        int pages = (total + limit - 1) / limit;
        ObjectNode body = object().put("page", page).put("limit", limit).put("pages", pages).put("total", total);
        if (extra != null) {
            body.setAll(extra);
        }
        ArrayNode list = body.putObject("_embedded").putArray(key);
        int from = (int) Math.min((long) (page - 1) * limit, total);
        list.addAll(items.subList(from, Math.min(from + limit, total)));
        Reply reply = Reply.json(body);
        if (page < pages) {
            String next = request.path + "?" + queryWith(request, "page", String.valueOf(page + 1));
            reply.header("Link", "<" + base(request) + next.substring(1) + ">; rel=\"next\"");
        }
        return reply;
    }

    private static String queryWith(Request request, String name, String value) {
        StringBuilder query = new StringBuilder();
        for (String key : new String[] {"apiKey", "expand", "metadataLanguageTags", "ids", "languageIds", "term", "rel", "limit"}) {
            if (request.param(key) != null) {
                query.append(key).append('=').append(URLEncoder.encode(request.param(key), StandardCharsets.UTF_8)).append('&');
            }
        }
        return query.append(name).append('=').append(value).toString();
    }

    // ---------------------------------------------------------------- media components

    /** A media component as the API gives it, in the first of {@code tags} it has; null if none. */
    private ObjectNode component(Catalogue data, JsonNode component, List<String> tags, boolean withLanguageIds, String base) {
        String tag = pickTag(component.path("text"), tags);
        if (tag == null) {
            return null;
        }
        String id = component.path("mediaComponentId").asText();
        JsonNode text = component.path("text").path(tag);
        long length = component.path("lengthInMilliseconds").asLong(0);
        ObjectNode node = object()
            .put("mediaComponentId", id)
            .put("componentType", component.path("componentType").asText("content"))
            .put("subType", component.path("subType").asText(null))
            .put("contentType", component.path("contentType").asText("video"));
        ObjectNode images = node.putObject("imageUrls");
        for (String kind : IMAGE_SIZES.keySet()) {
            if (!kind.equals("flag")) {
                images.put(kind, base + "images/" + id + "/" + kind + ".png");
            }
        }
        node.put("lengthInMilliseconds", length)
            .put("containsCount", component.path("contains").size())
            .put("isDownloadable", component.path("isDownloadable").asBoolean(false));
        node.putObject("downloadSizes")
            .put("approximateSmallDownloadSizeInBytes", length / 1000 * SMALL_BYTES_PER_SECOND)
            .put("approximateLargeDownloadSizeInBytes", length / 1000 * LARGE_BYTES_PER_SECOND);
        ArrayNode citations = node.putArray("bibleCitations");
        component.path("bibleCitations").forEach(citation -> citations.add(citation.deepCopy()));
        node.put("primaryLanguageId", component.path("primaryLanguageId").asInt(529));
        if (withLanguageIds) {
            ArrayNode ids = node.putArray("languageIds");
            data.languageIds.getOrDefault(id, Collections.emptySet()).forEach(ids::add);
        }
        node.put("title", text.path("title").asText(""))
            .put("shortDescription", text.path("shortDescription").asText(""))
            .put("longDescription", text.path("longDescription").asText(text.path("shortDescription").asText("")));
        ArrayNode questions = node.putArray("studyQuestions");
        text.path("studyQuestions").forEach(questions::add);
        node.put("metadataLanguageTag", tag);
        return node;
    }

    /** Components filtered by the ids, languageIds and term parameters, in the tags asked for. */
    private List<ObjectNode> components(Catalogue data, Request request) {
        Set<String> ids = idSet(request, "ids");
        Set<String> languageIds = idSet(request, "languageIds");
        boolean withLanguageIds = request.listParam("expand").contains("languageIds");
        List<String> tags = tags(request);
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode component : data.components.values()) {
            String id = component.path("mediaComponentId").asText();
            if (!ids.isEmpty() && !ids.contains(id)) {
                continue;
            }
            if (!languageIds.isEmpty() && data.languageIds.get(id).stream().noneMatch(l -> languageIds.contains(String.valueOf(l)))) {
                continue;
            }
            if (!matches(request.param("term"), translatedTexts(component.path("text"), "title"))) {
                continue;
            }
            ObjectNode node = component(data, component, tags, withLanguageIds, base(request));
            if (node != null) {
                list.add(node);
            }
        }
        return list;
    }

    private Reply mediaComponents(Request request) throws IOException {
        return page(request, "mediaComponents", components(catalogue(), request), object().put("apiSessionId", apiSessionId));
    }

    private Reply mediaComponentLinks(Request request) throws IOException {
        String rel = request.param("rel", "contains");
        Set<String> ids = idSet(request, "ids");
        List<ObjectNode> links = new ArrayList<>();
        for (JsonNode component : catalogue().components.values()) {
            String id = component.path("mediaComponentId").asText();
            if (!"contains".equals(rel) || component.path("contains").size() == 0 || (!ids.isEmpty() && !ids.contains(id))) {
                continue;
            }
            ObjectNode link = object().put("mediaComponentId", id);
            link.putObject("linkedMediaComponentIds").putArray("contains").addAll((ArrayNode) component.path("contains"));
            links.add(link);
        }
        ObjectNode body = object();
        body.putObject("_embedded").putArray("mediaComponentsLinks").addAll(links);
        return Reply.json(body);
    }

    /** {@code media-components/{id}/languages/{languageId}}: the subtitles for that video. */
    private Reply subtitles(Request request) throws IOException {
        Catalogue data = catalogue();
        String id = request.group(1);
        JsonNode component = data.components.get(id);
        int languageId = parseInt(request.group(2));
        if (component == null || !"content".equals(component.path("componentType").asText())
                || !data.languageIds.get(id).contains(languageId)) {
            return Reply.error(404, "media component " + id + " has no language " + request.group(2));
        }
        ObjectNode body = object().put("mediaComponentId", id).put("languageId", languageId);
        ArrayNode vtt = body.putObject("subtitleUrls").putArray("vtt");
        for (JsonNode subtitleLanguage : component.path("subtitleLanguageIds")) {
            JsonNode language = data.languages.get(subtitleLanguage.asInt());
            if (language != null) {
                vtt.addObject()
                    .put("languageId", subtitleLanguage.asInt())
                    .put("languageName", language.path("name").path("en").asText())
                    .put("languageTag", language.path("bcp47").asText())
                    .put("url", base(request) + "subtitles/" + id + "_" + subtitleLanguage.asInt() + ".vtt");
            }
        }
        return Reply.json(body);
    }

    /** A short WebVTT made from the video's title and descriptions in the subtitle's language. */
    private Reply subtitleFile(Request request) throws IOException {
        Catalogue data = catalogue();
        JsonNode component = data.components.get(request.group(1));
        int languageId = parseInt(request.group(2));
        JsonNode language = data.languages.get(languageId);
        if (component == null || language == null || !contains(component.path("subtitleLanguageIds"), languageId)) {
            return Reply.error(404, "no subtitles " + request.group(1) + " in " + request.group(2));
        }
        JsonNode texts = component.path("text");
        JsonNode text = texts.path(pickTag(texts, Arrays.asList(language.path("bcp47").asText(), "en")));
        StringBuilder vtt = new StringBuilder("WEBVTT\n");
        String[] cues = {text.path("title").asText(), text.path("shortDescription").asText()};
        for (int i = 0; i < cues.length; i++) {
            vtt.append(String.format(Locale.ROOT, "\n%d\n00:00:%02d.000 --> 00:00:%02d.000\n%s\n", i + 1, i * 4, i * 4 + 4, cues[i]));
        }
        return Reply.text("text/vtt", vtt.toString());
    }

    // ---------------------------------------------------------------- languages, countries, terms

    private Reply metadataLanguageTags(Request request) throws IOException {
        ObjectNode body = object();
        body.putObject("_embedded").putArray("metadataLanguageTags").addAll(catalogue().metadataLanguages);
        return Reply.json(body);
    }

    private ObjectNode language(Catalogue data, JsonNode language, List<String> tags, String base) {
        String tag = pickTag(language.path("name"), tags);
        if (tag == null) {
            return null;
        }
        int id = language.path("languageId").asInt();
        ObjectNode node = object()
            .put("languageId", id)
            .put("iso3", language.path("iso3").asText())
            .put("bcp47", language.path("bcp47").asText());
        ObjectNode counts = node.putObject("counts");
        counts.putObject("speakerCount").put("value", data.speakers.getOrDefault(id, 0L));
        counts.putObject("countriesCount").put("value", data.countryCounts.getOrDefault(id, 0));
        counts.putObject("featureFilm").put("value", data.featureFilms.getOrDefault(id, 0));
        node.putObject("audioPreview")
            .put("url", base + "audio/" + id + ".wav")
            .put("audioBitrate", PREVIEW_RATE * 8 / 1000)
            .put("audioContainer", "wav")
            .put("sizeInBytes", PREVIEW_BYTES);
        return node.put("primaryCountryId", language.path("primaryCountryId").asText())
            .put("name", language.path("name").path(tag).asText())
            .put("nameNative", language.path("nameNative").asText())
            .put("metadataLanguageTag", tag);
    }

    private List<ObjectNode> languages(Catalogue data, Request request) {
        Set<String> ids = idSet(request, "ids");
        List<String> tags = tags(request);
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode language : data.languages.values()) {
            List<String> texts = translatedTexts(language.path("name"), null);
            texts.addAll(Arrays.asList(language.path("nameNative").asText(), language.path("iso3").asText(), language.path("bcp47").asText()));
            if ((ids.isEmpty() || ids.contains(language.path("languageId").asText())) && matches(request.param("term"), texts)) {
                ObjectNode node = language(data, language, tags, base(request));
                if (node != null) {
                    list.add(node);
                }
            }
        }
        return list;
    }

    private Reply mediaLanguages(Request request) throws IOException {
        return page(request, "mediaLanguages", languages(catalogue(), request), null);
    }

    private ObjectNode country(Catalogue data, JsonNode country, List<String> tags, String base) {
        String tag = pickTag(country.path("name"), tags);
        if (tag == null) {
            return null;
        }
        String id = country.path("countryId").asText();
        JsonNode continent = data.continents.path(country.path("continent").asText());
        String continentTag = pickTag(continent, Arrays.asList(tag, "en"));
        int languageCount = 0;
        int withMedia = 0;
        for (Iterator<String> it = country.path("spoken").fieldNames(); it.hasNext(); ) {
            languageCount++;
            withMedia += data.hasMedia(parseInt(it.next())) ? 1 : 0;
        }
        ObjectNode node = object()
            .put("countryId", id)
            .put("name", country.path("name").path(tag).asText())
            .put("continentName", continentTag == null ? "" : continent.path(continentTag).asText())
            .put("metadataLanguageTag", tag)
            .put("longitude", country.path("longitude").asDouble())
            .put("latitude", country.path("latitude").asDouble());
        ObjectNode counts = node.putObject("counts");
        counts.putObject("languageCount").put("value", languageCount);
        counts.putObject("population").put("value", country.path("population").asLong());
        counts.putObject("languageHavingMediaCount").put("value", withMedia);
        String flag = base + "images/" + id + "/flag.png";
        // Both flag entries name the same PNG, so the webpLossy50 URL answers with image/png
        // rather than a WebP image.
        node.putObject("assets").putObject("flagUrls").put("webpLossy50", flag).put("png8", flag);
        return node;
    }

    private List<ObjectNode> countries(Catalogue data, Request request) {
        Set<String> ids = idSet(request, "ids");
        List<String> tags = tags(request);
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode country : data.countries.values()) {
            List<String> texts = translatedTexts(country.path("name"), null);
            texts.add(country.path("countryId").asText());
            if ((ids.isEmpty() || ids.contains(country.path("countryId").asText())) && matches(request.param("term"), texts)) {
                ObjectNode node = country(data, country, tags, base(request));
                if (node != null) {
                    list.add(node);
                }
            }
        }
        return list;
    }

    private Reply mediaCountries(Request request) throws IOException {
        return page(request, "mediaCountries", countries(catalogue(), request), null);
    }

    private Reply mediaCountryLinks(Request request) throws IOException {
        Set<String> ids = idSet(request, "ids");
        List<ObjectNode> links = new ArrayList<>();
        for (JsonNode country : catalogue().countries.values()) {
            if (!ids.isEmpty() && !ids.contains(country.path("countryId").asText())) {
                continue;
            }
            ObjectNode link = object().put("countryId", country.path("countryId").asText());
            ObjectNode languages = link.putObject("linkedMediaLanguages");
            ArrayNode suggested = languages.putArray("suggested");
            int rank = 1;
            for (JsonNode id : country.path("suggested")) {
                suggested.addObject().put("languageId", id.asInt()).put("languageRank", rank++);
            }
            ArrayNode spoken = languages.putArray("spoken");
            country.path("spoken").fields().forEachRemaining(entry ->
                spoken.addObject().put("languageId", parseInt(entry.getKey())).put("speakerCount", entry.getValue().asLong()));
            links.add(link);
        }
        return page(request, "mediaCountriesLinks", links, null);
    }

    /** Every term of each taxonomy, labelled in the first requested tag it has, else English. */
    private Reply taxonomies(Request request) throws IOException {
        List<String> tags = new ArrayList<>(tags(request));
        tags.add("en");
        ObjectNode taxonomies = object();
        catalogue().taxonomies.fields().forEachRemaining(taxonomy -> {
            ObjectNode terms = taxonomies.putObject(taxonomy.getKey()).putObject("terms");
            taxonomy.getValue().fields().forEachRemaining(term -> {
                ObjectNode label = label(term.getValue(), tags);
                if (label != null) {
                    terms.set(term.getKey(), label);
                }
            });
        });
        ObjectNode body = object();
        body.putObject("_embedded").set("taxonomies", taxonomies);
        return Reply.json(body);
    }

    /** {@code resources?term=}: matching videos, languages and countries together. */
    private Reply resources(Request request) throws IOException {
        Catalogue data = catalogue();
        List<ObjectNode> components = components(data, request);
        List<ObjectNode> languages = languages(data, request);
        List<ObjectNode> countries = countries(data, request);
        ObjectNode resources = object().put("resourceCount", components.size() + languages.size() + countries.size());
        resources.putArray("mediaCountries").addAll(countries);
        resources.putArray("mediaLanguages").addAll(languages);
        resources.putArray("mediaComponents").addAll(components);
        ObjectNode body = object();
        body.putObject("_embedded").set("resources", resources);
        return Reply.json(body);
    }

    // ---------------------------------------------------------------- media host

    /**
     * The video in that language, or null when the catalogue has no such video or language. Its
     * "media" is silent MP3 audio (see {@link #mp3}), which a player loads like any stream.
     */
    private JsonNode media(String id, String languageId) throws IOException {
        Catalogue data = catalogue();
        JsonNode component = data.components.get(id);
        boolean has = component != null && "content".equals(component.path("componentType").asText())
            && data.languageIds.get(id).contains(parseInt(languageId));
        return has ? component : null;
    }

    /** {@code hls/{id}/{languageId}}: a VOD playlist of the video's length in 10-second segments. */
    private Reply hlsPlaylist(Request request) throws IOException {
        JsonNode component = media(request.group(1), request.group(2));
        if (component == null) {
            return Reply.error(404, "no stream " + request.path);
        }
        long length = component.path("lengthInMilliseconds").asLong();
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
            + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; i * SEGMENT_SECONDS * 1000L < length; i++) {
            double seconds = Math.min(SEGMENT_SECONDS, (length - i * SEGMENT_SECONDS * 1000L) / 1000.0);
            playlist.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\n%shls/%s/%s/%d.mp3\n",
                seconds, base(request), request.group(1), request.group(2), i));
        }
        return Reply.text("application/vnd.apple.mpegurl", playlist.append("#EXT-X-ENDLIST\n").toString());
    }

    private Reply hlsSegment(Request request) throws IOException {
        JsonNode component = media(request.group(1), request.group(2));
        long from = parseInt(request.group(3)) * SEGMENT_SECONDS * 1000L;
        long length = component == null ? 0 : component.path("lengthInMilliseconds").asLong();
        if (from < 0 || from >= length) {
            return Reply.error(404, "no segment " + request.path);
        }
        // Each segment is bare MPEG audio frames with no ID3 timestamp tag at its start, which the
        // HLS standard asks of every packed audio segment.
        return Reply.bytes("audio/mpeg", mp3(Math.min(SEGMENT_SECONDS * 1000L, length - from), 32));
    }

    /**
     * {@code dl|dh/{id}/{languageId}}: the downloadable file in low or high quality, one second per
     * minute of the video. A Range request gets the bytes it asks for.
     */
    private Reply download(Request request) throws IOException {
        JsonNode component = media(request.group(2), request.group(3));
        if (component == null) {
            return Reply.error(404, "no download " + request.path);
        }
        long millis = Math.max(2000, component.path("lengthInMilliseconds").asLong() / 60);
        // The body is MPEG audio frames from mp3, not an MP4 container, even though it is sent as
        // video/mp4.
        return ranged(request, "video/mp4", mp3(millis, "dl".equals(request.group(1)) ? 32 : 64));
    }

    /**
     * The whole body, or with a {@code Range: bytes=first-[last]} header the 206 part it names (416
     * past the end).
     */
    static Reply ranged(Request request, String contentType, byte[] body) {
        String range = request.headers.getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return Reply.bytes(contentType, body).header("Accept-Ranges", "bytes");
        }
        String[] bounds = range.substring(6).split("-", 2);
        // A suffix range such as bytes=-500 leaves the first bound empty, and parseInt turns that
        // into -1, so it gets 416 here; HTTP range rules would answer with the last 500 bytes. A
        // list such as bytes=0-1,4-5 also ends in 416, because its second bound "1,4-5" does not
        // parse and last becomes -1.
        int first = parseInt(bounds[0].trim());
        int last = bounds[1].trim().isEmpty() ? body.length - 1 : Math.min(parseInt(bounds[1].trim()), body.length - 1);
        // A last position before the first, as in bytes=9-3, makes the range invalid. HTTP has the
        // server ignore such a header and send the whole body, but here it gets 416.
        if (first < 0 || first >= body.length || last < first) {
            return new Reply(416, contentType, null).header("Content-Range", "bytes */" + body.length);
        }
        return new Reply(206, contentType, Arrays.copyOfRange(body, first, last + 1))
            .header("Content-Range", "bytes " + first + "-" + last + "/" + body.length);
    }

    /**
     * Silent MPEG-1 Layer III audio, mono at 32 kHz: frames of a header and zeros (which decode to
     * silence), 1152 samples each, as many as {@code millis} needs, at 32 or 64 kbit/s.
     */
    static byte[] mp3(long millis, int kbps) {
        int frameBytes = 144 * kbps * 1000 / 32000;
        int frames = (int) ((millis * 32 + 1151) / 1152);
        byte[] mp3 = new byte[frames * frameBytes];
        for (int i = 0; i < frames; i++) {
            mp3[i * frameBytes] = (byte) 0xFF;
            mp3[i * frameBytes + 1] = (byte) 0xFB;
            mp3[i * frameBytes + 2] = (byte) ((kbps == 32 ? 1 : 5) << 4 | 2 << 2);
            mp3[i * frameBytes + 3] = (byte) 0xC0;
        }
        return mp3;
    }

    // ---------------------------------------------------------------- images and audio

    /** A solid PNG in a colour made from the component or country id, sized for its kind. */
    private Reply image(Request request) throws IOException {
        Catalogue data = catalogue();
        String id = request.group(1);
        int[] size = IMAGE_SIZES.get(request.group(2));
        boolean flag = "flag".equals(request.group(2));
        if (size == null || !(flag ? data.countries.containsKey(id) : data.components.containsKey(id))) {
            return Reply.error(404, "no image " + request.path);
        }
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xffff) / 65536f, 0.55f, 0.75f);
        for (int y = 0; y < size[1]; y++) {
            for (int x = 0; x < size[0]; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    /** One second of a tone whose pitch comes from the language id. */
    private Reply audioPreview(Request request) throws IOException {
        int id = parseInt(request.group(1));
        if (!catalogue().languages.containsKey(id)) {
            return Reply.error(404, "no language " + id);
        }
        byte[] wav = new byte[PREVIEW_BYTES];
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(PREVIEW_BYTES - 8)
            .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
            .putInt(PREVIEW_RATE).putInt(PREVIEW_RATE).putShort((short) 1).putShort((short) 8)
            .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(PREVIEW_RATE);
        double hertz = 220 + (id % 12) * 40;
        for (int i = 0; i < PREVIEW_RATE; i++) {
            wav[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hertz * i / PREVIEW_RATE));
        }
        return Reply.bytes("audio/wav", wav);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean contains(JsonNode array, int value) {
        for (JsonNode item : array) {
            if (item.asInt() == value) {
                return true;
            }
        }
        return false;
    }
}
