/*
 * Covers case-insensitive lookup in the shared list, null results for unusable names, growth
 * through file and classpath loads, refusal of names already present, and lookups that run during
 * a load. All cases share one static reference to the singleton.
 */
package org.belvarex.java.sgnlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The list is one process-wide singleton: the default loads on the first lookup, while nothing is loaded, and
 * later loads add to it. So no name repeats between these cases.
 */
public class SimilarGivenNameListTest {

	private static SimilarGivenNameList list;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void loadDefault() {
		list = SimilarGivenNameList.getInstance();
		// Any lookup is done before the tests run, so the default names are present whichever test
		// loads a file first.
		list.lookup( "bob" );
	}

	@Test
	public void defaultListGroupsJackAndJohn() {
		String[] group = list.lookup( "Jack" );
		assertTrue( Arrays.asList( group ).containsAll( Arrays.asList( "jack", "john" ) ) );
		// The same array comes back for every member of a group, not an equal copy.
		assertSame( group, list.lookup( "john" ) );
	}

	@Test
	public void noNameOrUnknownNameGivesNull() {
		assertNull( list.lookup( null ) );
		// A blank name behaves like null.
		assertNull( list.lookup( "  " ) );
		assertNull( list.lookup( "zebedee" ) );
	}

	@Test
	public void loadFileAddsGroups() throws Exception {
		File file = folder.newFile( "names.properties" );
		// The key suffix after "sgnlist.gn." joins the space-separated values and comes last in
		// the group: samuel, sammy, sam.
		Files.writeString( file.toPath(), "sgnlist.gn.sam=samuel sammy\n" );
		SimilarGivenNameList.load( file );
		assertArrayEquals( new String[] { "samuel", "sammy", "sam" }, list.lookup( "Sammy" ) );
	}

	@Test
	public void loadClasspathResourceAddsGroups() {
		SimilarGivenNameList.load( "testnames.properties" );
		assertArrayEquals( new String[] { "anthony", "tony" }, list.lookup( "tony" ) );
	}

	@Test
	public void repeatedNameOrAliasIsRefused() throws Exception {
		File file = folder.newFile( "repeat.properties" );
		// "jim" is already known, so the whole load is expected to fail with the name quoted in
		// the message.
		Files.writeString( file.toPath(), "sgnlist.gn.jim=pete\n" );
		RuntimeException e = assertThrows( RuntimeException.class, () -> SimilarGivenNameList.load( file ) );
		assertTrue( e.getMessage(), e.getMessage().contains( "\"jim\"" ) );
		// The file is rewritten with a new key, so this failure comes only from the alias "liz".
		Files.writeString( file.toPath(), "sgnlist.gn.pat=patrick liz\n" );
		e = assertThrows( RuntimeException.class, () -> SimilarGivenNameList.load( file ) );
		assertTrue( e.getMessage(), e.getMessage().contains( "\"liz\"" ) );
	}

	@Test
	public void lookupWhileLoadingStillFindsLoadedNames() throws Exception {
		File file = folder.newFile( "many.properties" );
		StringBuilder names = new StringBuilder();
		// Fifty thousand one-alias groups make the load last long enough for the lookups below to
		// overlap it.
		for (int i = 0; i < 50000; i++) {
			names.append( "sgnlist.gn.a" ).append( i ).append( "=b" ).append( i ).append( '\n' );
		}
		Files.writeString( file.toPath(), names );
		FutureTask<Void> loading = new FutureTask<Void>( () -> { SimilarGivenNameList.load( file ); return null; } );
		new Thread( loading ).start();
		while (!loading.isDone()) {
			// A name from the defaults must stay visible throughout the load.
			assertNotNull( list.lookup( "kathy" ) );
		}
		// get() rethrows any exception the load threw on the other thread.
		loading.get();
		assertArrayEquals( new String[] { "b49999", "a49999" }, list.lookup( "a49999" ) );
	}
}
