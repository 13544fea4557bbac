// Stand-in for the installer host: a Windows registry kept in a file. Each key is a
// "[root\key path]" line followed by its values as "name=value" lines. Keys and value names
// match ignoring case, as on Windows.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class FileRegistryService implements Win32RegistryService {
	private File file;
	private LinkedHashMap keys = new LinkedHashMap();	// lower-case path -> Key

	private static class Key {
		String path;
		LinkedHashMap values = new LinkedHashMap();	// lower-case name -> {name, value}

		Key(String path) {
			this.path = path;
		}
	}

	public FileRegistryService(File file) throws IOException {
		this.file = file;
		if (!file.exists())
			return;
		BufferedReader in = new BufferedReader(new FileReader(file));
		Key key = null;
		String line;
		while ((line = in.readLine()) != null) {
			int eq = line.indexOf('=');
			if (line.startsWith("[") && line.endsWith("]"))
				key = create(line.substring(1, line.length() - 1));
			else if (key != null && eq > 0)
				put(key, line.substring(0, eq), line.substring(eq + 1));
		}
		in.close();
	}

	/** Makes the key and every key above it, below the root. */
	private Key create(String path) {
		Key key = (Key)keys.get(path.toLowerCase());
		if (key == null) {
			int sep = path.lastIndexOf('\\');
			if (path.indexOf('\\') < sep)
				create(path.substring(0, sep));
			key = new Key(path);
			keys.put(path.toLowerCase(), key);
		}
		return key;
	}

	private Key key(int root, String path) throws ServiceException {
		Key key = (Key)keys.get((root + "\\" + path).toLowerCase());
		if (key == null)
			throw new ServiceException("registry key not found: " + path);
		return key;
	}

	private void put(Key key, String name, String value) {
		String[] v = (String[])key.values.get(name.toLowerCase());
		if (v == null)
			key.values.put(name.toLowerCase(), new String[] {name, value});
		else
			v[1] = value;
	}

	public boolean keyExists(int root, String key) {
		return keys.containsKey((root + "\\" + key).toLowerCase());
	}

	public void createKey(int root, String parent, String child) {
		create(root + "\\" + parent + "\\" + child);
	}

	public void deleteKey(int root, String parent, String child, boolean recursive) throws ServiceException {
		String path = key(root, parent + "\\" + child).path.toLowerCase();
		Vector doomed = new Vector();
		for (Iterator i = keys.keySet().iterator(); i.hasNext();) {
			String k = (String)i.next();
			if (k.equals(path) || k.startsWith(path + "\\"))
				doomed.add(k);
		}
		if (!recursive && doomed.size() > 1)
			throw new ServiceException("registry key has subkeys: " + parent + "\\" + child);
		keys.keySet().removeAll(doomed);
	}

	/**
	 * Values have no types in this stub: a DWORD is read by parsing the stored text, so a string
	 * value of digits reads as a number, whereas the Windows registry keeps REG_DWORD and REG_SZ
	 * as distinct types.
	 */
	public int get32BitValue(int root, String key, String name) throws ServiceException {
		String value = getStringValue(root, key, name, false);
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new ServiceException("registry value " + name + " is not a DWORD: " + value);
		}
	}

	public void set32BitValue(int root, String key, String name, int value) throws ServiceException {
		put(key(root, key), name, Integer.toString(value));
	}

	public String getStringValue(int root, String key, String name, boolean expand) throws ServiceException {
		String[] v = (String[])key(root, key).values.get(name.toLowerCase());
		if (v == null)
			throw new ServiceException("registry value not found: " + key + "\\" + name);
		return v[1];
	}

	public void setStringValue(int root, String key, String name, boolean expand, String value) throws ServiceException {
		put(key(root, key), name, value);
	}

	public void save() throws IOException {
		PrintWriter out = new PrintWriter(new FileWriter(file));
		for (Iterator i = keys.values().iterator(); i.hasNext();) {
			Key key = (Key)i.next();
			out.print("[" + key.path + "]\n");
			for (Iterator j = key.values.values().iterator(); j.hasNext();) {
				String[] v = (String[])j.next();
				out.print(v[0] + "=" + v[1] + "\n");
			}
		}
		out.close();
	}
}
