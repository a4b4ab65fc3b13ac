/*
 * Uploads a plant phenology report to a stub server as a multipart form, wrapped in
 * ProgressMultipartEntity so a listener hears the content length and the bytes written. Before
 * each test the stub server starts and ApiConfig's base URL points at it. After each test the URL
 * is cleared and the server stopped. The test expects a positive report id back and a final
 * bytes-written count equal to the announced length.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.loader.JsonLoader;
import app.request.ReportPayload;
import app.result.ApiConfig;
import ch.ubique.libs.apache.http.entity.ContentType;
import ch.ubique.libs.apache.http.entity.mime.MultipartEntityBuilder;
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportPlantPhase;
import de.weldaro.ixvilin.controller.solvotia.SolvotiaReportStage;
import de.weldaro.ixvilin.model.SolvotiaReportUploadResponse;
import de.weldaro.ixvilin.stubserver.StubServer;

/** Plant report upload: a phenology report goes to the base URL as multipart form data, with its stage and plant phase by name, and the upload dialog hears the whole body. */
@RunWith(RobolectricTestRunner.class)
public class ProgressMultipartEntityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        ApiConfig.setBaseUrl(null);
        server.stop();
    }

    @Test
    public void phenologyReportIsUploadedWithProgress() throws Exception {
        ContentType utf8 = ContentType.TEXT_PLAIN.withCharset("UTF-8");
        // Stage and plant phase are sent as their enum constant names. Each part is UTF-8 plain
        // text except lat, which is added without a content type.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
            .addTextBody("crowdDeviceId", "device-9", utf8)
            .addTextBody("category", SolvotiaReportStage.BLATTFALL.name(), utf8)
            .addTextBody("auspraegung", SolvotiaReportPlantPhase.ROSSKASTANIE_BLATTFALL.name(), utf8)
            .addTextBody("place", "Hamburg", utf8)
            .addTextBody("lat", "53.5511")
            .addTextBody("lon", "9.9937", utf8);
        // Index 0 holds the content length and index 1 the last bytes-written count. An array is
        // used because the anonymous listener can capture only effectively final locals, yet it
        // must store values.
        long[] lengthAndWritten = new long[2];
        ReportPayload request = new ReportPayload(ApiConfig.baseUrl());
        request.setBody(new ProgressMultipartEntity(builder.build(), new UploadProgressListener() {
            @Override
            public void onContentLength(long contentLength) {
                lengthAndWritten[0] = contentLength;
            }

            @Override
            public void onBytesWritten(long bytesWritten) {
                lengthAndWritten[1] = bytesWritten;
            }
        }));
        SolvotiaReportUploadResponse response = new JsonLoader<>(request, SolvotiaReportUploadResponse.class).download();
        assertTrue(response.getMeldungId() > 0);
        assertTrue(lengthAndWritten[0] > 0);
        // Equal values show that the entity reported the whole body as written, not just part of
        // it.
        assertEquals(lengthAndWritten[0], lengthAndWritten[1]);
    }
}
