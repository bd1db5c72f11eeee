package com.telnorio.t3series.util.script;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * jython 스크립트의 수정을 관찰하는 객체
 *
 * 1. Jython 스크립트 수정 시 이를 어플리케이션에 반영하기 위한 관찰자 클래스 (Observer Pattern)
 * 2. Observer Pattern을 위한 form
 * 3. 본 추상 클래스를 상속받는 Observer는 필요한 Python script를 관찰 (doModification 구현) 
 */
public abstract class ModificationObserver implements Runnable {
	protected Logger logger = LoggerFactory.getLogger(ModificationObserver.class);
	private volatile boolean runningFlag = true;

	private final File masterScriptFile;
	private final Map<File, Long> observedMap = new HashMap<File, Long>();
	
	private final CommonScriptExecutor executor;
	private final String executorIdentity;
	private final String updateMonitoringObjsFunc;
    
	public ModificationObserver(final CommonScriptExecutor executor, final String masterScriptFileName) {
	    this.executor = executor;
	    this.executorIdentity = executor.getClass().getSimpleName();
	    this.masterScriptFile = new File(masterScriptFileName);
	    this.updateMonitoringObjsFunc = null;
	}
    
	/**
	 * 관찰자 클래스 생성자
	 * @param executor 관찰자 클래스의 스크립트 실행부
	 * @param masterScriptFileName 마스터 스크립트 파일 이름 
	 * @param updateMonitoringObjsFunc 모듈에서 변경여부를 파악할 파일들 (관련 스크립트) 목록을 업데이트할 함수 명
	 */
	public ModificationObserver(final CommonScriptExecutor executor,
	        final String masterScriptFileName,
	        final String updateMonitoringObjsFunc) {
	    this.executor = executor;
	    this.executorIdentity = executor.getClass().getSimpleName();
	    
	    this.masterScriptFile = new File(masterScriptFileName);
	    this.updateMonitoringObjsFunc = updateMonitoringObjsFunc;
	}
	
	/**
	 * 모니터링 대상 스크립트(들)의 변경 발생 시 수행할 액션 기술
	 */
	public abstract void doModification();
	
	/** function getter **/
	public CommonScriptExecutor getScriptExecuter() {
	   return this.executor;
	}

	@Override
	public void run() {
		while(runningFlag) {
			try{
				// The sleep comes first, so the first check happens 3 seconds after start, and
				// terminate takes effect within one interval.
				Thread.sleep(3000); // 3 sec
				
				if(observedMap.isEmpty()){
					this.readObs();
				}
				
				for (final Map.Entry<File, Long> entry : observedMap.entrySet()) {
					final long lastModified = entry.getValue();
					final long modified = entry.getKey().lastModified();
					if(modified > lastModified) {
						// Reload happens before the new time is recorded, so a reload that throws
						// is retried every pass until it succeeds.
						reload();
						observedMap.put(entry.getKey(), modified);
						
						logger.info("{} catches script modification : {}", executorIdentity, entry.getKey().getName());
						
						// A changed master script may change the watched file list, so the list is
						// re-read.
						if(this.masterScriptFile.equals(entry.getKey())){
							this.readObs();
							logger.info("Rebuild Observation Done");
						}
						
						// Stop after the first change, because re-reading the list clears the map
						// during this iteration. Other changed files are picked up on later
						// passes.
						break;
					}
				}
			}catch(final InterruptedException e){
				Thread.currentThread().interrupt();
				break;
			}catch(final Exception e){
				logger.warn(ExceptionUtils.getStackTrace(e));
			}
		}
	}
	
	void reload(){
		// Only the file name is passed, so the executor resolves it against its script path or
		// default path.
		executor.executeScript(this.masterScriptFile.getName());
		doModification();
	}
	
	private void readObs(){
		if(this.updateMonitoringObjsFunc == null){
			observedMap.put(this.masterScriptFile, this.masterScriptFile.lastModified());
			return;
		}
		
		final Object obs = executor.callFunction(this.updateMonitoringObjsFunc);
		if(obs != null && obs.getClass().isArray()){
			final Object[] files = (Object[]) obs;
			observedMap.clear();
			for (final Object filepath : files) {
				if(filepath == null || "".equals(filepath.toString().trim())){
					continue;
				}
				
				final File thisFile = new File(filepath.toString());
				observedMap.put(thisFile, thisFile.lastModified());
			}
		}
		
		// The master script is always watched, even without a list function or when that function
		// returns no array.
		if(!observedMap.containsKey(this.masterScriptFile)){
			observedMap.put(this.masterScriptFile, this.masterScriptFile.lastModified());
		}
		
	}
	
	public void terminate(){
		this.runningFlag = false;
	}
}
