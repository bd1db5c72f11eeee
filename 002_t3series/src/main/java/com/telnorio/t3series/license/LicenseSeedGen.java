/*
 * Command-line tool that writes a seed file of key===>value lines, the format LicenseChecker reads
 * from text licenses. It loads the named ExpectedValueAbstract subclass by reflection, creates it
 * through its no-argument constructor and writes its expected items in list order.
 */
package com.telnorio.t3series.license;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 라이센스 확인 파일을 위한 seed를 작성한다.<br>
 * args[0]은 {@link ExpectedValueAbstract}를 상속한 클래스 이름, args[1]은 생성할 파일 경로(생략 시 license.txt)이다.
 **/
 
public class LicenseSeedGen {

	Logger logger = LoggerFactory.getLogger(LicenseSeedGen.class);

	public LicenseSeedGen(String... args) throws LicenseException {
		try {
			String fileName = "license.txt";
			// Parent directories are created only when an output path is given; the default
			// license.txt is written to the working directory.
			if( args.length > 1 ) {
				fileName = args[1];
				createFile(fileName);
			}
			generate(args[0], fileName);
		} catch( Exception e ) {
			e.printStackTrace();
			throw new LicenseException(e.getMessage());
		}
	}

	private void createFile(String fileName) {
		File file = new File(fileName);
		File parentDirectory = file.getParentFile();
		if( null != parentDirectory ) parentDirectory.mkdirs();
	}

	private void generate( String className, String fileName) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		FileWriter writer = null;
		try {
			writer = new FileWriter(fileName);
			Class<?> classInstance = Class.forName(className);
			if( !ExpectedValueAbstract.class.isAssignableFrom(classInstance) ) {
				throw new ClassCastException ("needs ExpectedValueAbstract, but found " + classInstance);
			}
			Object instance = classInstance.newInstance();
			// getExpectedValues() passes check false, whereas the text-license content check in
			// LicenseChecker gathers all hardware addresses.
			List<LicenseItem> expectedValues =  ((ExpectedValueAbstract)instance).getExpectedValues();
			Iterator<LicenseItem> it = expectedValues.iterator();
			while ( it.hasNext() ) {
				LicenseItem item = (LicenseItem)it.next();
				writer.write( item.getKey() + LicenseChecker.DELIMITER + item.getValue() + "\n" );
				// An item that failed to gather its value is still written with its fallback
				// value, and only its error is logged.
				if (item.getErrorMessage() != null) {
					logger.error(item.getErrorMessage());
				}
			}

		}  finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	public static void main(String[] args) throws Exception {

		if (args.length < 1 ) {
			System.err.print ("Usage : LicenseSeedGen type \n"); 		
			System.err.print ("    type - Solution type \n");
			System.exit(1);
		}
		new LicenseSeedGen(args);
	}
}
