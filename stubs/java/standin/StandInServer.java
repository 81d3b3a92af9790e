// Stands in for the LM ad-data server and its page/download host (hd.server.example:6301) and the ad-weights server (ads.example:443), over TLS.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves files from a data root (the system property "standin.root", default "stubs", read on each
 * request so a test may point it at another folder):
 * <ul>
 * <li>POST /lvi/lvi_api_request.aspx: the developer key is read from the request's JSON;
 * the answer is Base64 of the UTF-8 bytes of data/pull/&lt;key&gt;.json, or for an empty or unknown
 * key of {"ret_code":1001,...}.</li>
 * <li>GET /page/...: files under www/.</li>
 * <li>GET /view/adCommon.php?type=view|video&amp;name=leho2: data/weights-&lt;type&gt;.json.</li>
 * </ul>
 * Both ports speak HTTPS with the key and certificate (for hd.server.example and ads.example) in
 * stubs/standin.p12, password "standin"; the tests' JVM trusts that file.
 */
public class StandInServer {
	public static final int LM_PORT = 6301;
	public static final int WEIGHTS_PORT = 443;
	public static final String KEYSTORE = "stubs/standin.p12";

	private static final Pattern KEY = Pattern.compile("\"developlmkey\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern SAFE_KEY = Pattern.compile("[A-Za-z0-9_]{1,64}");

	/** Starts both servers the first time it is called in this JVM (the mark is a system property,
	 * so it holds across class loaders). */
	public static synchronized void startOnce() {
		if (System.getProperty("standin.running") != null) {
			return;
		}
		try {
			start(LM_PORT, WEIGHTS_PORT);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("standin.running", "true");
	}

	public static void start(int lmPort, int weightsPort) throws IOException {
		HttpsConfigurator tls = new HttpsConfigurator(tls());
		HttpsServer lm = HttpsServer.create(new InetSocketAddress(lmPort), 0);
		lm.setHttpsConfigurator(tls);
		lm.createContext("/lvi/lvi_api_request.aspx", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				pull(ex);
			}
		});
		lm.createContext("/page/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				page(ex);
			}
		});
		HttpsServer weights = HttpsServer.create(new InetSocketAddress(weightsPort), 0);
		weights.setHttpsConfigurator(tls);
		weights.createContext("/view/adCommon.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				weights(ex);
			}
		});
		lm.start();
		weights.start();
	}

	private static SSLContext tls() throws IOException {
		char[] password = "standin".toCharArray();
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	static File root() {
		return new File(System.getProperty("standin.root", "stubs"));
	}

	private static void pull(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", new byte[0]);
			return;
		}
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		Matcher m = KEY.matcher(body);
		String key = m.find() ? m.group(1) : "";
		byte[] answer;
		File file = new File(root(), "data/pull/" + key + ".json");
		if (key.isEmpty()) {
			answer = "{\"ret_code\":1001,\"ret_msg\":\"developer key is empty\"}".getBytes(StandardCharsets.UTF_8);
		} else if (!SAFE_KEY.matcher(key).matches() || !file.isFile()) {
			answer = "{\"ret_code\":1001,\"ret_msg\":\"unknown developer key\"}".getBytes(StandardCharsets.UTF_8);
		} else {
			answer = Files.readAllBytes(file.toPath());
		}
		log("pull key=" + key + " -> " + answer.length + " bytes");
		send(ex, 200, "text/plain; charset=UTF-8",
				Base64.getEncoder().encodeToString(answer).getBytes(StandardCharsets.US_ASCII));
	}

	private static void page(HttpExchange ex) throws IOException {
		File www = new File(root(), "www").getCanonicalFile();
		String rel = ex.getRequestURI().getPath().substring("/page/".length());
		File file = new File(www, rel).getCanonicalFile();
		if (!"GET".equals(ex.getRequestMethod()) || !file.getPath().startsWith(www.getPath() + File.separator)
				|| !file.isFile()) {
			log("page " + rel + " -> 404");
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".html") ? "text/html; charset=UTF-8"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		log("page " + rel);
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void weights(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String type = null;
		String name = null;
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("type=")) {
					type = pair.substring(5);
				} else if (pair.startsWith("name=")) {
					name = pair.substring(5);
				}
			}
		}
		File file = new File(root(), "data/weights-" + type + ".json");
		if (!("view".equals(type) || "video".equals(type)) || !"leho2".equals(name) || !file.isFile()) {
			log("weights " + query + " -> 404");
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		log("weights " + type);
		send(ex, 200, "application/json; charset=UTF-8", Files.readAllBytes(file.toPath()));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void log(String msg) {
		System.out.println("[stand-in] " + msg);
	}

	/** By hand: java -cp target/classes standin.StandInServer [data root] */
	public static void main(String[] args) throws IOException {
		if (args.length > 0) {
			System.setProperty("standin.root", args[0]);
		}
		start(LM_PORT, WEIGHTS_PORT);
		log("serving " + root().getAbsolutePath() + " on ports " + LM_PORT + " and " + WEIGHTS_PORT);
	}
}
