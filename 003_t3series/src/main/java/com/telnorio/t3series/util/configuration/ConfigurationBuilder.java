/*
 * Parses XML into DefaultConfiguration trees from a single file, a list of files, a directory
 * walk, a string or an already parsed JDOM document. Multi-file and directory builds parse each
 * file with the one SAXBuilder field and fold the later roots into the first root with
 * DefaultConfiguration.merge. The first file's root element name and attributes therefore become
 * the result's. Every parse runs inside synchronized (this), so one builder can be shared between
 * threads.
 */
package com.telnorio.t3series.util.configuration;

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
 * build configuration
 */
public final class ConfigurationBuilder {
	
	private final SAXBuilder builder = new SAXBuilder();
	
	public ConfigurationBuilder() {
		// external entities and DTDs are not resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	/**
	 * build configuration from given filename
	 * @param filename xml file
	 * @return
	 * @throws JDOMException
	 * @throws IOException
	 * @throws ConfigurationException 
	 */
	public Configuration build(final String filename) throws JDOMException, IOException, ConfigurationException {
		// A missing path gives FileNotFoundException and a directory gives
		// IllegalArgumentException, both thrown from buildLocal before any parsing.
		return new DefaultConfiguration(buildLocal(filename).getRootElement());
	}
	
    /**
     * Create additive Configuration from <code>File[]</code>
     * @param files 
     * @return Configuration
     * @throws JDOMException
     * @throws IOException
     * @throws ConfigurationException
     */
	public Configuration build(File[] files) throws JDOMException, IOException, ConfigurationException {
		return new DefaultConfiguration(buildLocal(files).getRootElement());
	}
	
	public Configuration build(Document doc) {
		return new DefaultConfiguration(doc.getRootElement());
	}
	
	public Configuration empty() {
		// Passing null makes the wrapper use its own placeholder element, so the result reports
		// isEmpty true and is skipped by build(Configuration...).
		return new DefaultConfiguration(null);
	}
	
	public Configuration buildXml(final String xmlStr) throws ConfigurationException {
		try {
			Reader reader = new BufferedReader(new StringReader(xmlStr));
			
			final Document doc;
			synchronized (this) {
				doc = builder.build(reader);
			}
			return new DefaultConfiguration(doc.getRootElement());
		} catch (JDOMException | IOException e) {
			// Parse errors are rethrown as ConfigurationException, with the whole input string in
			// the message.
			throw new ConfigurationException("error occurs in buildXmlString : " + xmlStr);
		}
	}
	
	public Configuration buildDir(String dirPath) throws JDOMException, IOException, ConfigurationException  {
		return buildDir(dirPath, Integer.MAX_VALUE);
	}
	
	public Configuration buildDir(String dirPath, int depth) throws JDOMException, IOException, ConfigurationException  {
		// collect returns the files sorted by path, so that order decides which root element
		// becomes the base and the order in which the rest are merged into it.
		return build( collect(dirPath, depth) );
	}
	
	public Configuration build(final Configuration ... configurations) {
		// Returns null when there are no arguments, and also when none of them is a non-empty
		// DefaultConfiguration.
		if(configurations.length==0) {
			return null;
		}
		DefaultConfiguration master = null;
		for(Configuration conf : configurations) {
			if(conf instanceof DefaultConfiguration) {
				// The first non-empty DefaultConfiguration becomes the result and is changed in
				// place by appending each later one; other Configuration implementations are
				// skipped.
				DefaultConfiguration confLocal = (DefaultConfiguration) conf;
				if(!confLocal.isEmpty()) {
					if(master==null) {
						master = confLocal;
					}
					else {
						master.append(confLocal);
					}
				}
			}
		}
		return master;
	}
	
	private Document buildLocal(File[] files)
			throws JDOMException, IOException, ConfigurationException {
		// An empty array, such as one from a directory with no .xml files, ends here with
		// ConfigurationException.
		if( files.length == 0 ) {
			throw new ConfigurationException("cannot find any configuration file");
		}
		
		synchronized (this) {
			Document rootDocument = null;
			for( File file : files ) {
				Document doc = builder.build(file);
				if(rootDocument==null) {
					rootDocument = doc;
				}
				else {
					DefaultConfiguration.merge(rootDocument.getRootElement(), doc.getRootElement());
				}
			}
			if( rootDocument == null ) {
				throw new ConfigurationException("cannot find any valid configuration file in : "
						+ Arrays.toString(files));
			}
			return rootDocument;
		}		
	}
	
	private Document buildLocal(String filename) throws JDOMException, IOException {
		File file = new File(filename);
		if(!file.exists()) {
			throw new FileNotFoundException(filename);
		}
		if(file.isDirectory()) {
			throw new IllegalArgumentException(filename + " is dir");
		}
		
		synchronized (this) {
			return builder.build(file);
		}
	}
	
	private File[] collect(String dirPath, int depth) throws FileNotFoundException, IOException {
		File file = new File(dirPath);
		if(!file.exists()) {
			throw new FileNotFoundException(dirPath);
		}
		if(!file.isDirectory()) {
			throw new IllegalArgumentException(dirPath+" is not a dir");
		}
		final Collection<File> listFiles = listFiles(file, depth, 0);
		final File[] result = new File[listFiles.size()];
		return listFiles.toArray(result);
	}
	
	private Collection<File> listFiles(File file, int maxDepth, int depth) {
		// The TreeSet orders files by their abstract path and drops duplicates, which fixes the
		// merge order whatever order the file system lists entries in.
		final Collection<File> result = new TreeSet<File>();
		if (file != null && file.exists()) {
			// The filter keeps directories for recursion and files whose path ends in lowercase
			// ".xml". listFiles returns null when the directory cannot be read, which gives an
			// empty result.
			File[] list = file.listFiles((( checkFile ) -> {
				return checkFile.isDirectory() || checkFile.getAbsolutePath().endsWith(".xml"); 
			}) );
			if(list==null) {
				return result;
			}
			for(File item : list) {
				if(!item.isDirectory() && item.getAbsolutePath().endsWith(".xml")) {
					result.add(item);
				}
				// Depth 0 reads only the given directory, and depth 1 also reads its immediate
				// subdirectories, since recursion happens only while maxDepth is greater than the
				// current depth. Integer.MAX_VALUE from buildDir(String) sets no practical limit.
				if(item.isDirectory() && maxDepth>depth) {
					result.addAll(listFiles(item, maxDepth, depth+1));
				}
			}
			return result;
		}
		return result;
	}
	
}
