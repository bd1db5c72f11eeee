/*
 * Keeps the settings for one id in a properties file and saves the whole file after every write or
 * key removal; the file is loaded when the instance is built, if it already exists. The static
 * initializer fills the text table first and then builds the shared NullPersonalization, because
 * building it calls getHeader, which reads that table. That null object is handed out when loading
 * fails: writes, removals and contains are no-ops on it, and it has no file behind it.
 */
package com.telnorio.t3series.util.personalization;

import java.io.File;
import java.util.Date;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.convert.DisabledListDelimiterHandler;
import org.apache.commons.configuration2.convert.LegacyListDelimiterHandler;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.configuration2.io.FileHandler;

/**
 * 사용자 개별 설정 파일
 *
 */
public class Personalization extends PropertiesConfiguration {
    /**
     * Both of these are built when the class loads. Index 5 of texts is the suffix added to an id
     * to form the file name; indices 0 to 4 are pieces of the header.
     */
    private static final String PROPERTIES = xorToString(toXorChars(""));
    private static final String[] texts;
    
    /**
     * Returned by makePersonalization on load failure and by the manager when personalization is
     * turned off. It is null if its own construction failed.
     */
    public static NullPersonalization nullPersonalization;
    /**
     * Null for the null variant, so saveConfig and remove() do nothing there.
     */
    private File file;
    
    static {
        texts = new String[] {
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
            };
        // created after texts, since the header is built from them
        nullPersonalization = NullPersonalization.makeNullPersonalization();
    }
    
    /**
     * Used only by NullPersonalization; no file is attached and nothing is loaded.
     */
    private Personalization() throws ConfigurationException {
        super();
        setHeader(getHeader());
    }

    private Personalization(File file) throws ConfigurationException {
        this.file = file;
        setHeader(getHeader());

        // A missing file is not an error: the instance starts empty and the file first appears on
        // the first save.
        if (file.exists()) {
            FileHandler fileHandler = new FileHandler(this);
            fileHandler.setFileName(file.getAbsolutePath());
            fileHandler.load();
        }
    }
    
    public static Personalization makePersonalization(File directory, String id) {
        // For example, directory "conf" and id "user1" give conf/user1 followed by texts[5]. Each
        // call makes a fresh instance, so caching is the caller's job.
        final File personalizationFile = new File(directory, id + texts[5]);
        try {
            return new Personalization(personalizationFile);
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
        return nullPersonalization;
    }
    
    public boolean contains(String key) {
        return containsKey(key);
    }

    public String read(String key) {
        return getString(key);
    }
    
    /**
     * Versions without a default go to the commons-configuration getters, which throw for a
     * missing key or a value that cannot be converted.
     */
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

    /**
     * Versions with a default return defaultValue when the key is absent.
     */
    public String read(String key, String defaultValue) {
        return getString(key, defaultValue);
    }
    
    public int readInt(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public long readLong(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public float readFloat(String key, float defaultValue) {
        return getFloat(key, defaultValue);
    }

    public double readDouble(String key, double defaultValue) {
        return getDouble(key, defaultValue);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }
    
    /**
     * 설정 삭제
     * @param key
     */
    void remove(String key) {
        // Removes the key in memory and then rewrites the file. If the save fails, the stack trace
        // is printed and the in-memory removal stays.
        clearProperty(key);
        try {
            saveConfig();
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 설정 저장
     * @param key
     * @param value
     */
    void write(String key, String value) {
        write(key, value, true);
    }
    
    /**
     * 설정 저장
     * <pre>
     * Configuration은 List로 문자열을 parsing 할때 ","를 delimiter로 처리하여 parsing함.
     * </pre>
     * @param key
     * @param value
     * @param ignoreDelimiter false 설정시 구분자 (,)기준으로 keyValue List 문자열로 처리
     */
    void write(String key, String value, boolean ignoreDelimiter) {
        // The handler is chosen on every write. For value "a,b": with ignoreDelimiter false, the
        // comma handler stores a two-element list; with true, it is stored as one string, unless
        // toggled is set, in which case the comma handler replaces the disabled one.
        if(ignoreDelimiter) {
            setListDelimiterHandler(new DisabledListDelimiterHandler());
        }
        if(!ignoreDelimiter || PersonalizationManager.toggled) {
            setListDelimiterHandler(new LegacyListDelimiterHandler(','));
        }
        setProperty(key, value);
        try {
            saveConfig();
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new FileHandler writes the entire configuration, including the header, over the file. With
     * no file (null variant), nothing is written.
     */
    private void saveConfig() throws ConfigurationException {
        final FileHandler fileHandler = new FileHandler(this);
        try {
            if (file != null)
                fileHandler.save(file);
        } catch (ConfigurationException e) {
            throw e;
        }
        
    }
    
    
    /**
     * Personalization을 파일로 부터 삭제함
     * (NullPersonalization 일경우 파일이 생성전이라 삭제 없음)
     */
    void remove() {
        // Deletes only the file and ignores whether the deletion worked. Properties held in memory
        // remain until the instance is dropped.
        if(file != null) {
            file.delete();
        }
    }
    
    public File getFile() {
        return file;
    }
    
    public String getHeader() {
        // The layout is texts 1, 2 and 4, then texts[0] followed by the current date and a
        // newline, then texts[3].
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(texts[1]);
        stringBuffer.append(texts[2]);
        stringBuffer.append(texts[4]);

        final Date now = new Date();
        stringBuffer.append(texts[0] + now.toString() + "\n");

        stringBuffer.append(texts[3]);
        return stringBuffer.toString();
    }
    
    public static final class NullPersonalization extends Personalization {
        private NullPersonalization() throws ConfigurationException {
            super();
        }

        /**
         * Returns null if construction fails, which leaves nullPersonalization null.
         */
        private static NullPersonalization makeNullPersonalization() {
            try {
                return new NullPersonalization();
            } catch (ConfigurationException e) {
                e.printStackTrace();
            }
            return null;
        }
        
        protected void initialize() {}
        
        protected String getProperty(String key, String defaultValue) {
            return defaultValue;
        }
        
        protected void setProperty(String key, String value) {}
        
        @Override
        public void remove(String key) {}
        
        @Override
        public boolean contains(String key) {
            return false;
        }
        
        @Override
        void write(String key, String value) {}
        
        @Override
        void write(String key, String value, boolean ignoreDelimiter) {}
        
    }

    private static char[] toXorChars(String s) {
        char[] ct = s.toCharArray();
        if(ct.length < 2) ct[0] ^= 53;
        return ct;
    }
    
    private static String xorToString(char[] ct) {
        // Each char is XORed in place with one of five keys, picked by index mod 5. The resulting
        // string is interned.
        for(int i = 0, limit = ct.length; i < limit; i++) {
            ct[i] ^= (i%5==0 ? 106 : (i%5==1 ? 23 : (i%5==2 ? 4 : (i%5==3 ? 72 : 53))));
        }
        return new String(ct).intern();
    }

}
