/*
 * Extracts every entry of a zip file under a destination directory. It creates directories for
 * directory entries and parent directories for file entries. Any exception is logged and reported
 * as false.
 */
package com.fentenix.mpay.filemgr;

import com.fentenix.mpay.tools.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZIPTool {
	/**
	 * 解压ZIP文件。
	 * @param decompress 需要解压的文件
     * @param unzipDestination 解压后存放解压文件的目录
	 */	
	public static boolean zip2dir(File decompress,String unzipDestination){
		// Extraction is not undone on failure, so entries written before an exception stay on
		// disk.
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(decompress);   
	        byte[] buf = new byte[1024];
	        int readedBytes = 0;
	        	
	        Enumeration zipEnum = zipFile.entries(); 		//枚举压缩文件(zip)的条目
	        ZipEntry zipEntry = null;
	        
	        while(zipEnum.hasMoreElements()) {			//遍历
	            zipEntry = (ZipEntry)zipEnum.nextElement();
	            
	            if(zipEntry.isDirectory()){				//如果为文件夹			
	            	String filePath = unzipDestination + File.separator + zipEntry.getName();
	            	// Directory names are used as read from the archive, like file names.
	            	File mytempFile = new File(filePath);
	            	// mkdir creates a single level; parents missing here are still created later
	            	// by the mkdirs call for file entries.
	            	mytempFile.mkdir();        	
	            }
	            else{ //不是文件夹
					// 拒绝指向解压目录之外的条目
					File targetFile = new File(unzipDestination+"/"+zipEntry.getName());
					// For a destination of "/d", an entry named "../x" resolves to "/x", which
					// lacks the "/d/" prefix, so the whole extraction aborts with false.
					if(!targetFile.getCanonicalPath().startsWith(new File(unzipDestination).getCanonicalPath() + File.separator)){
						throw new IOException("zip entry outside target dir: " + zipEntry.getName());
					}
					targetFile.getParentFile().mkdirs();
					OutputStream os = new BufferedOutputStream(new FileOutputStream(unzipDestination+"/"+zipEntry.getName()));
					try {
					InputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
					try {
					       
					while((readedBytes = is.read(buf, 0, 1024)) != -1){     // 解压写入此文件   
							os.write(buf, 0, readedBytes);
					}
					} finally {
					is.close();
					}
					} finally {
					os.close();
					}
	            }
	        }
	        zipFile.close();
		} catch (Exception e) {
			LogUtil.e(e.toString(), e.toString());
			return false;
		} finally {
			// Closes the zip also when an exception skipped the close above; errors from that
			// second close are ignored.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException ignored) {
				}
			}
		}	
		return true;
 	}
	
}
