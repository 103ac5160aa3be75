package com.tuya.smart.ipc.localphotovideo;

import com.tuya.smart.ipc.localphotovideo.business.PanoramaUploadBody;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;

/** The panorama upload's body, which reports the share written. */
public class PanoramaUploadBodyTest {

    /** A body written a second time (a retry) goes whole into the new request, its progress from 0 to 1 again. */
    @Test
    public void secondWriteCarriesTheWholeBody() throws Exception {
        List<Float> progress = new ArrayList<>();
        PanoramaUploadBody body = new PanoramaUploadBody(RequestBody.create(MediaType.parse("image/jpeg"), "panorama"),
                p -> {
                    progress.add(p);
                    return Unit.INSTANCE;
                });
        body.writeTo(new Buffer());
        progress.clear();
        Buffer retry = new Buffer();
        body.writeTo(retry);
        assertEquals("panorama", retry.readUtf8());
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
    }
}
