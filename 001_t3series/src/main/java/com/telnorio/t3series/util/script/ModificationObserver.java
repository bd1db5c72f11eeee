/*
 * Polls a script file, plus any extra files a script function lists, for newer modification times,
 * and reloads the script when one changes. run() loops until terminate() clears the volatile flag,
 * sleeping 3 seconds per pass. lastModifiedMap holds the last seen time per file and is used only
 * inside run() and readObs(). On a change, reload() re-executes the watched script through the
 * executor and then calls the subclass hook doModification(). A change to the watched script's own
 * entry also rebuilds the file list.
 */
package com.telnorio.t3series.util.script;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

public abstract class ModificationObserver implements Runnable
{
	protected Logger logger = Logger.getLogger(ModificationObserver.class.toString());

	private volatile boolean running = true;

	private File file;
	
	/**
	 * Maps each watched file to the modification time last seen; File.lastModified() is 0 for a
	 * missing file, so a file that appears later counts as changed.
	 */
	private Map<File, Long> lastModifiedMap = new HashMap<File, Long>();
	private final CommonScriptExecutor executor;
	private final String executorName;

	/**
	 * Script function whose return value lists extra files to watch; null means only the watched
	 * script is observed.
	 */
	private final String functionName;
	
	public ModificationObserver(CommonScriptExecutor executor, String watchedScriptName) {
		this.executor = executor;
		this.executorName = executor.getClass().getSimpleName();
		this.file = new File(watchedScriptName);
		this.functionName = null;
	}

	public ModificationObserver(CommonScriptExecutor executor, String watchedScriptName, String functionName) {
		this.executor = executor;
		this.executorName = executor.getClass().getSimpleName();
		this.file = new File(watchedScriptName);
		this.functionName = functionName;
	}
	
	public abstract void doModification();
	
	public CommonScriptExecutor getScriptExecuter()
	{
		return executor;
	}

	public void run()
	{
		while (true)
		{
			try
			{
				// Checked before the sleep, so a terminate() during the sleep still lets one more
				// pass run.
				if (running == false) break;
				
				Thread.sleep(3000);

				// The first pass fills the map; readObs always adds the watched script, so the map
				// is not empty afterwards.
				if (lastModifiedMap.isEmpty()) {
					readObs();
				}

				for (Iterator<Map.Entry<File, Long>> i = lastModifiedMap.entrySet().iterator(); i.hasNext();)
				{
					Map.Entry<File, Long> e = i.next();
					long lastModified = e.getValue().longValue();
					long lastModified2 = e.getKey().lastModified();
					if (lastModified2 > lastModified)
					{
						// Runs the watched script, not the changed file, so a changed helper file
						// listed by the function still re-executes the main script.
						reload();
						// Replacing the value of an existing key is not a structural change, so
						// the iterator is still valid at this point.
						lastModifiedMap.put(e.getKey(), lastModified2);
						logger.info(executorName + messages[1] + e.getKey().getName());
						
						if(file == e.getKey()){
							// readObs may clear and refill the map, which is why the loop must
							// break right after instead of iterating on.
							readObs();
							logger.info(messages[0]);
						}
						// stop after the first reload; remaining changes are picked up on the next pass
						break;
					}
				}
			}
			catch (Exception ex)
			{
				// Any exception, including InterruptedException from the sleep, is printed and
				// polling goes on; only terminate() ends the loop.
				ex.printStackTrace();
			}
		}
	}

	void reload()
	{
		// getName() drops any directory part, so the executor receives the bare file name; the
		// hook runs only after the script has been executed.
		executor.executeScript(file.getName());

		doModification();
	}

	private void readObs() {

		Object[] obsScript = null;
		
		Object result = functionName == null ? null : executor.callFunction(functionName);
		
		// A null or non-array result leaves the map as it is. An array replaces the whole map,
		// skipping null and blank entries, and stamps each entry with its current time, so it
		// reloads only after a later change.
		if(result != null && result.getClass().isArray()){
			
			obsScript = (Object[])result;

			lastModifiedMap.clear();
			
			for (Object value : obsScript) {
				if(value == null || "".equals(value.toString().trim())) continue;
				File file = new File(value.toString());
				lastModifiedMap.put(file, file.lastModified());
			}
		}
		
		// Keeps the watched script in the map even when the function's list omits it.
		if(!lastModifiedMap.containsKey(file)) {
			lastModifiedMap.put(file, file.lastModified());
		}
	}

	public void terminate()
	{
		// Volatile write, so a call from another thread is seen by the polling loop.
		running = false;
	}

    private static final String[] messages = new String[] {
	     decode(prepare("")),
	     decode(prepare("")),
    };

	private static char[] prepare(String w) {
		char c[] = w.toCharArray();
		if (c.length < 2) c[0] ^= 1;
		return c;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(char c[]) {
		for (int i = 0, j = c.length; i < j; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 5; break;
			case 1: key = 68; break;
			case 2: key = 106; break;
			case 3: key = 78; break;
			default: key = 1; break;
			}
			c[i] ^= key;
		}
		return new String(c).intern();
	}
}
