/*
 * Tests ProgressHttpEntity by posting a multipart weather report through JsonLoader to a
 * StubServer that is started before each test. Before each test, ApiConfig's base URL is pointed
 * at that server, and it is reset after the test. One test uploads an image and checks that the
 * listener's last progress equals the content length it was given. The other leaves out the device
 * id and expects the server's refusal as an HttpException with status 400.
 */
package upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.loader.JsonLoader;
import app.result.ApiConfig;
import ch.ubique.libs.apache.http.client.methods.HttpPost;
import ch.ubique.libs.apache.http.entity.ContentType;
import ch.ubique.libs.apache.http.entity.mime.MultipartEntityBuilder;
import de.weldaro.ixvilin.model.WeatherReportUploadResponse;
import de.weldaro.ixvilin.stubserver.StubServer;
import http.HttpException;

/** A weather report goes up as multipart form data; the upload dialog hears every byte, and the server's refusal reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class ProgressHttpEntityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // ApiConfig keeps its base URL statically, so getUserReportUploadUrl below is built on
        // this server's address.
        ApiConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        // The base URL is reset before the server stops, so no later test builds URLs pointing at
        // a stopped server.
        ApiConfig.setBaseUrl(null);
        server.stop();
    }

    /**
     * Builds the report's text fields, most sent explicitly as UTF-8 (needed for "Köln"). "lat"
     * uses the two-argument form with the builder's default text content type.
     */
    private static MultipartEntityBuilder report(String deviceId) {
        ContentType utf8 = ContentType.TEXT_PLAIN.withCharset("UTF-8");
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
            .addTextBody("category", "REGEN", utf8)
            .addTextBody("auspraegung", "REGEN_STARK", utf8)
            .addTextBody("place", "Köln", utf8)
            .addTextBody("lat", "50.9375")
            .addTextBody("lon", "6.9603", utf8);
        // A null device id leaves out the crowdDeviceId part, and reportWithoutDeviceIdIsRefused
        // relies on this.
        return deviceId == null ? builder : builder.addTextBody("crowdDeviceId", deviceId, utf8);
    }

    @Test
    public void uploadReportsProgressUpToTheFullLength() throws Exception {
        File image = File.createTempFile("report", ".jpg");
        // 20,000 zero bytes make a body large enough for the progress check below.
        Files.write(image.toPath(), new byte[20_000]);
        // A two-slot array lets the anonymous listener write results: slot 0 holds the announced
        // length and slot 1 the last byte count written.
        long[] lengthAndWritten = new long[2];
        HttpPost post = new HttpPost(ApiConfig.getUserReportUploadUrl());
        post.setEntity(new ProgressHttpEntity(report("device-7").addBinaryBody("image", image).build(), new ProgressListener() {
            @Override
            public void setContentLength(long size) {
                lengthAndWritten[0] = size;
            }

            @Override
            public void onProgress(long amountOfBytesWritten) {
                lengthAndWritten[1] = amountOfBytesWritten;
            }
        }));
        WeatherReportUploadResponse response = new JsonLoader<>(post, WeatherReportUploadResponse.class).download();
        assertTrue(response.getMeldungId() > 0);
        // The length must exceed the image's 20,000 bytes because the text parts and multipart
        // headers and boundaries add to it.
        assertTrue(lengthAndWritten[0] > 20_000);
        // The last progress count equal to the full length shows every byte written was reported.
        assertEquals(lengthAndWritten[0], lengthAndWritten[1]);
    }

    @Test
    public void reportWithoutDeviceIdIsRefused() throws Exception {
        HttpPost post = new HttpPost(ApiConfig.getUserReportUploadUrl());
        // A null listener is passed, so this upload also checks that the entity works without one.
        post.setEntity(new ProgressHttpEntity(report(null).build(), null));
        try {
            new JsonLoader<>(post, WeatherReportUploadResponse.class).download();
            fail("the server keeps no report without a device id");
        } catch (HttpException e) {
            assertEquals(400, e.getStatusCode());
        }
    }
}
