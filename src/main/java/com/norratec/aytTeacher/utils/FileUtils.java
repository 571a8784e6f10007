/*
 * Helpers for files under the external storage root. The constructor captures that root once in
 * SDPATH, and every instance method joins it to a relative name by plain concatenation, so names
 * must begin with a separator. write2SDFromInput calls creatSDDir and then creatSDFile before it
 * copies a stream into the new file. getAmrDuration walks per-frame header bytes to estimate a
 * duration. writeList and readList serialize a list to and from a fixed list.dat file.
 */
package com.norratec.aytTeacher.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

public class FileUtils {
	private String SDPATH;
	private static String  FILE_TYPE = ".xml";

	public String getSDPATH() {
		return SDPATH;
	}

	public FileUtils() {
		// 得到当前外部存储设备的目录( /SDCARD )
		SDPATH = Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * 在SD卡上创建文件
	 */
	public File creatSDFile(String fileName) throws IOException {
		System.out.println("要创建的文件路径：" + SDPATH + fileName);
		// No separator is inserted, so a fileName of "/a.txt" becomes SDPATH + "/a.txt".
		// createNewFile throws IOException when the parent directory is absent, which is why
		// write2SDFromInput creates the directory first.
		File file = new File(SDPATH + fileName);
		if (!file.exists()) {
			System.out.println("创建文件-----------");
			file.createNewFile();
			System.out.println("创建文件成功");
		}
		System.out.println("filePath:"+file.getAbsolutePath());
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 */
	public void creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdirs also creates any missing parents. Its boolean result is ignored, so a failure
		// shows up only later, when the file is created.
		if (!dir.exists())
			dir.mkdirs();
		System.out.println("dirPath:"+dir.getAbsolutePath());
	}

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			// The path must end with its own separator: "/app/" plus "x.xml" gives "/app/x.xml"
			// under SDPATH.
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[2048];
			int temp;
			// Reads up to 2048 bytes per pass until read returns -1. Only temp bytes are written,
			// so a short last chunk is not padded with stale buffer data.
			while ((temp = input.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		}
		catch (Exception e) {
			// On an error the partly written file is deleted and null is returned. The
			// input stream is never closed here.
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		}
		finally {
			if (output != null){
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	
	/**
	 * Returns the last path segment with the ".xml" suffix, or null for a blank path.
	 */
	public String getFileName(String filePath) {
		String fileName = null;

		if (StringUtils.isNotBlank(filePath)) {
			// For "a/b/c" the split gives ["a","b","c"] and the result is "c.xml". Trailing empty
			// strings are dropped, so "a/b/" yields "b.xml".
			String[] arrFileUrl = filePath.split("/");
			fileName = arrFileUrl[arrFileUrl.length - 1]+ FILE_TYPE;
		}
		return fileName;
	}
	// read the amr file duration 
	public static long getAmrDuration(File file) {
		long duration = -1;
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0,
				0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length();//文件的长度
			int pos = 6;//设置初始位置
			int frameCount = 0;//初始帧数
			int packedPos = -1;
			byte[] datas = new byte[1];//initialize the datas size
			// Scanning starts at offset 6. Each step reads one byte, takes bits 3 to 6 as an index
			// into packedSize, and skips that many bytes plus the byte itself. For example, 0x3C
			// gives index 7, so pos advances by 31 + 1 = 32.
			while (pos <= length) {
			randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
				// This branch runs when pos lands exactly on length, because read then returns -1.
				// The length-based estimate is kept, and the frame term below is added to it.
				duration = length > 0 ? ((length - 6) / 650) : 0;
				break;
				}
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			// If an exception ends the scan, this line is skipped. The result is then -1, unless
			// the fallback above had already run.
			duration += frameCount * 20;//帧数*20
		} catch (Exception e) {
		e.printStackTrace();
		} finally {
		if (randomAccessFile != null) {
			try {
				randomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		}
		return duration;
		}

public static void writeList(List<Object> list) {
	try {
		// This overwrites list.dat in the storage root. Any element that is not Serializable makes
		// writeObject throw NotSerializableException, which the IOException handler catches.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				Environment.getExternalStorageDirectory() + "/list.dat"));
		out.writeObject(list);
		out.flush();
		out.close();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

@SuppressWarnings("unchecked")
public static List<Object> readList() {
	ObjectInputStream in;
	try {
		in = new ObjectInputStream(new FileInputStream(Environment.getExternalStorageDirectory() + "/list.dat"));
		// The cast is unchecked, so element types are whatever the file holds. Any failure,
		// including a missing file, falls through to return null.
		return (List<Object>) in.readObject();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	}
	return null;
}
}
