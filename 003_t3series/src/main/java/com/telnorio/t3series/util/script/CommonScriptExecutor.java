/*
 * Runs Jython scripts and calls functions defined in them through one lazily created
 * PythonInterpreter that every call on the instance shares. configure stores the master script
 * name, and initialize executes that script through load before starting the subclass's
 * ModificationObserver thread, which re-executes it when watched files change. callFunction and
 * executeScript first push subclass-defined and caller-supplied variables into the interpreter.
 * callFunction then looks the function up by name, converts Java arguments to Python objects and
 * converts the result back to a Java object. Subclasses supply the script directory, the fallback
 * directory and the observer.
 */
package com.telnorio.t3series.util.script;

import com.telnorio.t3series.util.FileUtils;

import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * jython script를 실행하는 클래스.
 *
 */
public abstract class CommonScriptExecutor {
	protected Logger logger = LoggerFactory.getLogger(CommonScriptExecutor.class);
	
	/**
	 * Created on the first getInterpreter call and reused afterwards, so a subclass reading this
	 * field directly sees null until then.
	 */
	protected PythonInterpreter interpreter;

	/**
	 * Must be set through configure before load or initialize; the observer path is built as
	 * getScriptPath() plus this name, joined with no separator.
	 */
	private String masterScriptFileName;
	
	private final ModificationObserverWrapper observerWrapper = new ModificationObserverWrapper();
	
	
	/**
	 * Holds the observer and the use flag, so stopMonotoring called before initialize keeps any
	 * monitoring thread from starting.
	 */
	private class ModificationObserverWrapper {
		private ModificationObserver modificationObserver;
		
		private volatile boolean use = true;

		public void initialize() {
			if (use) {
				// A subclass may return null here; then no thread starts and the reload and stop
				// calls below do nothing.
				modificationObserver = getModificationObserver(getScriptPath() + masterScriptFileName);
				if (modificationObserver != null) {
					Thread observer = new Thread(modificationObserver);
					observer.start();
				}
			}
		}
		
		public void stopMonotoring() {
			use = false;
			if (modificationObserver != null) {
				// Only clears the observer's running flag, so its loop ends after its current
				// three-second sleep.
				modificationObserver.terminate();
			}
		}
		
		public void reload() {
			if (modificationObserver != null) {
				// Runs on the caller's thread: the observer re-executes the master script by file
				// name and then calls doModification.
				modificationObserver.reload();
			}
		}		
	}
	
	/*
	 * 추상화
	 */
	protected abstract void setInternalInterpreterValues();
	protected abstract String getScriptPath();
	protected abstract String getDefaultScriptPath();
	protected abstract ModificationObserver getModificationObserver(String scriptFileName);
	
	/**
	 * Jython 스크립트를 실행하기 위한 파라미터 지정
	 * @param fileName 스크립트 파일 이름 
	 */
	public void configure(String fileName) {
	    this.masterScriptFileName = fileName;
	}
	
	
	/**
	 * Jython Interpreter를 반환
	 * @return
	 */
	protected PythonInterpreter getInterpreter() {
		if (interpreter == null) {
			interpreter = new PythonInterpreter(null, new PySystemState());
			
			ClassLoader classLoader = CommonScriptExecutor.class.getClassLoader();
			// Only a URLClassLoader exposes its URLs; with any other loader no path entries are
			// added and no class loader is set.
			if (classLoader instanceof URLClassLoader) {
				URL[] urls = ((URLClassLoader) classLoader).getURLs();
				for (URL url : urls) {
					// Adds each classpath entry's path to the Python module path so scripts can
					// import from the same jars and folders.
					Py.getSystemState().path.add(new PyString(url.getPath()));
				}
				Py.getSystemState().setClassLoader(classLoader);
			}
		} else {
			// On later calls only the class loader is applied again; the path entries are not
			// added twice.
			ClassLoader classLoader = CommonScriptExecutor.class.getClassLoader();
			if (classLoader instanceof URLClassLoader) {
				Py.getSystemState().setClassLoader(classLoader);
			}
		}
		return interpreter;
	}


	public void initialize() {
		// The script must be loaded first, because the observer's first check may call a function
		// that the script defines.
		load();
		observerWrapper.initialize();
	}

	
	/**
	 * 마스터 스크립트 파일을 읽어들입니다.
	 */
	public void load() {
		logger.info("{} load {}", getClass().getSimpleName(), masterScriptFileName);
		executeScript(masterScriptFileName);
	}


	public Object callFunction(final String functionName, final Map<Object, Object> interpreterValues, final Object argument) {
		// Variables are set before the lookup, so they are in place even when the function turns
		// out to be missing.
		setInterpreterValue(interpreterValues);

		try {
			final PyFunction pyFunction = getPyFunction(functionName);
			
			if (pyFunction == null) {
				String msg = "Cannot find function \"" + functionName + "\" ";
				throw new IllegalArgumentException(msg);
			}
			
			if (argument == null) {
				return callPyFunction(pyFunction);
			}
			
			// Elements are copied by reflection so primitive arrays work too; for example int[]{1,
			// 2} gives the Integers 1 and 2.
			if (argument.getClass().isArray()) {
				Object[] parameters = new Object[Array.getLength(argument)];
				for (int i = 0; i < parameters.length; i++) {
					parameters[i] = Array.get(argument, i);
				}
				PyCode funcCode = pyFunction.__code__;
				
				if (funcCode instanceof PyTableCode) {
					PyTableCode pyTableCode = (PyTableCode) funcCode;
					// A one-parameter function receives the whole array as a single PyArray; for
					// example String[]{"a","b"} passed to def f(xs) arrives as one array of
					// Strings.
					if (pyTableCode.co_argcount == 1) { // 단일 인자 함수 -- 배열 전체를 하나의 인자로 전달
						return callPyFunction(new PyArray(argument.getClass().getComponentType(), argument), pyFunction); // 1차원 배열로 처리
					}				
					// Otherwise the element count must match exactly; for example def f(a, b, c)
					// called with two elements throws here, and the catch below logs it and
					// returns null. Code that is not a PyTableCode skips both checks.
					if (parameters.length != pyTableCode.co_argcount) {
						String msg = "not a valid function (parameter count mismatch) : "
								+ functionName	+ " need: "+ pyTableCode.co_argcount + " found: " + parameters.length;
						throw new IllegalArgumentException(msg);
					}
				}
				
				PyObject[] pyParameters = new PyObject[parameters.length];
				int idx = 0;
				for (Object parameter : parameters) {
					pyParameters[idx] = Py.java2py(parameter);
					idx++;
				}
				return callPyFunction(pyParameters, pyFunction);
			}
			
			// A PyObject is passed as the single argument with no conversion.
			if (argument instanceof PyObject) {
				return callPyFunction((PyObject) argument, pyFunction);
			}
			
			return callPyFunction(Py.java2py(argument), pyFunction);
			
		} catch(final IllegalArgumentException e) {
			logger.error("Exception caught: {}", e.getMessage());
		} catch(final NullPointerException e) {
			logger.error("Exception caught. Possibly Function \"{}\" is missing: {}", functionName, e);
		} catch(final Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * arg 없이 jython script function 호출 (arg = 0)
	 * @param functionName 함수명
	 * @param interpreterValues key-value 쌍
	 * @return Object 
	 */
	public Object callFunction(final String functionName, final Map<Object, Object> interpreterValues) {
		return callFunction(functionName, interpreterValues, null);
	}
	
	/**
	 * 1차원 인자 함수를 호출한다. (arg = 1)
	 * @param functionName 함수명
	 * @param argument 1차원 인자 배열 (Object[] 타입)
	 * @return 함수 수행 결과 (Object 타입)
	 */
	public Object callFunction(final String functionName, final Object[] argument) {
		// The Object[] takes the array branch, so its elements are spread across the function's
		// parameters unless the function takes exactly one.
		return callFunction(functionName, null, argument);
	}

	/**
	 * Jython script function 호출
	 * @param functionName 함수명
	 * @return Object 
	 */
	public Object callFunction(final String functionName) {
		return callFunction(functionName, null, null);
	}
	
	public void executeScript(final String fileName, final Map<Object, Object> interpreterValues) {
		executeScript(fileName, interpreterValues, false);
	}
	
	public void executeScript(final String fileName, final Map<Object, Object> interpreterValues, final boolean fullPath) {
		setInterpreterValue(interpreterValues);
		try {
			String fillNameInternal = fileName;
			
			if (!fullPath) {
				String scriptFilePath = getScriptPath() + fillNameInternal;
				
				// A file missing from the script directory is looked up in the default directory
				// instead.
				if (!FileUtils.exists(scriptFilePath)) {
					scriptFilePath = getDefaultScriptPath() + fillNameInternal;
				}
				
				fillNameInternal = scriptFilePath;
			}
			getInterpreter().execfile(fillNameInternal);
		} catch (PyException pyEx) {
			// Rethrown with getMessage returning toString, so the Python error text shows in the
			// message; PyException is unchecked, so callers are not forced to catch it.
			throw new PyException(pyEx.type, pyEx.value, pyEx.traceback) {
				private static final long serialVersionUID = -6243032008253393104L;
				
				@Override
				public String getMessage() {
					return toString();
				}
			};
		} catch (Exception ex) {
			// Other failures are printed and swallowed, so the caller sees no error.
			ex.printStackTrace();
		}
	}
	
	public void executeScript(final String fileName) {
		executeScript(fileName, null);
	}

	public boolean isFunctionExist(final String functionName, final int argCount) { 
	   PyFunction pyFunction = getPyFunction(functionName);
	   
	   if (pyFunction == null) {
		   return false;
	   }
	   
	   PyCode funcCode = pyFunction.__code__;
	   
	   if (funcCode instanceof PyTableCode) {
		   // The function must take exactly argCount positional parameters; code that is not a
		   // PyTableCode counts as not matching.
		   return (argCount == ((PyTableCode)funcCode).co_argcount);
	   } else {
		   return false;
	   }
	}

	public boolean isFunctionExist(final String functionName){
		try {
			return getPyFunction(functionName) != null;
		} catch (Exception e) {
			return false;
		}
	}

	private PyFunction getPyFunction(final String functionName) {
		try {
			return getInterpreter().get(functionName, PyFunction.class);
		} catch(final NullPointerException e) {
			// A NullPointerException during the lookup is treated as the name not being defined.
			return null;
		}
	}

	/**
	 * PyObject 타입의 인자를 갖는 Jython 함수를 수행
	 * @param argument Jython 함수 인자값 (단일 PyObject 타입)
	 * @param pyFunction 수행할 함수 
	 * @return
	 */
	private Object callPyFunction(final PyObject argument, final PyFunction pyFunction) {
		if (pyFunction == null) {
			throw new IllegalArgumentException();
		}
		final PyObject pyObject = pyFunction.__call__(argument);
		return getJavaFromPy(pyObject);
	}

	/**
	 * PyObject 배열을 인자로 갖는 Jython 함수를 수행
	 * @param arguments Jython 함수 인자값 (배열 형태 PyObject[] 타입)
	 * @param pyFunction 수행할 함수
	 * @return
	 */
	private Object callPyFunction(final PyObject[] arguments, final PyFunction pyFunction) {
		if (pyFunction == null) {
			throw new IllegalArgumentException();
		}
		final PyObject pyObject = pyFunction.__call__(arguments);
		return getJavaFromPy(pyObject);
	}

	/**
	 * Jython 함수를 수행
	 * @param pyFunction 수행할 함수
	 * @return
	 */
	private Object callPyFunction(final PyFunction pyFunction) {
		if (pyFunction == null) {
			throw new IllegalArgumentException();
		}
		final PyObject pyObject = pyFunction.__call__();
		return getJavaFromPy(pyObject);
	}

	/**
	 * PyObject 타입의 인자를 Java 객체 (Object) 로 변환
	 * @param pyObject PyObject 타입 객체
	 * @return
	 */
	private Object getJavaFromPy(final PyObject pyObject) {
		// Asks Jython for a Java Object view of the Python result.
		return pyObject.__tojava__(Object.class);
	}


	/* interpreter 관련 */
	protected void setInterpreterValue(final Map<Object, Object> interpreterValues) {
		// Subclass values are set first on every call, so a caller key with the same name
		// overwrites them.
		setInternalInterpreterValues();
		
		if (interpreterValues != null) {
			for (Map.Entry<Object, Object> entry : interpreterValues.entrySet()) {
				// Keys are turned into Python variable names through toString.
				setInterpreterValue(entry.getKey().toString(), entry.getValue());
			}
			inspectInterpreterValues(interpreterValues);
		}
	}

	/**
	 * Called after the caller's values are set; does nothing unless a subclass overrides it.
	 */
	protected void inspectInterpreterValues(final Map<Object, Object> parameters) {
	}

	/**
	 * Jython Interpreter 에 Java 객체 변수를 key-value 쌍으로 세팅
	 * @param key 변수 키
	 * @param value 변수 값
	 */
	private void setInterpreterValue(final String key, final Object value) {
		getInterpreter().set(key, value);
	}
	
	/* event handling */
	public void stopMonotoring() {
		observerWrapper.stopMonotoring();
	}
	
	public void terminate() {
		// Stops only the file monitoring; the interpreter and its loaded functions stay usable.
		stopMonotoring();
	}
	
	public void reload() {
		observerWrapper.reload();
	}
}
