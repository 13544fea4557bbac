// Stand-in for the installer host: the Windows registry service.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

public interface Win32RegistryService {
	boolean keyExists(int root, String key) throws ServiceException;

	void createKey(int root, String parent, String child) throws ServiceException;

	void deleteKey(int root, String parent, String child, boolean recursive) throws ServiceException;

	int get32BitValue(int root, String key, String name) throws ServiceException;

	void set32BitValue(int root, String key, String name, int value) throws ServiceException;

	String getStringValue(int root, String key, String name, boolean expand) throws ServiceException;

	void setStringValue(int root, String key, String name, boolean expand, String value) throws ServiceException;
}
