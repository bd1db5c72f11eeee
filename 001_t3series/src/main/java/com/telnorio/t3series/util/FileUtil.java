/*
 * Static helpers for files: listing directories into sorted sets, splitting path strings into name
 * and extension, adding a directory's entries to the system class loader by reflection, re-saving
 * and column-sizing HSSF Excel workbooks, Java object serialization, delimited text reading and
 * writing, and Swing save-dialog filters. Every public listFiles variant that takes a FileFilter
 * ends in one private recursive listFiles, which wraps the caller's filter so that subdirectories
 * can still be descended into while depth remains. The logger name and the strings table come from
 * transform applied to toChars output when the class initializes, and several methods read strings
 * entries by index. readAndSave, loadObject, saveObject, readData, readText and writeData catch
 * their failures and return or leave empty, null or false results, while createTxtFile rethrows
 * IOException.
 */
package com.telnorio.t3series.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class FileUtil {
	static Logger				logger			= Logger.getLogger(transform(toChars("")));

	/**
	 * Entries are read by index: 0 is the system property key for getWhereSlash, 1 is appended
	 * after each writeData row, 2 is the suffix and 3 the skipped name in readAndSave, 4 is the
	 * reflected method name in addURL, and 5 prefixes its warning.
	 */
	private final static String	strings[]	= new String[] { transform(toChars("")),
			transform(toChars("")), transform(toChars("")), transform(toChars("")),
			transform(toChars("")), transform(toChars("")) };

	/**
	 * Lets directories pass the listing so the recursive listFiles can descend into them even when
	 * the caller's filter rejects them; the caller re-checks each entry against the undecorated
	 * filter before adding it.
	 */
	private final static class ListFileFilerDecorator implements FileFilter {
		private final FileFilter delegate;

		public ListFileFilerDecorator(FileFilter delegate) {
			this.delegate = delegate;
		}

		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory()) {
				return true;
			}

			return delegate.accept(pathname);
		}
	}

	/**
	 * Depth 0 means no recursion, and directories are left out of the result.
	 */
	public static Collection<File> listFiles(String dir) {
		return listFiles(dir, true);
	}

	/**
	 * With filterDirectory false the filter admits every entry, directories included.
	 */
	public static Collection<File> listFiles(String dir, final boolean filterDirectory) {
		return listFiles(new File(dir), 0, 0, new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (filterDirectory && pathname.isDirectory()) {
					return false;
				}
				return true;

			}
		});
	}

	/**
	 * depth counts levels below dir: 0 lists dir alone, 1 also lists its direct subdirectories,
	 * and so on.
	 */
	public static Collection<File> listFiles(File dir, int depth, FileFilter fileFilter) {
		return listFiles(dir, depth, 0, fileFilter);
	}

	private static Collection<File> listFiles(File dir, int depth, int currentDepth,
			FileFilter fileFilter) {
		// A TreeSet orders results by File path order and drops duplicate paths.
		Collection<File> fileList = new TreeSet<File>();
		if (dir == null || dir.exists() == false) {
			return fileList;
		}

		File[] files = dir.listFiles(depth > currentDepth ? new ListFileFilerDecorator(
				fileFilter) : fileFilter);
		// File.listFiles returns null when dir is not a directory or cannot be read.
		if (files == null) {
			return fileList;
		}

		for (File file : files) {
			// Tested against the raw filter, so a directory admitted only for descent is not
			// added. Example: depth 1 with a filter rejecting directories lists subdirectory "a"
			// for descent but adds only the files inside it.
			if (fileFilter.accept(file)) {
				fileList.add(file);
			}
			if (file.isDirectory() && (depth > currentDepth)) {
				fileList.addAll(listFiles(file, depth, currentDepth + 1, fileFilter));
			}
		}

		return fileList;
	}

	public static Collection<String> listFileNames(String dir) {
		Collection<String> fileList = new TreeSet<String>();

		File directory = new File(dir);
		if (directory == null || directory.exists() == false || !directory.isDirectory()) {
			return fileList;
		}

		File[] files = directory.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return false;
				}

				return true;
			}

		});

		if (files == null) {
			return fileList;
		}

		for (File file : files) {
			fileList.add(file.getName());
		}

		return fileList;
	}

	/**
	 * Matches on a case-sensitive name suffix and returns null if the path is not a readable
	 * directory.
	 */
	public static File[] listFiles(String path, final String fileExtension) {
		return Paths.get(path).toFile().listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(fileExtension);
			}
		});
	}

	public static String getFileName(String absoluteFilePath) {
		return getFileName(absoluteFilePath, true);
	}

	public static String getFileNameWithoutExtension(String absoluteFilePath) {
		return getFileName(absoluteFilePath, false);
	}

	public static String getFileExtension(String absoluteFilePath) {
		// Searches the whole path string, so a dot in a directory name counts; no dot gives "",
		// and a trailing dot also gives "".
		int where = absoluteFilePath.lastIndexOf('.');
		if ((where > -1) && (where < absoluteFilePath.length())) {
			return absoluteFilePath.substring(where + 1);
		}
		return "";
	}

	/**
	 * Takes the text after the index from getWhereSlash, returning "" when that index is negative.
	 * Without the extension, the cut ends at the last dot in the whole string.
	 */
	private static String getFileName(final String absoluteFileName, boolean withExtension) {
		final int where = getWhereSlash(absoluteFileName);
		final int last = absoluteFileName.lastIndexOf('.');

		if ((where <= -1) || (where >= absoluteFileName.length())) {
			return "";
		}

		if (!withExtension && (last > -1) && (last < absoluteFileName.length())) {
			return absoluteFileName.substring(where + 1, last);
		}

		return absoluteFileName.substring(where + 1);

	}

	/**
	 * The separator comes from the system property named by strings[0], defaulting to "" when that
	 * property is unset.
	 */
	private static int getWhereSlash(String absoluteFileName) {
		String fileSeparator = System.getProperty(strings[0], "");
		return StringUtil.find(absoluteFileName, fileSeparator, "");
	}

	/**
	 * For a directory, each immediate entry (files and subfolders alike) is converted to a URL and
	 * passed, via reflection on the system class loader, to the declared URLClassLoader method
	 * named by strings[4]. Any exception is logged with the strings[5] prefix.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void addURL(String path) {

		Method method;
		File f = null;
		try {
			f = new File(path);
			if (f.isDirectory() == false) {
				return;
			}

			method = URLClassLoader.class.getDeclaredMethod(strings[4], new Class[] { URL.class });

			// setAccessible lets the reflective call proceed whatever that method's access
			// modifier is.
			method.setAccessible(true);

			File[] classfiles = f.listFiles();
			if (classfiles == null) {
				return;
			}

			for (File file : classfiles) {
				Object[] args = new Object[] { file.toURI().toURL() };
				method.invoke(ClassLoader.getSystemClassLoader(), args);
			}
		} catch (Exception e) {
			logger.warning(new StringBuilder(strings[5]).append(e.getMessage()).toString());
		}
	}

	/**
	 * Loads the workbook at path, or starts an empty one if the file is absent, sizes the columns
	 * of each sheet that has a first row, freezes that row, and writes the result back to the same
	 * path.
	 */
	public static void autoSizeColumn(String path) {
		FileOutputStream fos = null;
		FileInputStream fis = null;

		Workbook wb = null;

		try {

			if (new File(path).exists()) {
				fis = new FileInputStream(path);
				wb = new HSSFWorkbook(fis);
			} else {
				wb = new HSSFWorkbook();
			}

			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				Sheet sheet = wb.getSheetAt(i);

				if (sheet.getLastRowNum() >= 0 && sheet.getRow(0) != null) {
					Row row = sheet.getRow(0);

					// POI reports getLastCellNum as one past the last cell index (-1 for an empty
					// row), so this bound also sizes that next column.
					for (int j = 0; j <= row.getLastCellNum(); j++) {
						try {
							// The true argument makes sizing take merged cells into account.
							sheet.autoSizeColumn(j, true);
						} catch (Exception e) {
							throw e;
						}
					}

					// Freezes the first row only, with no frozen columns.
					sheet.createFreezePane(0, 1);
				}
			}

			// The output stream is opened only after the workbook has been read, because opening
			// it truncates the file.
			fos = new FileOutputStream(path);
			wb.write(fos);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (wb != null) {
					wb.close();
				}
			} catch (IOException e) {
				;
			}
		}
	}

	/**
	 * Adds one filter per format and preselects the one equal to match; acceptAll controls the
	 * built-in accept-all option.
	 */
	public static JFileChooser createSaveFileChooser(String[] formats, String match,
			boolean acceptAll) {
		JFileChooser chooser = new JFileChooser();

		chooser.setAcceptAllFileFilterUsed(acceptAll);

		for (String string : formats) {
			javax.swing.filechooser.FileFilter filter = createFileFilter(chooser, string);
			chooser.addChoosableFileFilter(filter);
			if (string.equals(match)) {
				chooser.setFileFilter(filter);
			}
		}

		return chooser;
	}

	private static javax.swing.filechooser.FileFilter createFileFilter(final JFileChooser chooser,
			final String extension) {
		// Create a filter to accept/reject files
		return new javax.swing.filechooser.FileFilter() {

			@Override
			public boolean accept(File f) {

				// Directories stay visible so the user can navigate.
				if (f.isDirectory()) {
					return true;
				}

				// The file's extension is lowercased before the exact comparison, so formats
				// should be given in lowercase and without a dot; files without an extension are
				// rejected.
				String extension2 = getFileExtension(f);
				if (extension2 != null) {
					return extension2.equals(extension);
				} else {
					return false;
				}
			}

			@Override
			public String getDescription() {
				return new StringBuilder().append(extension).toString();
			}
		};
	}

	private static String getFileExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// The dot must be neither first nor last: ".bashrc" and "a." give null, and "A.XLS" gives
		// "xls".
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * excel 파일을 새로 write해서 열리지 않았던 excel file들을 열리게 한다.
	 * 
	 * @param directory
	 */
	public static void readAndSave(String directory) {
		try {
			FileInputStream inp = null;
			Workbook wbnew = null;
			FileOutputStream out = null;
			File file = new File(directory);
			if (file.exists()) {
				// a single file path is used as is, directory entries get the directory prefix
				String fs = "";
				if (file.isDirectory()) {
					fs = directory;
				}
				// Directory entries are joined by plain concatenation, so a directory argument
				// needs its own trailing separator.
				String files[] = (file.isDirectory()) ? file.list() : (new String[] { directory });
				for (String f : files) {
					if (f.endsWith(strings[2])) {
						if (f.equals(strings[3])) {
							continue;
						}
						inp = new FileInputStream(fs + "" + f);
						// The workbook is fully read before the output stream below truncates the
						// same file.
						wbnew = new HSSFWorkbook(new FileInputStream(fs + "" + f));
						// writes workbook
						out = new FileOutputStream(fs + "" + f);
						wbnew.write(out);
						inp.close();
						out.close();
						wbnew.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * ObjectInputStream객체를 이용해, 사전에 ObjectOutputStream을 이용해 직렬화된 Object 객체를 file에서
	 * load합니다.
	 * 
	 * @param path 파일 경로
	 * @return Serializable을 구현한 Object 객체
	 */
	public static Object loadObject(String path) {
		Object robj = null;
		try {
			// Returns null for a path that is not a regular file and for any read or
			// class-resolution failure; the caller casts the result.
			if (new File(path).isFile() == false) {
				return null;
			}

			FileInputStream inputStream = new FileInputStream(new File(path));
			ObjectInputStream reader = new ObjectInputStream(inputStream);
			robj = reader.readObject();
			reader.close();
			inputStream.close();

		} catch (Exception e) {
			return null;
		}

		return robj;
	}

	/****
	 * ObjectOutputStream객체를 이용해 interface: {@link java.io.Serializable}를 구현한 Object
	 * 객체를 파일로 출력시킴
	 * 
	 * @param path 파일 경로
	 * @param objectToSave 저장할 내용
	 * @return 성공 시 true
	 */
	public static boolean saveObject(String path, Object objectToSave) {
		try {
			File file = new File(path);
			if (file.isFile() == false) {
				file.createNewFile();
			}

			FileOutputStream outputStream = new FileOutputStream(file);

			ObjectOutputStream writer = new ObjectOutputStream(outputStream);
			writer.writeObject(objectToSave);
			writer.close();
			outputStream.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * csv,txt 파일을 읽어서 배열리스트에 담아 반환한다.
	 * 
	 * @param file
	 * @param delimiter
	 */
	public static List<Object[]> readData(File file, String delimiter) {
		List<Object[]> list = new ArrayList<Object[]>();

		// FileReader decodes with the platform default charset.
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				List<Object> rlist = new ArrayList<Object>();

				// delimiter is a regular expression, so "|" or "." must be escaped. Example:
				// "a,,b," with "," gives [a, "", b, ""]. An empty line becomes an empty array, so
				// the list keeps one entry per line.
				if (line != null && line.length() > 0) {
					// the -1 limit keeps empty trailing columns
					for (String column : line.split(delimiter, -1)) {
						rlist.add(column);
					}
				}
				list.add(rlist.toArray());
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * load the entire text file text to a string.
	 * 
	 * @param file
	 * @param encoding
	 */
	public static String readText(File file, String encoding) {
		try {
			// An unknown charset name throws an unchecked exception, which the second handler
			// catches, returning null.
			Charset cs = Charset.forName(encoding);
			return new String(Files.readAllBytes(Paths.get(file.toURI())), cs);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static void writeData(File file, List<Object[]> lines, String delimiter) {
		BufferedWriter writer = null;

		try {
			// FileWriter replaces existing content and uses the platform default charset.
			writer = new BufferedWriter(new FileWriter(file));
			for (Object[] objects : lines) {
				StringBuilder sb = new StringBuilder();

				// The delimiter goes only between cells: three objects give a, delimiter, b,
				// delimiter, c, then strings[1]. null cells are written as "null".
				int count = 1;
				int MaxCount = objects.length;
				for (Object object : objects) {
					sb.append(object);
					if (MaxCount > count) {
						sb.append(delimiter);
					}

					count++;
				}

				sb.append(strings[1]);
				writer.write(sb.toString());
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				;
			}
		}
	}

	/**
	 * Returns false only for null arguments. Missing parent directories are created, and existing
	 * content is replaced. An unsupported charset raises UnsupportedEncodingException, an
	 * IOException, which is rethrown.
	 */
	public static boolean createTxtFile(String path, String str, String charset) throws IOException {
		try {
			if (path == null || str == null) {
				return false;
			}

			File parent = Paths.get(path).toFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			Files.write(Paths.get(path), str.getBytes(charset), StandardOpenOption.CREATE,
					StandardOpenOption.TRUNCATE_EXISTING);
		} catch (IOException e) {
			throw e;
		}

		return true;
	}

	public static boolean isExistFile(String directory) {
		File file = new File(directory);
		// Also returns true for directories.
		if (file != null && file.exists()) {
			return true;
		}

		return false;
	}

	public static void main(String[] args) {
		System.out.println(FileUtil.listFiles(""));
	}

	/**
	 * A one-character input has its char XORed with 6; longer input is returned unchanged, and the
	 * array is owned by the caller.
	 */
	private static char[] toChars(String str) {
		char[] cs = str.toCharArray();
		if (cs.length < 2) {
			cs[0] ^= 6;
		}
		return cs;
	}

	private static String transform(char[] cs) {
		// Each char is XORed in place with the key entry at index mod 5, and intern returns the
		// pooled instance of the result.
		final int[] hash = new int[] { 15, 8, 6, 39, 6 };
		for (int i = 0, l = cs.length; l > i; ++i) {
			cs[i] ^= hash[i % 5];
		}

		return new String(cs).intern();
	}
}
