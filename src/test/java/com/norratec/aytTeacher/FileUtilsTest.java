package com.norratec.aytTeacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.norratec.aytTeacher.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** utils.FileUtils: the duration of an AMR recording, and a stream written to a file on external storage. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void amrDurationCountsTwentyMillisecondsAFrame() throws Exception {
		// Frame header byte = type << 3 | 0x04, then the type's payload: 7 (12.2 kbit/s) 31 bytes,
		// 0 (4.75 kbit/s) 12, 8 (comfort noise) 5, 15 (no data) none.
		ByteArrayOutputStream amr = new ByteArrayOutputStream();
		amr.write("#!AMR\n".getBytes("US-ASCII"));
		int[][] frames = { { 7, 31, 5 }, { 0, 12, 3 }, { 8, 5, 2 }, { 15, 0, 1 } };
		int count = 0;
		for (int[] f : frames) {
			for (int i = 0; i < f[2]; i++, count++) {
				amr.write(f[0] << 3 | 0x04);
				amr.write(new byte[f[1]]);
			}
		}
		File file = File.createTempFile("voice", ".amr");
		Files.write(file.toPath(), amr.toByteArray());
		assertEquals(11, count);
		assertEquals(11 * 20, FileUtils.getAmrDuration(file));
	}

	@Test
	public void writesAStreamToAFileInNewFolders() throws Exception {
		byte[] data = new byte[5000];
		new Random(7).nextBytes(data);
		String dir = Environment.getExternalStorageDirectory() + "/aytTeacher/voice/";
		File file = new FileUtils().write2SDFromInput(dir, "one.amr", new ByteArrayInputStream(data));
		assertEquals(new File(dir, "one.amr").getAbsolutePath(), file.getAbsolutePath());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertTrue(new FileUtils().isFileExist("/aytTeacher/voice/one.amr"));
	}
}
