import java.util.Arrays;

import org.belvarex.java.sgnlist.SimilarGivenNameList;

/**
 * Prints the group of similar given names for each name given on the command line.
 */
public class LookupNames {

	public static void main(String[] args) {
		for (String name : args) {
			String[] group = SimilarGivenNameList.getInstance().lookup( name );
			if (group == null) {
				System.out.println( name + ": no similar given names found" );
			} else {
				System.out.println( name + ": " + Arrays.toString( group ) );
			}
		}
	}

} // class
