/*
 * Runs Python scripts through a Jython interpreter, which is created on first use and kept, and
 * calls the functions those scripts define. Java arguments are turned into Python objects and
 * results are turned back into Java. Subclasses supply the script directory, a fallback directory,
 * values to bind before each run or call, and an observer that watches the script file. configure
 * must come before initialize: the script run and the observer path both read scriptName. Values
 * bound in the interpreter stay there across calls. Failed function calls are logged or printed
 * and return null; Python errors from script execution are rethrown.
 */
package com.telnorio.t3series.util.script;

import com.telnorio.t3series.util.FileUtil;

import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.python.core.Py;
import org.python.core.PyArray;
import org.python.core.PyCode;
import org.python.core.PyException;
import org.python.core.PyFunction;
import org.python.core.PyObject;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.core.PyTableCode;
import org.python.util.PythonInterpreter;

/**
 * T3Series 스크립트 사용시 사용하는 공통 유틸리티
 *
 */
public abstract class CommonScriptExecutor {
    /**
     * Built at class load; holds pieces of log and error messages, and index 8 is the logger name.
     */
    private static final String[] messages;
    
    static
    {
        messages = new String[] {
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
                xorToString(toXorChars("")),
            };
    }
    
    protected Logger logger;
    protected PythonInterpreter interpreter;
    private String scriptName;
    
    public static int counter;
    
    /**
     * One per executor; it owns the observer that runs on its own thread.
     */
    private ModificationObserverWrapper observerWrapper = new ModificationObserverWrapper();

    {
        logger = Logger.getLogger(messages[8]);
    }

    /**
     * Called at the start of every setInterpreterValue, so before each script run and each
     * function call.
     */
    protected abstract void setInternalInterpreterValues();
    
    /**
     * Both prefixes are joined to the script name by plain concatenation, so any path separator
     * must be part of the returned prefix, for example "scripts/" + "a.py".
     */
    protected abstract String getScriptPath();
    protected abstract String getDefaultScriptPath();

    /**
     * May return null, in which case no monitoring thread is started.
     */
    protected abstract ModificationObserver getModificationObserver(String scriptName);
    
    public void configure(String fileName) {
        this.scriptName = fileName;
    }
    
    protected PythonInterpreter getInterpreter() {
        // On first use, adds the path of every classpath URL to the Python path and sets this
        // class's loader, so scripts can import the application's Java classes.
        if(interpreter == null) { 
            interpreter = new PythonInterpreter(null, new PySystemState());
            final ClassLoader classLoader = CommonScriptExecutor.class.getClassLoader();
            if(classLoader instanceof URLClassLoader) {
                final URL[] urls = ((URLClassLoader)classLoader).getURLs();
                for(URL url : urls) {
                    Py.getSystemState().path.add(new PyString(url.getPath()));
                }
                Py.getSystemState().setClassLoader(classLoader);
            }
        }
        // on later calls, re-apply this class's loader to the system state
        else {
            final ClassLoader classLoader = CommonScriptExecutor.class.getClassLoader();
            try {
                if(classLoader instanceof URLClassLoader) {
                    Py.getSystemState().setClassLoader(classLoader);
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        return interpreter;
    }
    
    public void initialize() {
        // The script runs before monitoring starts, so a PyException from the script stops the
        // observer from being started.
        executeScript(scriptName);
        observerWrapper.initialize();
    }

    /**
     * With args null, the function is called with no arguments. With an array, a one-parameter
     * function gets the whole array as a single PyArray; otherwise the counts must match and each
     * element is converted on its own. A PyObject is passed as it is, and any other object becomes
     * one converted argument. For def f(a, b): {1, 2} calls f(1, 2), while {1, 2, 3} is logged as
     * a mismatch and null is returned.
     */
    public Object callFunction(String functionName, Map<Object, Object> map, Object args) {
        Object result = null;
        setInterpreterValue(map);
        try {
            PyFunction function = getPyFunction(functionName);
            if (function == null) {
                throw new IllegalArgumentException(messages[6] + functionName + messages[1]);
            }
            if(args == null) {
                return callPyFunction(function);
            }
            if(args.getClass().isArray()) {
                // A primitive array such as int[] fails this cast; the ClassCastException reaches
                // the last catch, and null is returned.
                final Object[] objects = (Object[]) args;
                final PyCode pyCode = function.func_code;
                // Functions whose code is not table code skip the count check and get one argument
                // per element.
                if(pyCode instanceof PyTableCode) {
                    PyTableCode pyTableCode = (PyTableCode) pyCode;
                    if(pyTableCode.co_argcount == 1) {
                        PyArray pyArray = new PyArray(Array.class, args);
                        return callPyFunction(pyArray, function);
                    } else if(objects.length != pyTableCode.co_argcount) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(messages[2]);
                        stringBuffer.append(functionName);
                        stringBuffer.append(messages[7]);
                        stringBuffer.append(pyTableCode.co_argcount);
                        stringBuffer.append(messages[5]);
                        stringBuffer.append(objects.length);
                        throw new IllegalArgumentException(stringBuffer.toString());
                    }
                }
                final PyObject[] pyObjects = new PyObject[objects.length];
                int i = 0;
                for(Object object : objects) {
                    pyObjects[i++] = Py.java2py(object);
                }
                return callPyFunction(pyObjects, function);
            } else if(args instanceof PyObject) {
                return callPyFunction((PyObject) args, function);
            }
            PyObject pyObject = Py.java2py(args);
            return callPyFunction(pyObject, function);
        } catch (IllegalArgumentException e) {
            logger.severe(messages[3] + e.toString());
        } catch (NullPointerException e){
            logger.severe(messages[4] + functionName + messages[0] + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public Object callFunction(String functionName, Map<Object, Object> vMap) {
        return callFunction(functionName, vMap, null);
    }
    /**
     * The map is null here, so only the subclass's internal values are bound.
     */
    public Object callFunction(String functionName, Object[] args) {
        return callFunction(functionName, null, args);
    }
    public Object callFunction(String functionName) {
        return callFunction(functionName, null, null);
    }
    
    public void executeScript(String scriptName, Map<Object, Object> vMap, boolean isFullPath) throws PyException {
        setInterpreterValue(vMap);
        try {
            // A relative name is tried under getScriptPath() first. If no file is there, the
            // default path is used without any check: "a.py" becomes getScriptPath() + "a.py",
            // else getDefaultScriptPath() + "a.py".
            String totalScriptPath = scriptName;
            if(!isFullPath) {
                totalScriptPath = getScriptPath() + totalScriptPath;
                if(!FileUtil.isExistFile(totalScriptPath)) {
                    totalScriptPath = getDefaultScriptPath() + scriptName;
                }
            }
            getInterpreter().execfile(totalScriptPath);
        } catch (PyException e) {
            // Rewrapped so that getMessage returns the Python type, value and traceback text.
            // Exceptions that are not Python errors are printed and swallowed.
            throw new PyException(e.type, e.value, e.traceback) {
                private static final long serialVersionUID = -6243032008253393104L;
                @Override public String getMessage() {
                    return toString();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void executeScript(String scriptName, Map<Object, Object> vMap) {
        executeScript(scriptName, vMap, false);
    }
    
    public void executeScript(String scriptName) {
        executeScript(scriptName, null);
    }
    
    /**
     * True only if the function exists, its code is table code, and its parameter count equals the
     * given count exactly.
     */
    public boolean isFunctionExist(String functionName, int arguemntCount) {
        PyFunction pyFunction = getPyFunction(functionName);
        if(pyFunction == null) {
            return false;
        }
        PyCode pyCode = pyFunction.func_code;
        if(!(pyCode instanceof PyTableCode)) {
            return false;
        }
        if(arguemntCount == ((PyTableCode) pyCode).co_argcount) {
            return true;
        }
        return false;
    }
    
    /**
     * Unlike the counted version, any exception during lookup is turned into false.
     */
    public boolean isFunctionExist(String functionName) {
        try {
            if(getPyFunction(functionName) != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * A NullPointerException during lookup is swallowed, so callers see it as "no such function".
     */
    private PyFunction getPyFunction(String functionName) {
        try {
            return (PyFunction) getInterpreter().get(functionName, PyFunction.class);
        } catch (NullPointerException e) {
        }
        return null;
    }
    
    private Object callPyFunction(PyObject args, PyFunction function) {
        try {
            // A null function throws IllegalArgumentException; callFunction logs it.
            if (function == null) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final PyObject result = function.__call__(args);
        return getJavaFromPy(result);
    }
    
    private Object callPyFunction(PyObject[] args, PyFunction function) {
        try {
            if (function == null) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final PyObject result = function.__call__(args);
        return getJavaFromPy(result);
    }
    
    private Object callPyFunction(PyFunction function) {
        try {
            if (function == null) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final PyObject result = function.__call__();
        return getJavaFromPy(result);
    }
    
    private Object getJavaFromPy(PyObject pyObject) {
        return pyObject.__tojava__(Object.class);
    }

    /**
     * Keys go through toString, so a key of any type works, while a null key throws
     * NullPointerException. The inspection hook runs only after every entry is bound, and only
     * when a map was given.
     */
    protected void setInterpreterValue(Map<Object, Object> vMap) {
        setInternalInterpreterValues();
        
        if(vMap != null) {
            final Iterator<Map.Entry<Object, Object>> entrys = vMap.entrySet().iterator();
            while(entrys.hasNext()) {
                Map.Entry<Object, Object> entry = entrys.next();
                setInterpreterValue(entry.getKey().toString(), entry.getValue());
            }
            
            inspectInterpreterValues(vMap);
        }
    }
    
    /**
     * No-op by default; subclasses may override it to check the bound values.
     */
    protected void inspectInterpreterValues(Map<Object, Object> vMap) {
        // reserved
    }
    
    private void setInterpreterValue(String key, Object value) {
        getInterpreter().set(key, value);
    }
    
    public void stopMonotoring() {
        observerWrapper.stopMonotoring();
    }
    
    /**
     * Stops only the observer; the interpreter and its bindings are kept.
     */
    public void terminate() {
        // reserved
        stopMonotoring();
    }

    public void reload() {
        observerWrapper.reload();
    }
    
    /**
     * running is volatile because stopping can come from another thread. It is never set back to
     * true, so after stopMonotoring, initialize starts no new observer. The observer watches
     * getScriptPath() + scriptName even when the script was loaded from the default path.
     */
    private class ModificationObserverWrapper {
        private ModificationObserver observer;
        
        private volatile boolean running = true;

        public void initialize() {
            if(running) {
                observer = getModificationObserver((getScriptPath() + scriptName));
                if(observer != null) {
                    // Each initialize call starts a new thread, and the field keeps only the
                    // latest observer, so repeated calls leave earlier observers running.
                    new Thread(observer).start();
                }
            }
        }
        
        public void stopMonotoring() {
            running = false;
            if(observer != null)
                observer.terminate();
        }
        
        public void reload() {
            // Does nothing if no observer was created.
            if(observer != null) {
                observer.reload();
            }
        }
        
    }
    private static char[] toXorChars(String s) {
        char[] ct = s.toCharArray();
        if(ct.length < 2) ct[0] ^= 126;
        return ct;
    }
    
    private static String xorToString(char[] ct) {
        // The same in-place XOR over a five-key cycle by index mod 5; the result is interned.
        for(int i = 0, limit = ct.length; i < limit; i++) {
            ct[i] ^= (i%5==0 ? 97 : (i%5==1 ? 71 : (i%5==2 ? 126 : (i%5==3 ? 16 : 126))));
        }
        return new String(ct).intern();
    }
    
}
