/*
 * Stand-in for the shrunk HTTP request library: the request queue. One background thread sends
 * each request over HTTP, parses the answer through the request and delivers the result to it,
 * or hands a failure to the request's error listener.
 */
package a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class l {

    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE"};

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "request-queue");
        thread.setDaemon(true);
        return thread;
    });

    public <T> k<T> a(final k<T> request) {
        executor.execute(() -> perform(request));
        return request;
    }

    private <T> void perform(k<T> request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(METHODS[request.getMethod()]);
            for (Map.Entry<String, String> header : request.e().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] body = request.a();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.b());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    data = stream.readAllBytes();
                }
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : connection.getHeaderFields().keySet()) {
                if (name != null) {
                    headers.put(name, connection.getHeaderField(name));
                }
            }
            connection.disconnect();
            i response = new i(data, headers);
            if (status == 401 || status == 403) {
                throw new a(response);
            } else if (status >= 500) {
                throw new p(response);
            } else if (status < 200 || status > 299) {
                throw new r(response);
            }
            request.a(request.a(response).result);
        } catch (r error) {
            request.getErrorListener().a(error);
        } catch (IOException | RuntimeException error) {
            request.getErrorListener().a(new r(error));
        }
    }
}
