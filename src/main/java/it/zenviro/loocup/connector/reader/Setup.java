package it.zenviro.loocup.connector.reader;

import it.zenviro.setup.SetupKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The setup of a reply: for each {@link SetupKey} a list of named entries. The entry in use is the default one
 * ({@link #DEFAULT_NAME}), or the first other entry when the default one is missing or empty.
 */
public class Setup implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String DEFAULT_NAME = "*DEFAULT";

	private final Map<SetupKey, List<SetupEntry>> entries = new EnumMap<>(SetupKey.class);
	private final Map<SetupKey, String> xml = new EnumMap<>(SetupKey.class);
	private String context;

	public static SetupEntry getSetupEntryByName(List<SetupEntry> entries, String name) {
		for (SetupEntry e : entries) {
			if (e.getName().equals(name)) {
				return e;
			}
		}
		return null;
	}

	public static SetupEntry getFirstNotDefault(List<SetupEntry> entries) {
		for (SetupEntry e : entries) {
			if (!DEFAULT_NAME.equals(e.getName())) {
				return e;
			}
		}
		return null;
	}

	/**
	 * @return the live list of the entries of the key
	 */
	public List<SetupEntry> getAllSetupEntries(SetupKey key) {
		return entries.computeIfAbsent(key, k -> new ArrayList<>());
	}

	/**
	 * @return the live attributes of the entry in use; a new empty default entry is added when the key has none
	 */
	public Map<String, String> getAttributes(SetupKey key) {
		SetupEntry e = entryInUse(key);
		if (e == null) {
			e = new SetupEntry(DEFAULT_NAME);
			getAllSetupEntries(key).add(e);
		}
		return e.getAttributes();
	}

	/**
	 * @return the attributes of the named entry, an empty map when there is no such entry
	 */
	public Map<String, String> getAttributes(SetupKey key, String entryName) {
		SetupEntry e = getSetupEntryByName(getAllSetupEntries(key), entryName);
		return e == null ? new HashMap<>() : e.getAttributes();
	}

	/**
	 * Replaces the attributes of the default entry.
	 */
	public void setAttributes(SetupKey key, Map<String, String> attributes) {
		List<SetupEntry> list = getAllSetupEntries(key);
		SetupEntry e = getSetupEntryByName(list, DEFAULT_NAME);
		if (e == null) {
			e = new SetupEntry(DEFAULT_NAME);
			list.add(e);
		}
		e.getAttributes().clear();
		e.getAttributes().putAll(attributes);
	}

	public boolean existsAttribute(SetupKey key, String attribute) {
		SetupEntry e = entryInUse(key);
		return e != null && e.getAttributes().containsKey(attribute);
	}

	public String getContext() {
		return context;
	}

	void setContext(String context) {
		this.context = context;
	}

	/**
	 * @return the raw XML of the first setup block of the key in the reply, or null
	 */
	public String getSetupAsXML(SetupKey key) {
		return xml.get(key);
	}

	void addSetupAsXML(SetupKey key, String blockXml) {
		xml.putIfAbsent(key, blockXml);
	}

	private SetupEntry entryInUse(SetupKey key) {
		List<SetupEntry> list = getAllSetupEntries(key);
		SetupEntry e = getSetupEntryByName(list, DEFAULT_NAME);
		if (e == null || e.getAttributes().isEmpty()) {
			SetupEntry other = getFirstNotDefault(list);
			if (other != null) {
				return other;
			}
		}
		return e;
	}
}
