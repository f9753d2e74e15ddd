package org.belvarex.java.sgnlist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class provides a list of alternative given names (i.e. first name) for a given value. Examples are Jack / John or Nick / Nicholas.
 * 
 * <p>
 * 
 *         This implementation is using the initialization-on-demand holder idiom to ensure safe initialization. It is simply managing loading of named 
 *         resources and then lazy loading of them (via {@link SimilarGivenNameList#lookup(String)}) upon request.
 */
public final class SimilarGivenNameList {
	public static String  SIMILAR_GIVEN_NAME_LIST_CLASSPATH = "org/belvarex/java/sgnlist/data/similargivennamelist.properties";
	public static String  LICENSE              = "LGPL 2.1; http://www.gnu.org/licenses/old-licenses/lgpl-2.1.txt";

	private static String SGNLIST_GN_PROP_KEY_PREFIX  = "sgnlist.gn.";
	private static SimilarGivenNameList instance = null;
	private Map<String, String[]> sgnMap = new HashMap<String, String[]>();

	private SimilarGivenNameList() {
		// Enforcing private constructor
	}
 
	/**
	 * Holder of the singleton instance, created when the holder class is first accessed.
	 */
	private static class SimilarGivenNameListHolder { 
	
		private static final SimilarGivenNameList INSTANCE = new SimilarGivenNameList(); 
	
	}
	
	/**
	 * This method is the primary static initializer which stores the similar given names from the named File.  Optionally, other load methods utilizing a classpath in the JVM or the supplied in JAR can be used.
	 * 
	 * @param file - the file containing the similar given names in standard property format
	 * @throws FileNotFoundException 
	 */
	public static void load( File file ) throws FileNotFoundException {
		FileInputStream fis = new FileInputStream( file );
		load( fis );
	} // method

	/**
	 * This method is the initializer which stores the similar given names using the classpath resource matching the param.  This version is handy for applications 
	 * that want to provide their own resource property file to supply the names.
	 * 
	 * @param inClasspathPath - a String to use as the classpath in JVM for locating the similar given name properties
	 */
	public static void load( String inClasspathPath ) {
		ClassLoader cl = SimilarGivenNameList.class.getClassLoader();
		InputStream is = cl.getResourceAsStream( inClasspathPath );
		load( is );
	} // method

	/**
	 * This method is the initializer which stores the similar given names from the named input stream.
	 * 
	 * @param isReadyInputStream - an instance of InputStream in text/properties format to be used
	 */
	private static void load( InputStream isReadyInputStream ) {
		try (isReadyInputStream) {
			Properties props = new Properties();
			props.load( isReadyInputStream );
			getInstance().store( props );
		} catch (IOException ioe) {
			// Read failures surface as unchecked exceptions.
			throw new RuntimeException( ioe );
		}

	} // method
	
	/**
	 * This method ensures the singleton is available then returns the instance of the process SimilarGivenNameList properties loaded via load method.
	 * 
	 * @return singleton SimilarGivenNameList
	 */
	public static SimilarGivenNameList getInstance() {
		if (instance == null) {
			// The holder class, and with it the instance, is created on the first call here.
			instance = SimilarGivenNameListHolder.INSTANCE;
		}
		return( instance );
	}
	
	/**
	 * This method finds all the similar given names for the provided given name from the already loaded properties. If nothing has been loaded yet,
	 * the resource named by SIMILAR_GIVEN_NAME_LIST_CLASSPATH is loaded first via this class's classloader. The given name is looked up in lower case.
	 * 
	 * @param inGivenName -- the given name which needs lookup with at least one non-blank character (otherwise null will be returned)
	 * @return an array of similar given names including the given name upon successful lookup or null if no given name provided or no entry can be found
	 */
	public String[] lookup( String inGivenName) {
		String sgnList[] = null;
		if ( inGivenName != null && !("".equals(inGivenName.trim())) ) {
			// Reads share the lock of store, so none sees the map while it is filled.
			synchronized (this) {
				// The default resource loads only while the map is empty, so a prior load(File) or
				// load(String) replaces it. A later load adds to what is already there.
				if (sgnMap.isEmpty()) {
					load( SIMILAR_GIVEN_NAME_LIST_CLASSPATH );
				}
				// Only the blank check uses the trimmed value, so " jack" finds nothing. Keys match
				// only if stored in lower case, because toLowerCase uses the default locale.
				sgnList = sgnMap.get( inGivenName.toLowerCase() );
			}
		}
		return sgnList;
	} // method
	
	private synchronized void store( Properties props ) {
		for (Object keyObj : props.keySet()) {
			String key = (String) keyObj;
			// Keys without this prefix are ignored.
			if (key.startsWith( SGNLIST_GN_PROP_KEY_PREFIX )) {
				String gn = key.substring( SGNLIST_GN_PROP_KEY_PREFIX.length() );
				// Appends the key's own name so it joins its group. For example,
				// "sgnlist.gn.jack=john" gives "john jack", which becomes ["john", "jack"], and
				// both names map to that one array.
				String aliases = props.getProperty( key ) + " " + gn;
				String[] aliasArr = aliases.split( " " );
				if (sgnMap.containsKey( gn )) {
					throw new RuntimeException( "Duplicate Given Name key value \"" + gn + "\" - please correct" );
				}
				for (String alias : aliasArr) {
					// A name may belong to one group only, within this load and across earlier
					// loads.
					if (sgnMap.containsKey( alias )) {
						throw new RuntimeException( "Duplicate alias \"" + alias + "\" - please correct" );
					}
					// Every member of a group shares the same array instance, and lookup returns
					// it as is, so a change by a caller shows up for all names in the group.
					sgnMap.put( alias, aliasArr );
				}
			}
		}
	}

} // class
