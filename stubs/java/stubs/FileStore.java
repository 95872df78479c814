/*
 * Stand-in for Dropbox, the file store the app syncs photos with, for runs and tests here. It is not
 * part of the app: Dropbox cannot be had here, so this small one answers the calls the app's Dropbox
 * SDK makes, keeping the files it is given in a folder.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for Dropbox's API v2, for runs and tests here. It serves the four calls the app's photo
 * sync makes through the Dropbox SDK (files/get_metadata, files/upload, files/download and
 * files/delete) over HTTPS, for the one access token it is given, and keeps the files under a
 * folder, each at its Dropbox path. A file's modified time is its client_modified date.
 * <p>
 * The SDK always calls https://api.dropboxapi.com and https://content.dropboxapi.com on port 443.
 * A run reaches this store by starting it on 127.0.0.1:443 and giving the JVM a hosts file naming
 * both hosts as 127.0.0.1 (-Djdk.net.hosts.file) and a trust store holding the store's certificate
 * (-Djavax.net.ssl.trustStore). The key store with that certificate is named by the system
 * properties stubs.keyStore and stubs.keyStorePassword; the build makes one (see pom.xml).
 */
public class FileStore {

    private static final Pattern PATH = Pattern.compile("\"path\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern CLIENT_MODIFIED = Pattern.compile("\"client_modified\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpsServer httpsServer;
    private final String accessToken;
    private final Path folder;

    /** A refusal, answered with the HTTP status and Dropbox's error JSON. */
    private static class DropboxError extends Exception {
        private static final long serialVersionUID = 1L;

        final int status;
        final String json;

        DropboxError(int status, String json) {
            super(json);
            this.status = status;
            this.json = json;
        }
    }

    /** Starts the store on 127.0.0.1 (port 0 takes any free port), keeping its files under the folder. */
    public static FileStore start(int port, String accessToken, Path folder) throws IOException, GeneralSecurityException {
        FileStore store = new FileStore(port, accessToken, folder);
        store.httpsServer.start();
        return store;
    }

    /**
     * Starts on port args[2] (default 443) with the access token args[0] and the folder args[1]; the
     * token is the storage token the survey-server replacement hands out (stubs.storageToken).
     */
    public static void main(String[] args) throws Exception {
        FileStore store = start(args.length > 2 ? Integer.parseInt(args[2]) : 443, args[0], Path.of(args[1]));
        System.out.println("file store on https://127.0.0.1:" + store.getPort() + ", files in " + args[1]);
    }

    private FileStore(int port, String accessToken, Path folder) throws IOException, GeneralSecurityException {
        this.accessToken = accessToken;
        this.folder = folder;
        char[] password = System.getProperty("stubs.keyStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("stubs.keyStore")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        httpsServer.createContext("/2/files/", this::handle);
    }

    public int getPort() {
        return httpsServer.getAddress().getPort();
    }

    public void stop() {
        httpsServer.stop(0);
    }

    /** The stored file at a Dropbox path. */
    public Path file(String dropboxPath) {
        return folder.resolve(dropboxPath.substring(1));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] requestBody = exchange.getRequestBody().readAllBytes();
            String argument = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
            int status = 200;
            String json;
            byte[] content = null;
            try {
                if (!("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    throw new DropboxError(401, "{\"error_summary\": \"invalid_access_token/..\", \"error\": {\".tag\": \"invalid_access_token\"}}");
                }
                switch (exchange.getRequestURI().getPath()) {
                    case "/2/files/get_metadata" -> json = metadata(existing(path(new String(requestBody, UTF_8)), "path"));
                    case "/2/files/upload" -> json = upload(path(argument), argument, requestBody);
                    case "/2/files/download" -> {
                        Path file = existing(path(argument), "path");
                        json = metadata(file);
                        content = Files.readAllBytes(file);
                    }
                    case "/2/files/delete" -> {
                        Path file = existing(path(new String(requestBody, UTF_8)), "path_lookup");
                        json = metadata(file);
                        Files.delete(file);
                    }
                    default -> throw new DropboxError(404, "{\"error_summary\": \"unknown endpoint\"}");
                }
            } catch (DropboxError error) {
                status = error.status;
                json = error.json;
            }
            byte[] body;
            if (content != null) {
                // A download answers with the file as its body and its metadata in a header.
                exchange.getResponseHeaders().set("Dropbox-API-Result", json);
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                body = content;
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                body = json.getBytes(UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The path named by a call's JSON argument. */
    private static String path(String argument) throws DropboxError {
        Matcher matcher = argument == null ? null : PATH.matcher(argument);
        if (matcher == null || !matcher.find() || !matcher.group(1).startsWith("/")) {
            throw new DropboxError(400, "{\"error_summary\": \"Error in call: missing or malformed path\"}");
        }
        return matcher.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\");
    }

    /** The stored file at the path, or the SDK's not_found error under the given tag. */
    private Path existing(String dropboxPath, String tag) throws DropboxError {
        Path file = file(dropboxPath);
        if (!Files.isRegularFile(file)) {
            throw new DropboxError(409, "{\"error_summary\": \"" + tag + "/not_found/..\", \"error\": {\".tag\": \"" + tag
                    + "\", \"" + tag + "\": {\".tag\": \"not_found\"}}}");
        }
        return file;
    }

    /** Stores the file, overwriting one at the same path, dated with the client_modified sent (else now). */
    private String upload(String dropboxPath, String argument, byte[] content) throws IOException {
        Path file = file(dropboxPath);
        Files.createDirectories(file.getParent());
        Files.write(file, content);
        Matcher clientModified = CLIENT_MODIFIED.matcher(argument);
        Files.setLastModifiedTime(file, FileTime.from(clientModified.find() ? Instant.parse(clientModified.group(1)) : Instant.now()));
        return metadata(file);
    }

    /** A file's metadata as the SDK reads a FileMetadata. */
    private String metadata(Path file) throws IOException {
        String dropboxPath = "/" + folder.relativize(file).toString().replace('\\', '/');
        Instant modified = Files.getLastModifiedTime(file).toInstant().truncatedTo(ChronoUnit.SECONDS);
        long size = Files.size(file);
        return "{\".tag\": \"file\", \"name\": " + quote(file.getFileName().toString())
                + ", \"id\": \"id:" + UUID.nameUUIDFromBytes(dropboxPath.toLowerCase(Locale.ROOT).getBytes(UTF_8)) + "\""
                + ", \"client_modified\": \"" + modified + "\", \"server_modified\": \"" + modified + "\""
                + ", \"rev\": \"" + String.format("%012x", modified.getEpochSecond()) + "\""
                + ", \"size\": " + size
                + ", \"path_lower\": " + quote(dropboxPath.toLowerCase(Locale.ROOT)) + ", \"path_display\": " + quote(dropboxPath) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
