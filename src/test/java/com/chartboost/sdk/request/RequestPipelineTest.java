/*
 * Sends Chartboost requests through a RequestManager to a local HTTP server and records, in order,
 * the request callbacks and the manager's two completion hooks. The tests check which callbacks
 * fire for a JSON answer, a non-JSON 200 and a server error, what happens to the file handed in
 * with each request, and that track requests report only through the track hook. Results come back
 * on the main looper, so waiting means sleeping and idling it until an expected event appears.
 */
package com.chartboost.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.chartboost.sdk.Libraries.DirectoryCache;
import com.chartboost.sdk.error.SdkError;
import com.chartboost.sdk.tracking.TrackingManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPipelineTest {
	private HttpServer server;
	private final List<String> events = new ArrayList<>();
	private final List<String> bodies = new ArrayList<>();
	/**
	 * The hooks are overridden only to log events; for track requests no finished event is
	 * expected at all.
	 */
	private final RequestManager manager = new RequestManager() {
		@Override
		void onTrackRequestsDone() {
			events.add("trackDone");
		}

		@Override
		void onRequestFinished(Request request, ServerResponse response, SdkError error, boolean success) {
			events.add("finished " + request.getEndpoint() + " " + success);
		}
	};

	@Before
	public void startServer() throws Exception {
		// Answers by path: a JSON body, a 200 that is not JSON, a server error.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Each request body is recorded with its path, so a test can check what was posted.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			bodies.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String answer = path.equals("/api/fail") ? "boom" : path.equals("/api/plain") ? "ok" : "{\"status\":200}";
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.equals("/api/fail") ? 500 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The file passed to the manager is the one whose fate the tests check: deleted after success,
	 * kept after failure.
	 */
	private Request send(String endpoint, String baseUrl, File file) {
		Request request = new Request(endpoint);
		request.baseUrl = baseUrl;
		request.callback = new Request.Callback() {
			@Override
			public void onSuccess(JSONObject body, Request request, ServerResponse response) {
				events.add("success " + body);
			}

			@Override
			public void onFailure(Request request, SdkError error, ServerResponse response) {
				events.add("failure " + error.type + " " + error.message + " " + response.statusCode);
			}
		};
		manager.send(request, file);
		return request;
	}

	private String local() {
		// The server was bound to port 0, so the real port is read back from it.
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private File file(DirectoryCache cache, String name) throws Exception {
		File file = new File(cache.directory, name);
		// createNewFile gives an empty file and leaves an existing one in place.
		file.createNewFile();
		return file;
	}

	private void await(String last) throws Exception {
		// Polls for about ten seconds at most, 1000 rounds of 10 ms; on timeout it returns
		// silently, leaving the following assertions to fail.
		for (int i = 0; i < 1000 && !events.contains(last); i++) {
			Thread.sleep(10);
			// Idling runs callbacks the manager posted to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void successCallsBackWithTheBodyAndDeletesTheFile() throws Exception {
		File kept = file(manager.fileCache, "install");
		send("/api/install", local(), kept);
		send("/api/plain", local(), file(manager.fileCache, "plain"));
		// Only the JSON answer reaches onSuccess; the plain "ok" finishes as a success without
		// calling back.
		await("finished /api/plain true");
		assertEquals(Arrays.asList("success {\"status\":200}", "finished /api/install true", "finished /api/plain true"), events);
		// The install request posts a JSON body holding an empty state object.
		assertEquals("/api/install {\"state\":{}}", bodies.get(0));
		assertFalse(kept.exists());
		assertTrue(manager.requestFiles.isEmpty());
	}

	@Test
	public void failureCallsBackWithTheMessageAndKeepsTheFile() throws Exception {
		File kept = file(manager.fileCache, "fail");
		Request request = send("/api/fail", local(), kept);
		await("finished /api/fail false");
		// A 500 calls onFailure with type MISCELLANEOUS and message "HTTP 500", and the response
		// still carries the status code.
		assertEquals(Arrays.asList("failure MISCELLANEOUS HTTP 500 500", "finished /api/fail false"), events);
		assertFalse(request.successful);
		assertTrue(kept.exists());

		// An error of no listed kind, with no response (a timeout, an auth failure), fails too.
		RequestSender<Object> sender = new RequestSender<>(manager, new Request("/api/auth"));
		// The error is fed straight to the listener, with no server involved.
		new ResponseListener(sender, (byte) 0).onError(new RequestError("auth failure", null));
		await("finished /api/auth false");
		assertTrue(events.contains("finished /api/auth false"));
	}

	@Test
	public void trackAnswersDropTheirEntriesAndEndWithTrackRequestsDone() throws Exception {
		// Binding then closing gives a loopback port with nothing listening, so the first track
		// request fails to connect.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		DirectoryCache trackCache = TrackingManager.getInstance().getFileCache();
		File failed = file(trackCache, "failed");
		File sent = file(trackCache, "sent");
		send("/api/track", "http://127.0.0.1:" + closed.getLocalPort(), failed);
		send("/api/track", local(), sent);
		await("trackDone");
		// Track requests call no callback and no finished hook; only trackDone is recorded, once
		// both answers are in, and only the sent one loses its file.
		assertEquals(Arrays.asList("trackDone"), events);
		assertTrue(failed.exists());
		assertFalse(sent.exists());
		assertTrue(manager.trackFiles.isEmpty());
	}

	@Test
	public void imageCacheClearEmptiesItsDirectory() throws Exception {
		ImageCache cache = ImageCache.getInstance();
		// clear removes the files in the CBImagesDirectory folder under the cache root.
		File image = new File(new File(DirectoryCache.ROOT, "CBImagesDirectory"), "logo.png");
		image.createNewFile();
		cache.clear();
		assertFalse(image.exists());
	}
}
