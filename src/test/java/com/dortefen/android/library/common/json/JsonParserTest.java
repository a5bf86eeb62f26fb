/*
 * Round-trips two pictures through JsonParser: one that failed with a local path and progress, one
 * uploaded with only a network URL. It reads them back as a typed list and checks each field and
 * state. Then it reads the same JSON as a plain ArrayList, whose items come back as fastjson
 * JSONObjects, and parses one of those again into a picture.
 */
package com.dortefen.android.library.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dortefen.android.library.viewcomponents.imselectpicture.LocalImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The picked pictures of a post go through JSON between screens (PublishRouterJumpHelper, PublishPicAction). */
public class JsonParserTest {

    @Test
    public void listOfPicturesSurvivesTheRoundTrip() {
        LocalImage failed = new LocalImage();
        failed.path = "/sdcard/DCIM/a.jpg";
        failed.progress = "45%";
        failed.uploadSate = LocalImage.UploadSate.FAIL_UPLOAD;
        LocalImage uploaded = new LocalImage();
        uploaded.networkUrl = "https://pic.cdn.example/p/small/b.jpg";
        uploaded.uploadSate = LocalImage.UploadSate.SUCCESS_UPLOAD;
        // Both pictures go into one JSON array, in list order, which the index checks below rely
        // on.
        String json = JsonParser.parseToJson(Arrays.asList(failed, uploaded));

        List<LocalImage> back = JsonParser.parseToArray(json, LocalImage.class);
        assertEquals(2, back.size());
        assertEquals("/sdcard/DCIM/a.jpg", back.get(0).path);
        assertEquals("45%", back.get(0).progress);
        assertEquals(LocalImage.UploadSate.FAIL_UPLOAD, back.get(0).uploadSate);
        // A field never set stays null after the trip; it does not become an empty string.
        assertNull(back.get(1).path);
        assertEquals(LocalImage.UploadSate.SUCCESS_UPLOAD, back.get(1).uploadSate);

        // PublishPicAction's way: a plain list whose items are JSON objects, each read again as a picture
        List<?> plain = JsonParser.parseToObj(json, ArrayList.class);
        // Without a type for the items, each element stays a fastjson JSONObject.
        assertTrue(plain.get(1) instanceof JSONObject);
        // Turning the item back into a JSON string and parsing it with the class gives a typed
        // picture again.
        LocalImage again = JsonParser.parseToObj(((JSONObject) plain.get(1)).toJSONString(), LocalImage.class);
        assertEquals("https://pic.cdn.example/p/small/b.jpg", again.networkUrl);
    }
}
