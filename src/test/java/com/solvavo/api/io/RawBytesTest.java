/*
 * Exercises RawBytes over each source it wraps, from files, arrays and streams to Uris and
 * bitmaps. The tests check the content type it picks, its UTF-8 conversions, which readers give
 * null for a type, and how clone, setCharArray, clear and the cached JS object treat the caller's
 * array.
 */
package com.solvavo.api.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.net.Uri;

import com.solvavo.js.api.KonyJSObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RawBytesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textFilesReadAsStringOtherFilesStayDiskFiles() throws Exception {
        // Both text files read as text, the first despite a name with several dots and the second
        // though empty, which gives an empty string rather than null; the .bin file keeps
        // disk-file type 1002.
        File notes = write("my.notes.txt", "first\nsecond");
        File empty = write("empty.json", "");
        File archive = write("data.bin", "{}");

        assertEquals("first\nsecond", new RawBytes(notes).readAsString());
        assertEquals("", new RawBytes(empty).getTable("text"));
        RawBytes disk = new RawBytes(archive);
        assertEquals(1002, disk.getContentType());
        // A disk file that is not text gives null as a string, yet it still streams its bytes from
        // the absolute path it reports as its location.
        assertNull(disk.readAsString());
        assertEquals(archive.getAbsolutePath(), disk.getLocation());
        try (InputStream in = disk.getInputStream()) {
            assertEquals("{}", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void arraysReadCopyAndConvertAsUtf8() throws Exception {
        // é takes two UTF-8 bytes, so six bytes hold five characters; getCharArray must decode the
        // bytes rather than widen each one.
        byte[] utf8 = "héllo".getBytes(StandardCharsets.UTF_8);
        RawBytes bytes = new RawBytes(utf8);
        RawBytes chars = new RawBytes("naïve".toCharArray());

        assertEquals(RawBytes.CONTENT_TYPE_BYTE_ARRAY, bytes.getContentType());
        assertArrayEquals("héllo".toCharArray(), bytes.getCharArray());
        assertArrayEquals("naïve".getBytes(StandardCharsets.UTF_8), chars.getByteArray());
        assertArrayEquals("naïve".getBytes(StandardCharsets.UTF_8), chars.getInputStream().readAllBytes());
        assertEquals("naïve", chars.getTable("text"));
        assertNull(chars.getTable("size"));

        // clone copies the array, while an instance backed by a Uri gives null from copy.
        RawBytes copy = (RawBytes) bytes.clone();
        assertNotSame(utf8, copy.getData());
        assertArrayEquals(utf8, (byte[]) copy.getData());
        assertNull(new RawBytes(Uri.parse("content://media/1")).copy());

        // Replacing a char array overwrites the old one in place with '0' characters, five here;
        // on a byte-array instance setCharArray is ignored.
        char[] old = (char[]) chars.getData();
        chars.setCharArray("new".toCharArray());
        assertArrayEquals("00000".toCharArray(), old);
        assertEquals("new", chars.readAsString());
        bytes.setCharArray("ignored".toCharArray());
        assertArrayEquals("héllo".toCharArray(), bytes.getCharArray());

        // clear fills the caller's own array with six '0' bytes, which proves it was kept rather
        // than copied, then drops the data so the readers give null.
        bytes.clear();
        assertArrayEquals("000000".getBytes(StandardCharsets.UTF_8), utf8);
        assertNull(bytes.readAsString());
        assertNull(bytes.getByteArray());
    }

    @Test
    public void streamsReadOnceAndOtherTypesAreDetected() throws Exception {
        RawBytes stream = new RawBytes(new ByteArrayInputStream("line one\nline two".getBytes(StandardCharsets.UTF_8)));
        assertEquals(1001, stream.getContentType());
        assertEquals("line one\nline two", stream.readStreamAsString());
        // The first read consumes the stream, so the second gives an empty string, not null.
        assertEquals("", stream.readStreamAsString());

        Uri uri = Uri.parse("content://media/external/1");
        assertEquals("content://media/external/1", new RawBytes(uri).getLocation());
        RawBytes bitmap = new RawBytes(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertEquals(1004, bitmap.getContentType());
        assertEquals((byte) 0x89, (byte) bitmap.getInputStream().read());
    }

    @Test
    public void jsObjectIsCreatedOncePerInstance() {
        char[] data = "abc".toCharArray();
        RawBytes bytes = new RawBytes(data, 7);
        KonyJSObject first = (KonyJSObject) bytes.createJSObject();

        // The object is cached per instance and wraps the very array at index 0; copyToJSObject
        // wraps a copy, and clear drops the cache.
        assertSame(first, bytes.createJSObject());
        assertSame(data, first.getTable(0));
        KonyJSObject copied = (KonyJSObject) bytes.copyToJSObject();
        assertArrayEquals(data, (char[]) copied.getTable(0));
        assertNotSame(data, copied.getTable(0));

        bytes.clear();
        assertNotSame(first, bytes.createJSObject());
    }

    /**
     * Creates the file in the per-test temporary folder and writes the text as UTF-8.
     */
    private File write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
