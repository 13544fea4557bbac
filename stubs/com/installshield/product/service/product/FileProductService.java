// Stand-in for the installer host: a product service kept in a file of beanId.property=value lines.
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProductService implements ProductService {
	private File file;
	private LinkedHashMap properties = new LinkedHashMap();

	public FileProductService(File file) throws IOException {
		this.file = file;
		if (!file.exists())
			return;
		BufferedReader in = new BufferedReader(new FileReader(file));
		String line;
		while ((line = in.readLine()) != null) {
			int eq = line.indexOf('=');
			if (eq > 0)
				properties.put(line.substring(0, eq), line.substring(eq + 1));
		}
		in.close();
	}

	/**
	 * productURL is ignored here, so all products share one file, and values come back as saved
	 * text rather than as the typed bean property the host returns.
	 */
	public Object getProductBeanProperty(String productURL, String beanId, String property) throws ServiceException {
		String key = beanId + "." + property;
		if (!properties.containsKey(key))
			throw new ServiceException("no product bean property " + key);
		return properties.get(key);
	}

	public void setProductBeanProperty(String productURL, String beanId, String property, Object value) {
		properties.put(beanId + "." + property, String.valueOf(value));
	}

	public void save() throws IOException {
		PrintWriter out = new PrintWriter(new FileWriter(file));
		for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry)i.next();
			out.print(e.getKey() + "=" + e.getValue() + "\n");
		}
		out.close();
	}
}
