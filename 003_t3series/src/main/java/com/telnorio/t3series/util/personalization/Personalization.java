/*
 * Keeps one properties file, named after a key plus ".properties" in a given directory, as an
 * in-memory configuration that is read when created and saved in full on each key write or
 * removal. makePersonalization loads the file when it exists and, if loading fails, returns a
 * NullPersonalization that still holds the file. NullPersonalization drops writes and key removals
 * and reports no key as present, while reads use the inherited getters on its empty property set.
 * Writing and removing are package-private, so callers outside the package change values through
 * PersonalizationManager.
 */
package com.telnorio.t3series.util.personalization;

import java.io.File;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.convert.DisabledListDelimiterHandler;
import org.apache.commons.configuration2.convert.LegacyListDelimiterHandler;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.FileHandler;

public class Personalization extends PropertiesConfiguration {

    private static final String PROPERTIES = ".properties";
    /**
     * A shared no-op instance, returned when personalization is off.
     */
    public static final NullPersonalization nullPersonalization = NullPersonalization.makeNullPersonalization();

    /**
     * Null for instances made by the no-argument constructor unless set afterwards; saveConfig and
     * remove() then do nothing.
     */
    private File file;

    private Personalization() {
        super();

        // Sets the fixed banner from getHeader as the header comment written at the top of each
        // saved file.
        this.setHeader(getHeader());
    }

    private Personalization(File file) throws ConfigurationException {
        super();
        this.file = file;

        this.setHeader(getHeader());

        // A missing file leaves the configuration empty; it is created by the first save.
        if (file.exists()) {
            FileHandler handler = new FileHandler(this);
            handler.setFileName(file.getAbsolutePath());
            handler.load();
        }
    }

    public static Personalization makePersonalization(File path, String personalizationKey) {
        // Example: directory config/personalizations and key "grid" give
        // config/personalizations/grid.properties.
        File file = new File(path, personalizationKey + PROPERTIES);

        try {
            // After a load failure the caller gets a no-op instance that keeps the file, so its
            // writes are dropped but remove() still deletes the file.
            return new Personalization(file);
        } catch (ConfigurationException e) {
            e.printStackTrace();
            Personalization broken = NullPersonalization.makeNullPersonalization();
            broken.file = file;
            return broken;
        }
    }

    // Property contain

    public boolean contains(String key) {
        return containsKey(key);
    }

    // Property get by return value

    public String read(String key) {
        return getString(key);
    }

    public int readInt(String key) {
        return getInt(key);
    }

    public long readLong(String key) {
        return getLong(key);
    }

    public float readFloat(String key) {
        return getFloat(key);
    }

    public double readDouble(String key) {
        return getDouble(key);
    }

    public boolean readBoolean(String key) {
        return getBoolean(key);
    }

    public String read(String key, String defaultValue) {
        return getString (key, defaultValue);
    }

    public int readInt(String key, int defaultValue) {
        return getInt (key, defaultValue);
    }

    public long readLong(String key, long defaultValue) {
        return getLong (key, defaultValue);
    }

    public float readFloat(String key, float defaultValue) {
        return getFloat (key, defaultValue);
    }

    public double readDouble(String key, double defaultValue) {
        return getDouble (key, defaultValue);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return getBoolean (key, defaultValue);
    }

    // Property write and remove, saved to the file immediately

    void remove(String key) {
        // The removal is saved at once; if saving fails the error is printed and the key stays
        // removed in memory only.
        clearProperty(key);
        try {
            saveConfig();
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to storing the value as one string, with commas left intact.
     */
    void write(String key, String value) {
        write(key, value, true);
    }

    void write(String key, String value, boolean isDelimiterParsingDisabled) {
        // True stores "a,b" as one value; false splits it on commas into "a" and "b". The chosen
        // handler stays set on this instance for later reads and saves.
        if(isDelimiterParsingDisabled) {
            setListDelimiterHandler(new DisabledListDelimiterHandler());
        } else {
            setListDelimiterHandler(new LegacyListDelimiterHandler(','));
        }

        setProperty(key, value);

        try {
            // Save failures are printed, not thrown, so a caller cannot tell the value was not
            // persisted.
            saveConfig();
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }

    private void saveConfig() throws ConfigurationException {
        // Saving writes the whole configuration, replacing the file's previous contents.
        FileHandler handler = new FileHandler(this);
        if (file != null) {
            handler.save(file);
        }
    }

    /**
     * Deletes only the file; the properties in memory are kept. The result of delete is ignored.
     */
    void remove() {
        if (file != null) {
            file.delete();
        }
    }

    // Default header

    public String getHeader() {
        StringBuilder header = new StringBuilder();

        header.append("################################################################################\n");
        header.append("# Copyright 1999-2023 Example Corp. All Rights Reserved.\n");
        header.append("################################################################################\n");

        return header.toString();
    }

    public File getFile() {
        return file;
    }

    /**
     * Overrides contains, remove(key) and both write methods to do nothing; reads and file
     * deletion via remove() are inherited. Its private methods hide no inherited behaviour.
     */
    public static final class NullPersonalization extends Personalization {
        @SuppressWarnings("unused")
        private NullPersonalization() throws ConfigurationException {
            super();
        }

        private static NullPersonalization makeNullPersonalization() {
            try {
                return new NullPersonalization();
            } catch (ConfigurationException e) {
                e.printStackTrace();
            }
            // Only reached when construction fails, leaving a null instance.
            return null;
        }

        @Override
        public void remove(String key) {
            return;
        }

        @Override
        public boolean contains(String key) {
            return false;
        }

        @SuppressWarnings("unused")
        private void initialize() {
            return;
        }

        @SuppressWarnings("unused")
        private String getProperty(String key, String defaultValue) {
            return defaultValue;
        }

        @SuppressWarnings("unused")
        private void setProperty(String key, String value) {
            return;
        }

        @Override
        void write(String key, String value) {
            return;
        }

        @Override
        void write(String key, String value, boolean isDelimiterParsingDisabled) {
            return;
        }
    }
}
