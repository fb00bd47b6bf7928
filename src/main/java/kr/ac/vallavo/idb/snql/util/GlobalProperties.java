/*
 * Keeps one process-wide set of integer settings and per-key timestamps in a properties file under
 * a storage directory, along with the parent address and port given at start-up. initiate must run
 * first. Until then load, put, loadTimestamp and putTimestamp throw an Error because the storage
 * path is unset. Each write updates the in-memory table and then rewrites the whole file, so
 * values survive restarts. A key's timestamp lives under the key name with "_timestamp" appended.
 */
package kr.ac.vallavo.idb.snql.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public class GlobalProperties
{
	/**
	 * Created by initiate and null until then, which is why the other methods check storagePath
	 * first.
	 */
	private static Properties properties;
	private static File globalPropertiesFile;
	private static String storagePath;
	private static String parentAddress;
	private static int port;

	public static void initiate(String storagePath, String parentAddress, int port)
	{
		GlobalProperties.storagePath = storagePath;
		GlobalProperties.parentAddress = parentAddress;
		GlobalProperties.port = port;

		properties = new Properties();
		try
		{
			// A missing file is created empty so that loading succeeds on the first run. Any I/O
			// failure is only printed, leaving the table empty.
			globalPropertiesFile = new File(storagePath + "/Base_GlobalProperties");
			if(!globalPropertiesFile.exists())
				globalPropertiesFile.createNewFile();
			FileInputStream fis = new FileInputStream(globalPropertiesFile);
			properties.load(fis);
			fis.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static synchronized int load(String key, int defaultValue)
	{
		if(storagePath == null)
			throw new Error("You must initiate GlobalProperties using application dir path");

		String defaultStr = String.valueOf(defaultValue);
		// -1 marks "no timestamp stored". For a key with no timestamp, the default and the current
		// time in milliseconds are recorded and written to the file.
		String defaultKeyStr = String.valueOf(-1);

		String property = properties.getProperty(key, defaultStr);
		String propertyKey = properties.getProperty(key + "_timestamp", defaultKeyStr);

		/* If no timestamp is stored for the key, store the default value
		 * together with the current time.
		 */
		if(propertyKey.equals(defaultKeyStr))
		{
			properties.put(key, defaultStr);
			properties.put(key + "_timestamp", String.valueOf(new Date().getTime()));
			if(globalPropertiesFile != null)
			{
				try
				{
					FileOutputStream fos = new FileOutputStream(globalPropertiesFile);
					properties.store(fos, "");
					fos.close();
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns the stored value, or the default when none exists. Stored text that is not an
		// integer makes parseInt throw.
		return Integer.parseInt(property);
	}

	public static synchronized void put(String key, int value)
	{
		if(storagePath == null)
			throw new Error("You must initiate GlobalProperties using application dir path");

		String valueStr = String.valueOf(value);

		properties.put(key, valueStr);
		if(globalPropertiesFile != null)
		{
			try {
				FileOutputStream fos = new FileOutputStream(globalPropertiesFile);
				properties.store(fos, "");
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static long loadTimestamp(String key)	{
		if(storagePath == null)
			throw new Error("You must initiate GlobalProperties using application dir path");
		
		// Returns -1 when no timestamp was ever stored for the key.
		String property = properties.getProperty(key + "_timestamp", "-1");
		
		return Long.parseLong(property);
	}
	
	public static synchronized void putTimestamp(String key, long keyTimestamp)	{
		if(storagePath == null)
			throw new Error("You must initiate GlobalProperties using application dir path");
		
		String keyTimestampStr = String.valueOf(keyTimestamp);
		
		// Stored beside the value under key + "_timestamp", the same entry that load checks.
		properties.put(key + "_timestamp", keyTimestampStr);
		if(globalPropertiesFile != null)
		{
			try {
				FileOutputStream fos = new FileOutputStream(globalPropertiesFile);
				properties.store(fos, "");
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getStoragePath() {
		return storagePath;
	}

	public static String getParentAddress() {
		return parentAddress;
	}

	public static int getPort() {
		return port;
	}
}
