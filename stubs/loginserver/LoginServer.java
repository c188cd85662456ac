/*
 * Plain stand-in for the game's login server, which the sign-in plugin asks to confirm a token.
 * It listens on 127.0.0.1 and answers each form POST: a token found in the accounts file gets
 * {"status":"ok", ...the fields the file gives it}; any other gets {"status":"fail", ...}.
 * The accounts file holds lines "token={fields as JSON}", such as stubs/accounts.properties.
 * Run: java -cp target/classes loginserver.LoginServer PORT ACCOUNTS_FILE
 */
package loginserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Properties;

public class LoginServer {

	public static HttpServer start(int port, String accountsFile) throws IOException {
		final Properties accounts = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(accountsFile), "UTF-8")) {
			accounts.load(in);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String token = null;
			for (String pair : readAll(exchange.getRequestBody()).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("token"))
					token = URLDecoder.decode(kv[1], "UTF-8");
			}
			String fields = token == null ? null : accounts.getProperty(token);
			String answer = fields != null
					? "{\"status\":\"ok\"," + fields.trim().substring(1)
					: "{\"status\":\"fail\",\"error_no\":\"4010201\",\"error\":\"invalid token\"}";
			byte[] body = answer.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			body.write(buf, 0, n);
		return body.toString("UTF-8");
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
		System.out.println("login server on http://127.0.0.1:" + args[0] + "/");
	}
}
