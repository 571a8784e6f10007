/*
 * Exercises FileUtils on Robolectric's external storage. An AMR file assembled byte by byte must
 * report 20 ms per frame whatever the frame type. A stream must land intact in newly made folders,
 * or not at all when it breaks. A list of mixed element types must come back equal from writeList
 * followed by readList.
 */
package com.norratec.aytTeacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.norratec.aytTeacher.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** utils.FileUtils: the duration of an AMR recording, a stream and a list written to files on external storage. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void amrDurationCountsTwentyMillisecondsAFrame() throws Exception {
		// Frame header byte = type << 3 | 0x04, then the type's payload: 7 (12.2 kbit/s) 31 bytes,
		// 0 (4.75 kbit/s) 12, 8 (comfort noise) 5, 15 (no data) none.
		ByteArrayOutputStream amr = new ByteArrayOutputStream();
		// The six-byte magic header comes first, and only the frames after it are expected to add
		// to the duration.
		amr.write("#!AMR\n".getBytes("US-ASCII"));
		// Each row is {frame type, payload bytes, repetitions}, so 5 + 3 + 2 + 1 = 11 frames of
		// four different sizes are written.
		int[][] frames = { { 7, 31, 5 }, { 0, 12, 3 }, { 8, 5, 2 }, { 15, 0, 1 } };
		int count = 0;
		for (int[] f : frames) {
			for (int i = 0; i < f[2]; i++, count++) {
				// For type 7 this writes 7 << 3 | 4 = 60. The payload after it is all zero bytes,
				// so frames differ only by their header and size, never by content.
				amr.write(f[0] << 3 | 0x04);
				amr.write(new byte[f[1]]);
			}
		}
		File file = File.createTempFile("voice", ".amr");
		Files.write(file.toPath(), amr.toByteArray());
		assertEquals(11, count);
		// 11 frames × 20 ms = 220 ms: comfort-noise and no-data frames count the same as speech
		// frames.
		assertEquals(11 * 20, FileUtils.getAmrDuration(file));
	}

	@Test
	public void writesAStreamToAFileInNewFoldersOnExternalStorage() throws Exception {
		byte[] data = new byte[5000];
		// The fixed seed makes the 5000 bytes identical on every run.
		new Random(7).nextBytes(data);
		// The directory argument starts and ends with a slash, and the file is expected directly
		// under the external storage root, in the folders this call creates.
		File file = new FileUtils().write2SDFromInput("/aytTeacher/voice/", "one.amr", new ByteArrayInputStream(data));
		File expected = new File(Environment.getExternalStorageDirectory(), "aytTeacher/voice/one.amr");
		assertEquals(expected.getAbsolutePath(), file.getAbsolutePath());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertTrue(new FileUtils().isFileExist("/aytTeacher/voice/one.amr"));

		// A stream that breaks off midway leaves no file behind and gives none back.
		InputStream broken = new InputStream() {
			// Yields 3000 bytes of value 1 and then throws, so the copy breaks off after writing
			// part of the file.
			private int left = 3000;

			@Override
			public int read() throws IOException {
				if (left-- <= 0) {
					throw new IOException("connection reset");
				}
				return 1;
			}
		};
		// A null result and no two.amr left on disk mean the partly written file must be removed.
		assertNull(new FileUtils().write2SDFromInput("/aytTeacher/voice/", "two.amr", broken));
		assertFalse(new FileUtils().isFileExist("/aytTeacher/voice/two.amr"));
	}

	@Test
	public void aListWrittenIsReadBack() {
		// Holds a String and an Integer, so the round trip covers more than one element type.
		// writeList and readList take no path, so they share one fixed location.
		List<Object> list = new ArrayList<Object>(Arrays.asList("林晓燕", 37));
		FileUtils.writeList(list);
		assertEquals(list, FileUtils.readList());
	}
}
