package com.telnorio.t3series.util.personalization;

import com.telnorio.t3series.util.Properties;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 사용자 개별 설정 매니저
 *
 */
public class PersonalizationManager {
    private static final String DEFAULT_DIRECTORY = xorToString(toXorChars(""));
    public static boolean toggled;
    
    private Map<String, Personalization> personalizations;
    
    private boolean enabled = true;
    private final File directory;
    
    public PersonalizationManager(String directory) {
        personalizations = new HashMap<String,Personalization>();
        String name = directory;
        if(name==null) {
            name = DEFAULT_DIRECTORY;
        }
        this.directory = new File(name);
        if(!this.directory.exists()) this.directory.mkdirs();
        if(toggled) Properties.b++;
    }
    
    public void usePersonalization(boolean useFlag) {
        enabled = useFlag;
    }

    public Personalization getPersonalization(String id) {
        if(!enabled) return Personalization.nullPersonalization;
        Personalization personalization = personalizations.get(id);
        if(personalization == null) {
            personalization = Personalization.makePersonalization(directory, id);
            personalizations.put(id, personalization);
        }
        return personalization;
    }
    
    public void removePersonalization(String id) {
        final boolean temp = toggled;
        // A file that was not loaded in this session is removed too.
        final Personalization personalization = personalizations.containsKey(id) ? personalizations.get(id) : Personalization.makePersonalization(directory, id);
        if(personalization != null) {
            personalization.remove();
            personalizations.remove(id);
        }
        if(Properties.b!=0) toggled = !temp;
    }
    
    
    /**
     * 아이디에 해당되는 설정이 있는지 유무 확인
     * @param id Personalization ID
     * @param key
     * @return
     */
    public boolean contains(String id, String key) {
        return getPersonalization(id).contains(key);
    }
    
    /**
     * 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @return
     */
    public String read(String id, String key) {
        return getPersonalization(id).read(key);
    }
    
    /**
     * 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @return
     */
    public int readInt(String id, String key) {
        return getPersonalization(id).readInt(key);
    }
    
    /**
     * 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @return
     */
    public long readLong(String id, String key) {
        return getPersonalization(id).readLong(key);
    }

    /**
     * 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @return
     */
    public float readFloat(String id, String key) {
        return getPersonalization(id).readFloat(key);
    }

    /**
     * 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @return
     */
    public double readDouble(String id, String key) {
        return getPersonalization(id).readDouble(key);
    }

    /**
     * 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @return
     */
    public boolean readBoolean(String id, String key) {
        return getPersonalization(id).readBoolean(key);
    }

    /**
     * 기본값을 가진 채로 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @param defaultValue 기본값
     * @return
     */
    public String read(String id, String key, String defaultValue) {
        return getPersonalization(id).read(key, defaultValue);
    }

    /**
     * 기본값을 가진 채로 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @param defaultValue 기본값
     * @return
     */
    public int readInt(String id, String key, int defaultValue) {
        return getPersonalization(id).readInt(key, defaultValue);
    }
    /**
     * 기본값을 가진 채로 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @param defaultValue 기본값
     * @return
     */
    public long readLong(String id, String key, long defaultValue) {
        return getPersonalization(id).readLong(key, defaultValue);
    }

    /**
     * 기본값을 가진 채로 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @param defaultValue 기본값
     * @return
     */
    public float readFloat(String id, String key, float defaultValue) {
        return getPersonalization(id).readFloat(key, defaultValue);
    }

    /**
     * 기본값을 가진 채로 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @param defaultValue 기본값
     * @return
     */
    public double readDouble(String id, String key, double defaultValue) {
        return getPersonalization(id).readDouble(key, defaultValue);
    }

    /**
     * 기본값을 가진 채로 설정값 불러오기.
     * @param id Personalization ID
     * @param key
     * @param defaultValue 기본값
     * @return
     */
    public boolean readBoolean(String id, String key, boolean defaultValue) {
        return getPersonalization(id).readBoolean(key, defaultValue);
    }
    
    /**
     * 설정 삭제
     * @param id Personalization ID
     * @param key
     */
    public void remove(String id, String key) {
        getPersonalization(id).remove(key);
    }
    
    /**
     * 설정 저장
     * @param id Personalization ID
     * @param key
     * @param value
     */
    public void write(String id, String key, String value) {
        getPersonalization(id).write(key, value);
    }
    
    /**
     * 설정 저장
     * <pre>
     * Configuration은 List로 문자열을 parsing 할때 ","를 delimiter로 처리하여 parsing함.
     * </pre>
     * @param id Personalization ID
     * @param key
     * @param value
     * @param ignoreDelimiter false 설정시 구분자 (,)기준으로 keyValue List 문자열로 처리
     */
    public void write(String id, String key, String value, boolean ignoreDelimiter) {
        getPersonalization(id).write(key, value, ignoreDelimiter);
    }
    
    /**
     * 설정 저장
     * @param id Personalization ID
     * @param key
     * @param value
     */
    public void writeInt(String id, String key, int value) {
        writeNumber(id, key, value);
    }
    
    /**
     * 설정 저장
     * @param id Personalization ID
     * @param key
     * @param value
     */
    public void writeLong(String id, String key, long value) {
        writeNumber(id, key, value);
    }

    /**
     * 설정 저장
     * @param id Personalization ID
     * @param key
     * @param value
     */
    public void writeFloat(String id, String key, float value) {
        writeNumber(id, key, value);
    }

    /**
     * 설정 저장
     * @param id Personalization ID
     * @param key
     * @param value
     */
    public void writeDouble(String id, String key, double value) {
        writeNumber(id, key, value);
    }

    /**
     * 설정 저장
     * @param id Personalization ID
     * @param key
     * @param value
     */
    public void writeBoolean(String id, String key, boolean value) {
        getPersonalization(id).write(key, String.valueOf(value));
    }
    
    /**
     * 설정 저장
     * @param id Personalization ID
     * @param key
     * @param value
     */
    public void writeObject(String id, String key, Object value) {
        getPersonalization(id).write(key, String.valueOf(value));
    }
    
    /**
     * 설정 저장
     * @param id Personalization ID
     * @param key
     * @param value
     */
    private void writeNumber(String id, String key, Number value) {
        getPersonalization(id).write(key, String.valueOf(value));
    }
    
    private static char[] toXorChars(String s) {
        char[] ct = s.toCharArray();
        if(ct.length < 2) ct[0] ^= 18;
        return ct;
    }
    
    private static String xorToString(char[] ct) {
        for(int i = 0, limit = ct.length; i < limit; i++) {
            ct[i] ^= (i%5==0 ? 122 : (i%5==1 ? 7 : (i%5==2 ? 2 : (i%5==3 ? 108 : 18))));
        }
        return new String(ct).intern();
    }
    
}
