package com.meldero.callrecorder.module.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.garrezo.lib.exception.ServiceException;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PncRecordDownloaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;

	@After
	public void stopServer() {
		System.setProperty("callrecorder.server", "http://127.0.0.1:1");
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void httpStatusOfAFailedChunkReachesTheCallerAsTheExceptionCode() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/download", exchange -> {
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("callrecorder.server",
				"http://127.0.0.1:" + server.getAddress().getPort());

		PncRecordDownloader downloader = new PncRecordDownloader(false)
				.setFilePath(new File(tmp.getRoot(), "record.amr").getPath())
				.setFileKeyAndSize("key", 1000)
				.setGrantKeyAndUserId("grant", "user");
		try {
			downloader.download();
			fail("a refused chunk must throw");
		} catch (ServiceException e) {
			assertEquals(403, e.getCode());
		}
	}
}
