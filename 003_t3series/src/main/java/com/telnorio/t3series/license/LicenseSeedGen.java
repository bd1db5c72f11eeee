/*
 * Writes a text license file from an ExpectedValueAbstract implementation named on the command
 * line. args[0] is the class name, and the optional args[1] is the output path, defaulting to
 * license.txt in the working directory. Each expected item becomes a key===>value line in the
 * format that LicenseChecker reads from .txt files.
 */
package com.telnorio.t3series.license;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseSeedGen {

	Logger logger = LoggerFactory.getLogger(LicenseSeedGen.class);

	public LicenseSeedGen(String... args) throws LicenseException {

		try {
			String fileName = "license.txt";
			if(args.length > 1) {
				fileName = args[1];
				// Creates only the missing parent directories; the FileWriter in generate creates
				// the file itself.
				createFile(fileName);
			}
			generate(args[0], fileName);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a class that is not an ExpectedValueAbstract, is printed and
			// rethrown as a LicenseException.
			throw new LicenseException(e.getMessage());
		}
	}

	private void createFile(String fileName) {
		File file=new File(fileName);
		File fileParentDir=file.getParentFile();
		if(fileParentDir!=null) {
			fileParentDir.mkdirs();
		}
	}

	private void generate(String className, String fileName) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		try (FileWriter writer = new FileWriter(fileName);) {
			Class<?> classInstance = Class.forName(className);
			if( !ExpectedValueAbstract.class.isAssignableFrom(classInstance) ) {
				throw new ClassCastException("needs ExpectedValueAbstract, but found "+classInstance);
			}

			// Needs an accessible no-argument constructor on the named class.
			Object instance = classInstance.newInstance();
			List<LicenseItem> list = ((ExpectedValueAbstract) instance).getExpectedValues();
			for(LicenseItem item : list) {
				writer.write(item.getKey()+LicenseChecker.DELIMITER+item.getValue()+"\n");
				// Items carrying an error message are still written; the message is only logged.
				if (item.getErrorMessage()!=null) {
					logger.error(item.getErrorMessage());
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		// With no arguments, prints usage and exits with status 1.
		if(args.length < 1) {
			System.err.print("Usage : LicenseSeedGen type\n");
			System.err.print("\ttype - Solution type\n");
			System.exit(1);
		}
		new LicenseSeedGen(args);
	}

}
