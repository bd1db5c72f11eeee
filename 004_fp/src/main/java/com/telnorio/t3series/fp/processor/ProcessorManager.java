/*
 * Hands out Processor instances by type name and runs them against a ModelManager. Standard types
 * come from ProcessorType: the constructor loads each listed class by name and gives it a
 * ProcessorPool. Any other type code gets a pool only once addProcessor receives a processor
 * reporting that code. Each pool keeps soft references to added instances and builds a new one by
 * reflection when none survive, and the process methods wrap lookup failures in
 * ProcessorException.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.ModelManager;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessorManager {
	private static final Logger log = LoggerFactory.getLogger(ProcessorManager.class);

	private final Map<ProcessorType, ProcessorPool> standardProcessorPools = new EnumMap<>(ProcessorType.class);
	private final Map<String, ProcessorPool> customProcessorPools = new HashMap<>();
	
	public ProcessorManager() {
		// A class that cannot be loaded is only logged, so its type gets no pool and hasProcessor
		// reports false for it.
		for (ProcessorType type : ProcessorType.values()) {
			String className = type.getClassName();
			try {
				final Class<Processor> processorClass = (Class<Processor>) Class.forName(className);
				standardProcessorPools.put(type, new ProcessorPool(processorClass));
			} catch (Exception e) {
				log.error("Process class not found (class name: {})", className);
			}
		}
	}

	public boolean hasProcessor(ProcessorType type) {
		return standardProcessorPools.containsKey(type);
	}

	public Processor getProcessor(String type) throws ProcessorNotFoundException {
		try {
			// A name matching a ProcessorType constant, such as "WIP_CLOSER", goes to the standard
			// pools; valueOf throws IllegalArgumentException for any other string, which sends it
			// to the custom pools.
			return getProcessor(ProcessorType.valueOf(type));
		} catch (IllegalArgumentException e) {
			try {
				ProcessorPool pool = customProcessorPools.get(type);
				// A custom code has a pool only after addProcessor has registered a processor of
				// that type, so an unregistered code like "MY_STEP" fails here.
				if (pool == null)
					throw new ProcessorNotFoundException("Not a proper processor[" + type + "]");
				return pool.get();
			} catch (InstantiationException | IllegalAccessException | InvocationTargetException
					| NoSuchMethodException e2) {
				throw new ProcessorNotFoundException("Not a proper processor[" + type + "]:" + e2.getMessage());
			}
		}
	}

	public Processor getProcessor(ProcessorType type) throws ProcessorNotFoundException {
		try {
			// Reflection failures while building a new instance become ProcessorNotFoundException
			// carrying the cause's message.
			return standardProcessorPools.get(type).get();
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new ProcessorNotFoundException("Not a proper processor[" + type + "]:" + e.getMessage());
		}
	}

	public void addProcessor(Processor processor) {
		final String typeCode = processor.getType();
		try {
			ProcessorType type = ProcessorType.valueOf(typeCode);
			// A type code equal to a constant name puts the instance back into that standard pool
			// for later getProcessor calls.
			standardProcessorPools.get(type).add(processor);
		} catch (IllegalArgumentException e) {
			ProcessorPool processorPool = customProcessorPools.get(typeCode);
			if (processorPool == null) {
				// The first processor of a custom code fixes the pool's class, which then needs a
				// no-argument constructor whenever that pool runs empty.
				processorPool = new ProcessorPool(processor.getClass());
				customProcessorPools.put(typeCode, processorPool);
			}
			processorPool.add(processor);
		}
	}

	public void process(ProcessorType type, ModelManager manager) throws ProcessorException {
		try {
			getProcessor(type).process(manager);
		} catch (ProcessorNotFoundException e) {
			throw new ProcessorException(e);
		}
	}

	public void process(ProcessorType type, ModelManager manager, Map<String, Object> params) throws ProcessorException {
		try {
			getProcessor(type).process(manager, params);
		} catch (ProcessorNotFoundException e) {
			throw new ProcessorException(e);
		}
	}

	public void process(String type, ModelManager manager) throws ProcessorException {
		try {
			getProcessor(type).process(manager);
		} catch (ProcessorNotFoundException e) {
			throw new ProcessorException(e);
		}
	}

	public void process(String type, ModelManager manager, Map<String, Object> params) throws ProcessorException {
		try {
			getProcessor(type).process(manager, params);
		} catch (ProcessorNotFoundException e) {
			throw new ProcessorException(e);
		}
	}

	/**
	 * Holds the reusable processors of one type; soft references let the garbage collector reclaim
	 * idle instances, and both methods synchronize on the pool.
	 */
	static final class ProcessorPool {
		private final List<SoftReference<? extends Processor>> processorPool = new ArrayList<SoftReference<? extends Processor>>();
		private final Class<? extends Processor> processorClass;

		public ProcessorPool(Class<? extends Processor> processorClass) {
			this.processorClass = processorClass;
		}

		public synchronized Processor get() throws InstantiationException, IllegalAccessException,
				NoSuchMethodException, InvocationTargetException {
			Processor processor = null;
			// Takes the most recently added entry first. A reference already cleared by the
			// collector yields null and the loop tries the next one, so an empty or fully cleared
			// pool ends in a fresh instance.
			while (processor == null) {
				if (processorPool.isEmpty()) {
					if (null == this.processorClass)
						throw new NoSuchElementException();
					processor = this.processorClass.getDeclaredConstructor().newInstance();
				} else {
					SoftReference<? extends Processor> ref = processorPool.remove(processorPool.size() - 1);
					processor = ref.get();
				}
			}
			return processor;

		}

		public synchronized void add(Processor processor) {
			processorPool.add(new SoftReference<>(processor));
			notifyAll();
		}

	}

}
