/*
 * Parses XML configuration into DefaultConfiguration objects from a single file, an XML string, a
 * JDOM document, or every .xml file under a directory. For a directory, collect gathers the files
 * in sorted path order. buildLocal then parses them with one shared SAXBuilder, keeps the first
 * document as the root and merges each later root element into it. Every use of the shared parser
 * is inside synchronized(this), so one builder instance parses one input at a time.
 */
package com.telnorio.t3series.framework.configuration;

import com.telnorio.t3series.framework.ConfigurationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Collect all configuration xml files and bind to one {@link Document}
 *
 */
public final class ConfigurationBuilder {

    /**
     * Shared by every parse; each call into it is made while holding this builder's monitor.
     */
    private SAXBuilder builder = new SAXBuilder();

	public Configuration build(String filename) throws JDOMException, IOException, ConfigurationException {
		// Throws FileNotFoundException for a missing path and IllegalArgumentException for a
		// directory.
		return new DefaultConfiguration(buildLocal(filename).getRootElement()) ;
	}

	public Configuration build(File[] files) throws JDOMException, IOException, ConfigurationException {
		return new DefaultConfiguration(buildLocal(files).getRootElement()) ;
	}

	public Configuration build(Document doc) {
		return new DefaultConfiguration(doc.getRootElement()) ;
	}

	public Configuration empty() {
		// Produces a configuration whose isEmpty is true; build(Configuration...) skips such
		// entries.
		return new DefaultConfiguration(null);
	}

	public Configuration buildXml(String xmlStr) throws ConfigurationException {
		try {
			// Parse failures are rethrown as ConfigurationException whose message includes the
			// whole input string.
			Reader reader = new BufferedReader(new StringReader(xmlStr));
			Document doc;
			synchronized (this) {
				doc = builder.build(reader);
			}
			return new DefaultConfiguration(doc.getRootElement()) ;
		} catch (JDOMException | IOException  e) {
			throw new ConfigurationException("error occurs in buildXmlString : " + xmlStr);
		}
	}

	public Configuration buildDir(String dirPath) throws JDOMException, IOException, ConfigurationException {
		// Integer.MAX_VALUE leaves the subdirectory depth practically unbounded.
		return buildDir(dirPath, Integer.MAX_VALUE);
	}

	public Configuration buildDir(String dirPath, int depth) throws JDOMException, IOException, ConfigurationException {
		// depth counts subdirectory levels below dirPath: 0 reads only its own .xml files, and 1
		// also reads those one directory down. A directory with no .xml files makes buildLocal
		// throw ConfigurationException.
		return build(collect(dirPath, depth));
	}

	public Configuration build(Configuration... configurations) {
		if (configurations.length == 0)
			return null;

		// The first non-empty DefaultConfiguration becomes the result itself, not a copy, and
		// every later non-empty one is merged into its tree, so that first argument is changed.
		// Entries of other Configuration types are ignored. With no arguments, or none usable, the
		// result is null.
		DefaultConfiguration master = null;
		for (Configuration conf : configurations) {
			if (conf instanceof DefaultConfiguration) {
				DefaultConfiguration confLocal = (DefaultConfiguration) conf;

				// if configuration is empty, ignore append
				if (confLocal.isEmpty())
					continue;

				if (master == null) {
					master = confLocal;
				} else {
					master.append(confLocal);
				}
			}
		}

		return master;
	}

	private Document buildLocal(File[] files) throws JDOMException, IOException, ConfigurationException {
		// Files are merged in array order, which collect gives as sorted path order. The first
		// file supplies the root element name and attributes; later roots contribute only their
		// children.
		if (files.length == 0)
			throw new ConfigurationException("cannot find any configuration file");
		synchronized (this) {
			// build collected documents
			Document rootDocument = null;
			for (File file : files) {
				Document doc = builder.build(file);
				if (rootDocument == null) {
					rootDocument = doc;
				} else {
					DefaultConfiguration.merge(rootDocument.getRootElement(), doc.getRootElement());
				}
			}

			if (rootDocument == null)
				throw new ConfigurationException("cannot find any valid configuration file in : " + Arrays.toString(files));
			return rootDocument;
		}
	}

	private Document buildLocal(String filename) throws JDOMException, IOException {
		File file = new File(filename);
		if (!file.exists())
			throw new FileNotFoundException(filename);
		if (file.isDirectory())
			throw new IllegalArgumentException(filename + " is dir");

		synchronized (this) {
			return builder.build(file);
		}
	}

	private File[] collect(String dirPath, int depth) throws IOException {
		File file = new File(dirPath);
		if (!file.exists())
			throw new FileNotFoundException(dirPath);
		if (!file.isDirectory())
			throw new IllegalArgumentException(dirPath + " is not a dir");

		Collection<File> listFiles = listFiles(file, depth, 0);
		File[] result = new File[listFiles.size()];
		return listFiles.toArray(result);
	}

	private Collection<File> listFiles(File file, int maxdepth, int depth) {
		// TreeSet sorts by File's natural path ordering and drops duplicates, which fixes the
		// merge order.
		Collection<File> result = new TreeSet<>();

		if (file == null || !file.exists())
			return result;

		// Keeps directories as well as .xml files so the loop below can recurse; listFiles returns
		// null when the directory cannot be read.
		File[] list = file.listFiles((checkFile) -> {
			return (checkFile.isDirectory() || checkFile.getAbsolutePath().endsWith(".xml"));
		});

		if (list == null)
			return result;

		for (File file_child : list) {
			if (!file_child.isDirectory() && file_child.getAbsolutePath().endsWith(".xml"))
				result.add(file_child);

			// At depth d a subdirectory is entered only while maxdepth > d, so maxdepth 0 stays in
			// the starting directory.
			if (file_child.isDirectory() && maxdepth > depth)
				result.addAll(listFiles(file_child, maxdepth, depth + 1));
		}

		return result;
	}
}
