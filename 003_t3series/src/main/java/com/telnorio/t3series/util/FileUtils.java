/*
 * Static helpers for the local file system and one Swing save dialog: listing files to a chosen
 * depth, cutting names and extensions out of path strings, reading and writing whole files or
 * delimited rows, and storing objects with Java serialization. The recursive listFiles overloads
 * share one private walker. The dialog's filters reuse the private File-based extension helper.
 * Most failures come back as an empty list or string, null or false instead of an exception.
 */
package com.telnorio.t3series.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFileChooser;

public abstract class FileUtils {

    /**
     * Lets directories through File.listFiles so the walker can descend into them even when the
     * caller's filter would reject them. Whether a directory is itself added is still up to the
     * caller's filter.
     */
    private static final class ListFileFilerDecorator implements FileFilter {
        private final FileFilter fileFilter;

        public ListFileFilerDecorator(FileFilter filter) {
            this.fileFilter = filter;
        }

        @Override
        public boolean accept(File file) {
            return file.isDirectory() || this.fileFilter.accept(file);
        }
    }

    public static boolean exists(final String path) {
        return Files.exists(Paths.get(path));
    }

    public static List<File> listFiles(String path) {
        return listFiles(path, true);
    }

    public static List<File> listFiles(final String path, final boolean filterDirectory) {
        // Depth 0 lists only direct children. With filterDirectory true, subdirectories are
        // dropped; with false, every child is kept.
        return listFiles(new File(path), 0, 0, (File file) -> !filterDirectory || !file.isDirectory());
    }

    /**
     * @param maxDepth if you want to walk only in a specific folder, depth value is 0.
     */
    public static List<File> listFiles(File file, int maxDepth, FileFilter filter) {
        return listFiles(file, maxDepth, 0, filter);
    }

    /**
     * Descends while depth is below maxDepth, using the directory-passing decorator on those
     * levels and the bare filter on the last. For example, with maxDepth 1, root's subdirectories
     * are scanned at depth 1 and not entered further. Each level sorts its list and the caller
     * sorts again after merging, so the result is ordered by path name. A missing file or an
     * unlistable directory gives an empty list.
     */
    private static List<File> listFiles(File file, int maxDepth, int depth, FileFilter filter) {
        List<File> result = new ArrayList<>();
        if (file == null || !file.exists()) {
            return result;
        }
        File[] list = file.listFiles(maxDepth > depth ? new ListFileFilerDecorator(filter) : filter);
        if (list == null) {
            return result;
        }
        for (File item : list) {
            if(filter.accept(item)){
                result.add(item);
            }
            if (item.isDirectory() && maxDepth > depth) {
                result.addAll(listFiles(item, maxDepth, depth+1, filter));
            }
        }
        Collections.sort(result);
        return result;
    }

    public static List<String> listFileNames(final String path) {
        List<String> result = new ArrayList<>();
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            FileFilter fileFilter = (File file_ ) -> !file_.isDirectory();
            File[] list = file.listFiles(fileFilter);
            if (list == null) {
                return result;
            }
            for (File item : list) {
                result.add(item.getName());
            }
        }
        Collections.sort(result);
        return result;
    }

    public static List<String> listFileNames(final String dirPath, final String postfix) {
        try (Stream<Path> files = Files.list(new File(dirPath).toPath())) {
            // Removes every occurrence of dirPath from each full path, so for dirPath "/data" the
            // file "/data/a.csv" yields "/a.csv", leading separator included. The postfix test is
            // a plain suffix match on that remainder. An I/O error, such as a missing directory,
            // gives an immutable empty list.
            return files.map(Path::toString).map((String s) -> s.replace(dirPath, ""))
                    .filter((String s) -> s.endsWith(postfix))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    public static List<String> walkFileNames(final String dirPath) {
        // Files.walk includes the start directory, so for dirPath "/data" the first entry is an
        // empty string. Entries come in walk order and are not sorted.
        try (Stream<Path> files = Files.walk(new File(dirPath).toPath())) {
            return files.map(Path::toString).map((String s) -> s.replace(dirPath, ""))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    public static File[] listFiles(final String filePath, final String fileExtension) {
        Path path = Paths.get(filePath);
        // Returns null when the path is not a readable directory. The suffix test is on the bare
        // name, so "csv" matches both "a.csv" and "acsv".
        return path.toFile().listFiles((File dir, String name) -> name.endsWith(fileExtension));
    }

    /*
     * Get the extension of a file.
     */
    public static String getFileExtension(String url) {
        // Takes the text after the last dot: "a.tar.gz" gives "gz", and a name with no dot gives
        // an empty string.
        int whereDot = url.lastIndexOf('.');
        if (-1 < whereDot) {
            return url.substring(whereDot + 1);
        }
        return "";
    }

    /*
     * Get the extension of a file.
     */
    private static String getFileExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // A leading dot (".bashrc") or trailing dot ("name.") yields null. Otherwise the result is
        // lower-cased, so "Report.CSV" gives "csv".
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    /*
     * Get the name of a file.
     */
    public static String getFileName(final String url) {
        return Paths.get(url).getFileName().toString();
    }

    /*
     * Get the name of a file without extension.
     */
    public static String getFileNameWithoutExtension(String url) {
        // The start index comes from StringUtils.find with the platform separator and "/". A
        // result of -1 or one past the end gives an empty string; otherwise the text after it, up
        // to the last dot, is returned.
        int whereSlash = StringUtils.find(url, System.getProperty("file.separator", "/"), "/");
        if (-1 < whereSlash && whereSlash < url.length()) {
            int whereDot = url.lastIndexOf('.');
            if (-1 < whereDot) {
                return url.substring(whereSlash + 1, whereDot);
            } else {
                return url.substring(whereSlash + 1);
            }
        }
        return "";
    }

    public static String removeExtension(final String fileName) {
        // Throws StringIndexOutOfBoundsException when the name has no dot, since lastIndexOf then
        // returns -1.
        return fileName.substring(0, fileName.lastIndexOf('.'));
    }

    public static String readString(String path) {
        try {
            // Bytes are decoded with the platform default charset. A read failure returns the same
            // empty string an empty file would.
            return new String(Files.readAllBytes(Paths.get(path)));
        } catch (IOException e) {
            return "";
        }
    }

    public static Path writeString(String path, String data) {
        try {
            // An existing file is deleted before writing. A failed delete or write returns null,
            // so a non-null result is the written path.
            if(exists(path) && !new File(path).delete()){
                return null;
            }
            return Files.write(Paths.get(path), data.getBytes());
        } catch (IOException e) {
            return null;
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

		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				List<Object> rlist = new ArrayList<Object>();

				// An empty line still adds a zero-length array, so the list keeps one row per
				// line. The delimiter is a regular expression, so a pipe or dot must be escaped.
				// Read errors are only printed, and rows read before the failure are still
				// returned.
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

    public static JFileChooser createSaveFileChooser(String[] filters, String defaultFilter, boolean isAllFilterUsed) {
        JFileChooser fc = new JFileChooser();
        fc.setAcceptAllFileFilterUsed(isAllFilterUsed);
        // Each extension gets its own filter. The one equal to defaultFilter becomes the selected
        // filter; if none matches, the chooser keeps its default selection.
        for (String extensionName : filters) {
            javax.swing.filechooser.FileFilter fileFilter = FileUtils.createFileFilter(fc, extensionName);
            fc.addChoosableFileFilter(fileFilter);
            if(extensionName.equals(defaultFilter)){
                fc.setFileFilter(fileFilter);
            }
        }
        return fc;
    }

    private static javax.swing.filechooser.FileFilter createFileFilter(final JFileChooser fc, final String extension) {
        return new javax.swing.filechooser.FileFilter() {
            @Override
            public boolean accept(File f) {
                if(f.isDirectory()){
                    return true;
                }

                // The helper lower-cases the file's extension, so a filter given as "CSV" matches
                // only directories and no files.
                String ext = getFileExtension(f);
                if (ext != null) {
                    return ext.equals(extension);
                }
                return false;
            }

            @Override
            public String getDescription() {
                return "." + extension;
            }
        };
    }

    public static Object loadObject(String filePath) {
        try {
            File file = new File(filePath);
            // Null is returned for a missing path or a directory, for any read or class-loading
            // failure, and also when the stored object was null.
            if(!file.isFile()){
                return null;
            }

            try (FileInputStream fis = new FileInputStream(filePath);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                return ois.readObject();
            }
        }
        catch (Exception e){
            return null;
        }
    }

    public static boolean saveObject(String filePath, Object obj) {
        try {
            File file = new File(filePath);
            // Any exception, including a failure to create the file, returns false. An existing
            // file is overwritten.
            if(!file.isFile()){
                file.createNewFile();
            }

            try (FileOutputStream fos = new FileOutputStream(file);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(obj);
                return true;
            }
        }
        catch (Exception e){
            return false;
        }
    }
}
