/*
 * Stand-in for the subtitle service (search by IMDb id, and the zip download each result names),
 * computed from stubs/server/data/subtitles.json: a search lists the entries of the id, and a
 * download packs the entry's text, in the entry's encoding, into a zip under its file name.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SubtitleRoutes {
    private static final String SEARCH = "/opensubs/search/imdbid-";
    private static final String DOWNLOAD = "/opensubs/download/";

    private SubtitleRoutes() {
    }

    static void register(HttpServer server, String base) {
        System.setProperty("imageai.opensubs.url", base + "opensubs/");
        server.createContext("/opensubs/", exchange -> answer(exchange, base));
    }

    private static void answer(HttpExchange exchange, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonArray entries = new Gson().fromJson(StubServer.data("subtitles.json"), JsonObject.class).getAsJsonArray("subtitles");
        if (path.startsWith(SEARCH)) {
            // The rest of the path is taken whole as the id, so an extra segment such as
            // /sublanguageid-eng, which the real search accepts, makes nothing match.
            String imdbId = path.substring(SEARCH.length());
            JsonArray found = new JsonArray();
            for (int i = 0; i < entries.size(); i++) {
                JsonObject entry = entries.get(i).getAsJsonObject().deepCopy();
                if (entry.get("IDMovieImdb").getAsString().equals(imdbId)) {
                    entry.remove("text");
                    entry.addProperty("ZipDownloadLink", base + DOWNLOAD.substring(1) + i + ".zip");
                    found.add(entry);
                }
            }
            StubServer.replyJson(exchange, 200, found.toString());
        } else if (path.startsWith(DOWNLOAD) && path.endsWith(".zip")) {
            int index = Integer.parseInt(path.substring(DOWNLOAD.length(), path.length() - 4));
            JsonObject entry = entries.get(index).getAsJsonObject();
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry(entry.get("SubFileName").getAsString()));
                out.write(entry.get("text").getAsString().getBytes(Charset.forName(entry.get("SubEncoding").getAsString())));
                out.closeEntry();
            }
            StubServer.reply(exchange, 200, "application/zip", zip.toByteArray());
        } else {
            StubServer.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }
}
