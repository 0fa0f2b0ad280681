/*
 * Picks a compact byte encoding for blocks of ints by comparing candidate pack200 codecs against a
 * given default BHSDCodec and keeping the one that saves the most bytes. encodeIndices is the
 * entry point. For large enough blocks it calls encodeBest, which gathers InputStats, returns
 * early on cheap shortcuts, may try population encoding (which recurses into encodeBest under the
 * tag "POPULATION"), then walks ordered codec families through tryCandidates. The winning codec's
 * specifier is written in front of the bytes or appended to the SegmentHeader sink. The
 * EncodeState attempt count, checked by hasEnoughSavings, limits the search by quality.
 */
package classfile2;

import java.io.IOException;

import org.apache.commons.compress.harmony.pack200.BHSDCodec;
import org.apache.commons.compress.harmony.pack200.CanonicalCodecFamilies;
import org.apache.commons.compress.harmony.pack200.Codec;
import org.apache.commons.compress.harmony.pack200.CodecEncoding;
import org.apache.commons.compress.harmony.pack200.IntList;
import org.apache.commons.compress.harmony.pack200.Pack200Exception;
import org.apache.commons.compress.harmony.pack200.PopulationCodec;
import org.apache.commons.compress.harmony.pack200.RunCodec;
import org.apache.commons.compress.harmony.pack200.SegmentHeader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for encoders that pick the most compact candidate encoding
 * for blocks of integer values.
 */
 public abstract class BlockEncoder
{
	/**
	 * Receives the band coding specifier values that are not written inline in front of a block's
	 * output.
	 */
	public final SegmentHeader	sink;
	/**
	 * Used as an index into sizeLimits whenever it is above 1, so it must then stay within 2..9.
	 */
	public final int			quality;

	/**
	 * Both fields are final, so quality and sink stay fixed for the encoder's lifetime.
	 */
	public BlockEncoder(int q,SegmentHeader s)
	{
		quality = q;
		sink = s;
	}

	/** 
	 * We give generic BlockEncoder the responsibility of selecting candidates.
	 */
	public byte[] encodeIndices( String tag, int[] values, BHSDCodec dfval ) throws Pack200Exception {
			
		// Stays null unless the search runs. After the search it holds the best candidate's bytes,
		// or the baseline bytes when no table won.
		byte[] out = null;
			
		// The search runs only above quality 1 and for long enough blocks. For example, quality 2
		// needs at least 1000 values and quality 4 needs 100.
		if( quality > 1 && values.length >= sizeLimits[quality] ){
			final EncodeState best = encodeBest( tag, values, dfval );
			// A null table means no candidate beat the default, so the code falls through to the
			// escape check below.
			final Codec table = EncodeState.getTable( best );
			out = EncodeState.getOutput( best );
			
			if( table != null ){
				if( table instanceof BHSDCodec ){
					// The specifier describes the chosen codec relative to the default. Only its
					// first value fits inline; any further values go to the sink in order.
					int[] wvals = CodecEncoding.getSpecifier(table,dfval);
						
					// the first code is written in front of the output,
					// the other codes are passed to the sink
					int firstIndex = wvals[0];
						
					if( wvals.length > 1 ){
						for( int j = 1; j < wvals.length; j++ ){
							sink.appendBandCodingSpecifier( wvals[j] );
						}
					}

					// move the first code into the candidate's reserved range
					if(dfval.isSigned()){
						// For a signed default, specifier k becomes -1-k, so k = 5 is written as
						// -6, which lies in the same -256..-1 range the escape check below tests.
						firstIndex = -1 - firstIndex;
					} else {
						// For an unsigned default, the specifier is shifted by L into L..L+255.
						// For example, with L = 192, k = 3 becomes 195.
						firstIndex += dfval.getL();
					}
					// The marker is encoded with the default codec and placed before the
					// candidate's bytes.
					out = concat( dfval.encode( new int[]{ firstIndex } ), out );
					return out;
				} else if( table instanceof PopulationCodec ){
					// For a population table, positions hold the specifier list built in
					// encodeWithPopulation. The output already starts with its own marker, so
					// every entry goes to the sink.
					int[] prevs = EncodeState.getPositions( best );
					
					for( int j = 0; j < prevs.length; j++ ){
						sink.appendBandCodingSpecifier( prevs[j] );
					}
					return out;
				} else if (table instanceof RunCodec){
					// markers use the default encoding below
				}
			}
		}
			
		// Reached when the search was skipped, chose no table, or chose a RunCodec. In the last
		// two cases the search's output is reused as is.
		int firstIndex; 
		if( values.length > 0 ){
			if( out == null ){
				out = dfval.encode( values );
			}
			firstIndex = values[0];
				
		} else {
			// An empty block yields an empty array with no marker.
			return new byte[0];
		}
			
		// without a special table, a first value in the reserved range
		// gets an escape code in front of the output
		if( dfval.getB() == 1 ) return out;
			
		// A signed default whose first value is in -256..-1 gets the default's own specifier
		// prefixed as -1-k. This keeps the first value from being mistaken for a marker.
		if( dfval.isSigned() && firstIndex >= -256 && firstIndex <= -1 ){
			// it's a negative number
			int value = - 1 - CodecEncoding.getSpecifierForDefaultCodec( dfval );
			return concat( dfval.encode( new int[]{ value } ), out );
				
		} else if( !dfval.isSigned() && firstIndex >= dfval.getL() && firstIndex <= dfval.getL() + 255 ){
			int value = CodecEncoding.getSpecifierForDefaultCodec( dfval )  + dfval.getL();
			return concat( dfval.encode( new int[]{ value } ), out );
				
		} else {
			return out;
		}
	}
	
	/**
	 * Writes b1 first and b2 right after it. Neither array may be null.
	 */
	private static byte[] concat( byte[] b1, byte[] b2 ){
		byte[] out = new byte[ b1.length + b2.length ];
		System.arraycopy( b1, 0, out, 0, b1.length );
		System.arraycopy( b2, 0, out, b1.length, b2.length );
		return out;
	}
	
	// minimum number of values per quality level before candidates are searched
	public static final int[] sizeLimits = new int[]{ 0, 0, 1000, 500, 100, 100, 100, 100, 100, 0 };

	/** Statistics over a block of values. */
	public class InputStats {
		/**
		 * The block under analysis, kept by reference.
		 */
		public final int[] values;
		/**
		 * Without any values the minimum and maximum keep these sentinel values, so minValue stays
		 * above maxValue.
		 */
		public int minValue = Integer.MAX_VALUE;
		public int maxValue = Integer.MIN_VALUE;
		/**
		 * Both start at values[0], not at a delta, so the range always includes the first value.
		 * For {10,12,11}, the deltas 2 and -1 give minDelta -1 and maxDelta 10.
		 */
		public int minDelta, maxDelta;
		public int nonNegativeDeltas = 0; // delta >= 0
		public int smallDeltaCount = 0;   // -256 < delta < 256
		public double meanDelta = 0;      // idx[i+1] - idx[i], avg of absolute values
		public double meanAbs = 0;        // abs( idx[i] ), avg over all values in list
		/**
		 * Maps each value to its count. It stays null unless quality is above 3.
		 */
		public Map<Integer,Integer> histogram = null;
		
		/**
		 * Without a histogram, every value is counted as distinct.
		 */
		public int distinctValues(){
			return histogram == null ? values.length : histogram.size();
		}
		/**
		 * Divides by values.length although there are only length-1 deltas. For 100 strictly
		 * increasing values, 99/100 = 0.99 passes.
		 */
		public boolean isMostlyNonNegative(){
			// more than 95 percent of the deltas are non-negative
			return ((float) nonNegativeDeltas / values.length) > .95f; 
		}
		/**
		 * For example, 80 small deltas among 100 values gives 0.8, which passes.
		 */
		public boolean hasSmallDeltas(){
			// more than 70 percent of the deltas are below 256 in magnitude
			return ((float) smallDeltaCount / values.length) > .7f;
		}
		public boolean hasNegative(){
			return minValue < 0;
		}
		/**
		 * For 1000, 1001, 1002 the meanDelta is 1 and the meanAbs is 1001. Since 3.1 < 1001, these
		 * values count as delta friendly.
		 */
		public boolean isDeltaFriendly(){
			return (meanDelta * 3.1) < meanAbs;
		}
		
		/**
		 * Collects all statistics in a single pass. It reads the enclosing encoder's quality, so
		 * it can only be created through a BlockEncoder instance.
		 */
		public InputStats( int[] values ){
			this.values = values;
			for( int i = 0; i<values.length; i++) {
				int val = values[i];
				if (val < minValue){
					minValue = val;
				}
				if (val > maxValue){
					maxValue = val;
				}
				if ( i != 0 ) {
					int prevDelta = values[i] - values[i-1];
					if( prevDelta < minDelta ) minDelta = prevDelta;
					if( prevDelta > maxDelta ) maxDelta = prevDelta;
					
					if ( prevDelta >= 0 ) {
						nonNegativeDeltas++;
					}
					
					// Each absolute delta is divided by length-1, so the sum ends up as the mean.
					// A single value has no delta, so this division never runs with zero.
					meanDelta += Math.abs( prevDelta ) / (double) ( values.length - 1 );
					if( Math.abs( prevDelta ) < 256 ){
						smallDeltaCount++;
					}
				} else {
					maxDelta = minDelta = values[0];
				}
				meanAbs   += Math.abs( values[i] ) / (double) values.length;
				
				// Only quality above 3 builds the histogram, which matches the only condition
				// under which encodeWithPopulation runs and reads it.
				if (quality > 3){
					if (histogram == null) {
						histogram = new HashMap<Integer,Integer>();
					}
					Integer intVal = Integer.valueOf( values[i] );
					Integer cnt = histogram.get(intVal);
					cnt = Integer.valueOf( cnt == null ? 1 : cnt.intValue() +1);
					histogram.put(intVal, cnt);
				}
			}
		}
		
		public static int getMaxDelta( InputStats stats ){
			return stats.maxDelta;
		}
		
		public static int getMinDelta( InputStats stats ){
			return stats.minDelta;
		}	
		public static int getMaxValue( InputStats stats ){
			return stats.maxValue;
		}	
		public static int getMinValue( InputStats stats ){
			return stats.minValue;
		}
		public static Map<Integer,Integer> getHistogram( InputStats stats ){
			return stats.histogram;
		}
		
	}

	/** Encoder's state used during one round of encoding (en-masse or POPULATION).
	 ***/
	public class EncodeState {
		/**
		 * Counts attempts, not bytes. Each tried candidate adds 1 and each population attempt adds
		 * 3. hasEnoughSavings compares this count with quality.
		 */
		public int count = 0;
		/**
		 * The best bytes found so far. The table is null while the default codec is still best.
		 * positions holds the population specifier list, and savings counts the bytes saved
		 * against the baseline.
		 */
		public byte[] output;
		public Codec table;
		public int[] positions;
		public int savings = 0;
		/**
		 * Returns the count before the increment.
		 */
		public static int nextCount( EncodeState state ){
			return state.count++;
		}
		public static int getCount( EncodeState state ){
			return state.count;
		}
		public static int setCount( EncodeState state, int val ){
			state.count = val;
			return val;
		}
		public static byte[] getOutput( EncodeState state ){
			return state.output;
		}
		public static Codec getTable( EncodeState state ){
			return state.table;
		}
		public static Codec setTable( EncodeState state, Codec newTable ){
			state.table = newTable;
			return newTable;
		}
		public static int[] setPositions( EncodeState state, int[] newPositions ){
			state.positions = newPositions;
			return newPositions;
		}
		public static byte[] setOutput( EncodeState state, byte[] newOutput ){
			state.output = newOutput;
			return newOutput;	
		}
		public static int[] getPositions( EncodeState state ){
			return state.positions;	
		}
		public static int getSavings( EncodeState state ){
			return state.savings;
		}
		public static int setSavings( EncodeState state, int savings ){
			state.savings = savings;
			return savings;
		}
	}

	/**
	 * Given list of integer "indices", tries to guess the best compression.
	 * 
	 * Recurses as necessary to create the population "super-table"
	 */
	public final EncodeState encodeBest( String tag, int[] indices, BHSDCodec dfval ) throws Pack200Exception {
		
		// Each call starts from a fresh state, so recursive population searches never touch the
		// caller's count or savings.
		EncodeState best = new EncodeState();
		
		InputStats stats = new InputStats( indices ); 
		
		// the cost tables are filled once per encoder
		if ( costBits == null ){
			// Filled once, at indices 1..115, from the canonical codecs' largest and smallest
			// values. Index 0 stays 0.
			costBits = new long[116];
			costBytes = new long[116];
			for( int i = 1; i< costBits.length; i++ ){
				costBits[i] = CodecEncoding.getCanonicalCodec( i ).largest();
				costBytes[i] = CodecEncoding.getCanonicalCodec( i ).smallest();
			}
		}
		
		// 2) encode baseline: content as is
		byte[] bestOutput = dfval.encode( indices );
		EncodeState.setOutput( best, bestOutput );

		// A small enough baseline is returned with no table. For example, 100 values at quality 4
		// allow up to 100+23-8 = 115 bytes.
		if ( bestOutput.length <= ( indices.length + 23 ) - ( 2 * quality ) ) {
			return best;
		
		// 3) no negative values: use the plain table if it covers the largest value
		} else if ( ! stats.hasNegative() &&
			Codec.BYTE1.largest() >= InputStats.getMaxValue( stats ) ) {
			// The block fits BYTE1, so BYTE1 becomes the table and its output is returned without
			// comparing sizes.
			bestOutput = Codec.BYTE1.encode( indices );
			EncodeState.setTable( best, Codec.BYTE1);
			EncodeState.setOutput( best, bestOutput );
			return best;
		}
		
		// 4) POPULATION encoding when there are few distinct values

		if( quality > 3 && ! tag.equals("POPULATION") ) {
			// the tag check keeps POPULATION from recursing into itself
			
			final int distinctValues = stats.distinctValues();
			// The ratio of distinct values to block length. For example, 150 distinct values among
			// 5000 gives 0.03.
			final float check = (float) distinctValues / indices.length;
			
			// With 100 or more distinct values and a ratio of at least 0.02, population encoding
			// runs only above quality 6 and only below a ratio of 0.04. Every other case, for
			// example 50 distinct values, or 100 among 10000 (ratio 0.01), tries it directly.
			if( distinctValues >= 100 && check >= 0.02  ){
				if( quality > 6 ){
					if( check < 0.04 ){
						encodeWithPopulation( tag, indices, dfval, stats, best );
						
						// A fresh state holds count 3 after population, so the search usually
						// continues. Later candidates then have to beat the population result's
						// savings.
						if( hasEnoughSavings( best ) ){
							return best;		
						}
					}
				}				
			} else {
				encodeWithPopulation( tag, indices, dfval, stats, best );
				
				if( hasEnoughSavings( best ) ){
					return best;
				}
			}
		}
		
		// Order matters here: groups are tried first to last, and the loop can stop after any
		// group.
		final List<BHSDCodec[]> strategies = new ArrayList<BHSDCodec[]>();
		
		// mostly increasing values with small steps
		if( stats.isMostlyNonNegative() && stats.hasSmallDeltas() ){
			// Goes first so that mostly rising, small-step data tries it before the other
			// families.
			strategies.add( CanonicalCodecFamilies.deltaUnsignedCodecs5 );
		}
		

		// candidate groups in the order they are tried, chosen by input type
		if ( stats.isDeltaFriendly() ) {
			
			if (stats.isMostlyNonNegative() ) {
				strategies.add( CanonicalCodecFamilies.deltaUnsignedCodecs1 );
				strategies.add( CanonicalCodecFamilies.deltaUnsignedCodecs2 );
				strategies.add( CanonicalCodecFamilies.deltaUnsignedCodecs3 );
				strategies.add( CanonicalCodecFamilies.deltaUnsignedCodecs4 );
				strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs1 );
				strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs2 );
				strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs3 );
				strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs4 );
				strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs5 );
			} else {
				strategies.add( CanonicalCodecFamilies.deltaSignedCodecs1 );
				strategies.add( CanonicalCodecFamilies.deltaSignedCodecs2 );
				strategies.add( CanonicalCodecFamilies.deltaSignedCodecs3 );
				strategies.add( CanonicalCodecFamilies.deltaSignedCodecs4 );
				strategies.add( CanonicalCodecFamilies.deltaSignedCodecs5 );
				strategies.add( CanonicalCodecFamilies.nonDeltaSignedCodecs1 );
				strategies.add( CanonicalCodecFamilies.nonDeltaSignedCodecs2 );
			}
		}else if ( stats.hasNegative() ) {
			
		    // they're not delta-friendly, but have some negative
			strategies.add( CanonicalCodecFamilies.nonDeltaSignedCodecs1 );
			strategies.add( CanonicalCodecFamilies.nonDeltaSignedCodecs2 );
			strategies.add( CanonicalCodecFamilies.deltaSignedCodecs1 );
			strategies.add( CanonicalCodecFamilies.deltaSignedCodecs3 );
			strategies.add( CanonicalCodecFamilies.deltaSignedCodecs2 );
			strategies.add( CanonicalCodecFamilies.deltaSignedCodecs4 );
			strategies.add( CanonicalCodecFamilies.deltaSignedCodecs5 );
		
		} else {
			
			strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs1 );
			strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs2 );
			strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs3 );
			strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs4 );
			strategies.add( CanonicalCodecFamilies.nonDeltaUnsignedCodecs5 );
			strategies.add( CanonicalCodecFamilies.deltaUnsignedCodecs1 );
			strategies.add( CanonicalCodecFamilies.deltaUnsignedCodecs2 );
			strategies.add( CanonicalCodecFamilies.deltaUnsignedCodecs3 );
			strategies.add( CanonicalCodecFamilies.deltaUnsignedCodecs4 );
		}
		
		if( tag.equalsIgnoreCase( "cpint" ) ){
			System.out.print("");
		}
		
		// Each group is scanned only up to the default codec. After each group the attempt count
		// decides whether to stop.
		for( BHSDCodec[] candidates : strategies ){
			tryCandidates( tag, indices, dfval, stats, best, bestOutput, candidates );
			if( hasEnoughSavings( best ) ){	
				return best;
			}
		}
		
		return best;
	}
	
	/**
	 * Sorts in descending order of count. Both keys must be in the histogram, or the null count
	 * fails on compareTo.
	 */
	public static int compareByFrequency( Map<Integer,Integer> histogram, Object i1, Object i2 ){
		return histogram.get( i2 ).compareTo( histogram.get( i1 ) );
	}
	

	/**
	 * Stops the search once enough candidates were tried. For example, quality 4 stops at 4
	 * attempts and quality 8 stops at 16.
	 */
	public final boolean hasEnoughSavings( EncodeState best ){
		if( quality > 6 ){
			return EncodeState.getCount( best ) < ( quality * 2 ) ? false : true;
			
		} else {
			return EncodeState.getCount( best ) < ( quality ) ? false : true;
		}
	}
	
	/**
	 * Attempt to find the sub-options with the best savings.
	 */
	public final void tryCandidates( String tag, int[] indices, BHSDCodec dfval, 
								InputStats stats, EncodeState best, byte[] bestOutput, 
								BHSDCodec[] candidates ) throws Pack200Exception {	
				
		// candidates are tried until the default candidate is reached
		for ( int j=0; j < candidates.length; j++ ) {
			
			// Candidates are assumed ordered within a family, so the default codec marks where
			// this family's useful options end.
			BHSDCodec option = candidates[j];
			
			// never go past the default encoder
			if( option.equals( dfval ) ) return;

			// A non-delta codec is tried only if its range covers every value, from minValue to
			// maxValue.
			if ( ! option.isDelta() ) {	
				
				if ( option.largest() >= InputStats.getMaxValue( stats ) ) {
					if ( option.smallest() <= InputStats.getMinValue( stats ) ) {
						byte[] subOutput = option.encode( indices );
						int savings;
						// Counted before the comparison, so losing candidates also use up the
						// quality budget.
						EncodeState.nextCount( best );
						
						BHSDCodec meta = dfval;
						// Savings = baseline bytes − candidate bytes − bytes of the specifier in
						// the default codec. For example, 500 − 420 − 2 = 78.
						savings = bestOutput.length - 
						subOutput.length - 
						meta.encode( CodecEncoding.getSpecifier( option, null ) ).length;
						
						// The comparison is strict and savings start at 0. A candidate must
						// therefore save at least one byte, and ties keep the earlier choice.
						if ( savings > EncodeState.getSavings( best ) ) {
							// better than the previous best
							EncodeState.setTable(best,option);
							EncodeState.setOutput(best,subOutput);
							EncodeState.setSavings(best,savings);
						}
					}
				}
				
			} else {
				
				// delta candidates must cover both the delta range and the value range
				if ( option.largest() >= InputStats.getMaxDelta( stats ) ) {
					// A delta codec must cover the deltas as well as the raw values.
					if ( option.smallest() <= InputStats.getMinDelta( stats )
							&& option.largest() >= InputStats.getMaxValue( stats )
							&& option.smallest() <= InputStats.getMinValue( stats ) ) {
						byte[] subOutput = option.encode( indices );
						int savings;
						EncodeState.nextCount( best );
						
						BHSDCodec meta = dfval;
						savings = bestOutput.length - 
						subOutput.length - 
						meta.encode( CodecEncoding.getSpecifier( option, null ) ).length;
						
						if ( savings > EncodeState.getSavings( best ) ) {
							// better than the previous best
							EncodeState.setTable( best, option );
							EncodeState.setOutput( best, subOutput );
							EncodeState.setSavings( best, savings );
						}
					}
				}
			}
		
			// Also checked after options skipped for range, which leave the count unchanged.
			if( hasEnoughSavings( best ) ){
				return;
			}
		}
	}

	/**
	 * Encodes the values as a list of distinct values plus indices into that list.
	 */
	public final void encodeWithPopulation( String tag, int[] indices, BHSDCodec dfval, InputStats stats, EncodeState best ) throws Pack200Exception {
		// Lays out a population encoding (a distinct-value list, an index stream and a list of
		// left-out values) and adopts it only if it is smaller than the current best output. The
		// caller guarantees quality above 3, so the histogram exists.
		final BHSDCodec meta = dfval;
		// Population encoding counts as three attempts toward hasEnoughSavings.
		EncodeState.setCount( best, EncodeState.getCount( best ) + 3 );

		// collect the distinct values; with 256 or more, values seen at most twice are left out
		Map<Integer,Integer> hist = InputStats.getHistogram( stats );
		List<Integer> als2 = new ArrayList<Integer>();
		Iterator<Integer> histIter = hist.keySet().iterator();
		Integer i;
			
		while (histIter.hasNext()) {
			i = histIter.next();
			// With fewer than 256 distinct values, all are kept. Otherwise only values seen more
			// than twice are kept.
			if ( hist.get( i ) > 2 || hist.size() < 256 ) {
					als2.add( i );
			}
		}
			
		if ( hist.size() > 255 ) {
			// The most frequent values get the smallest indices. Below 256 values the order is the
			// histogram's iteration order.
			Collections.sort( als2, (x,y)-> compareByFrequency( hist, x, y ) );
		}

		IntList list2 = new IntList();
		Map<Integer,Integer> alsMap = new HashMap<Integer, Integer>();
		int idx = 0;
		Integer id;
		
		for (Integer value:als2){
			// Maps each kept value to its position in als2.
			alsMap.put(value, idx++);
		}
			
		// values left out of the list are marked with 0 and collected separately
		int[] vals2 = new int[indices.length];
		// Each entry becomes its position + 1. Left-out values get 0 and are appended in order to
		// list2.
		for (int j=0; j<indices.length; j++ ) {
			id = alsMap.get( indices[j] );
			
			if ( id == null ) {
				vals2[j] = 0;
				list2.add( indices[j] );
			} else {
				vals2[j] = id + 1;
			}
		}
			
		// Repeats the last kept value at the end of the list. This needs at least one kept value,
		// otherwise get(-1) throws. distinctCount subtracts the copy again.
		als2.add(als2.get(als2.size()-1));
		int[] uvals2 = toIntArray( als2 );
			
		int[] uvalsmap = list2.toArray();
		// The "POPULATION" tag makes these recursive searches skip population encoding, and each
		// search gets its own state.
		EncodeState li = encodeBest( "POPULATION", uvals2, dfval );
		EncodeState lj = encodeBest( "POPULATION", uvalsmap, dfval );
		int distinctCount = als2.size() - 1;
			
		byte[] popOutput;
		byte[] uvalsout;
		byte[] uvalsmapout;
		Codec popTable;
		int sparseSize = 0;
		int tableIndex = 0;
		byte[] huffmap = null;
		// With 256 or more values, the index stream gets its own codec search. Otherwise every
		// index is at most 255, so BYTE1 fits them.
		if( distinctCount >= 256 ){ 
				
			EncodeState lk = encodeBest( "POPULATION", vals2, dfval );
			popTable = EncodeState.getTable( lk );
			popOutput = EncodeState.getOutput( lk );
		
			// A null table means the default won, so the default is used as the index codec.
			if ( popTable == null ) {
				popTable = meta;
			}
				
			// The index table found for lk must be a BHSDCodec; any other Codec type fails
			// this cast.
			BHSDCodec oopTable = (BHSDCodec) popTable;
			sparseSize = oopTable.getL();
			int addValue = oopTable.getH();
			int ioffset = oopTable.getS();
			int bit = oopTable.getB();
			boolean negate = oopTable.isDelta();

			// L is mapped to a table index only for a non-delta codec with S == 0, where B is at
			// most 1 or a codec one byte narrower cannot reach distinctCount. For example, L = 64
			// gives 5. Otherwise 0 forces an explicit specifier.
			if( ! negate && ioffset == 0 && 
				( bit <= 1 || 
					new BHSDCodec( bit-1, addValue ).largest()  < distinctCount ) ) {
					
				// the offset of the index table selects the table index
				switch ( sparseSize ) {
					case 4:	tableIndex = 1; break;
					case 8:	tableIndex = 2; break;
					case 16: tableIndex = 3; break;
					case 32: tableIndex = 4; break;
					case 64: tableIndex = 5; break;
					case 128: tableIndex = 6; break;
					case 192: tableIndex = 7; break;
					case 224: tableIndex = 8; break;
					case 240: tableIndex = 9; break;
					case 248: tableIndex = 10; break;
					case 252: tableIndex = 11; break;
					default: tableIndex = 0; break;
				}
				
			} else {
				tableIndex = 0;
			}
			
		} else {
			// Below 256 distinct values, indices are BYTE1 encoded with table index 1 and no
			// sparse size.
			huffmap = Codec.BYTE1.encode( vals2 );
			sparseSize = 0;
			popTable = null;
			popOutput = huffmap;
			tableIndex = 1;
		}
		
		uvalsout = EncodeState.getOutput( li );
		uvalsmapout = EncodeState.getOutput( lj );
		Codec uvalsTable = EncodeState.getTable( li );
		Codec uvalsMapTable = EncodeState.getTable( lj );
			
		int huff_uvalmap = 0;
		// Set to 1 when the distinct-value list uses the default codec.
		if ( uvalsTable == null ){
			huff_uvalmap  += 1;
		}

		int huff_popTable = 0;
		// Set to 1 when the list of left-out values uses the default codec.
		if ( uvalsMapTable == null ) {	
			huff_popTable += 1;
		}
			
		// The marker value is built from flags. For example, a default uvals table, table index 1
		// and an explicit map table give 141+1+4+0 = 146.
		int result = 141 + huff_uvalmap;
			
		result += ( 4 * tableIndex ) + ( 2 * huff_popTable );

		// Collects specifiers only for the non-default parts, in the order uvals, index codec
		// (only when tableIndex is 0), then left-out values.
		IntList tableList = new IntList( 3 );
		int[] tmp;
			
		if ( uvalsTable != null ) {
			tmp = CodecEncoding.getSpecifier( uvalsTable, null );
			for ( int j=0; j < tmp.length; j++ ) {
				tableList.add( tmp[j] );
			}
		}
			
		if ( tableIndex == 0 ) {
			tmp = CodecEncoding.getSpecifier( popTable, null );
			for ( int j=0; j < tmp.length; j++ ) {
				tableList.add( tmp[j] );
			}
		}
			
		if ( uvalsMapTable != null ) {	
			tmp = CodecEncoding.getSpecifier( uvalsMapTable, null );
			for ( int j=0; j < tmp.length; j++ ) {
				tableList.add( tmp[j] );
			}
		}

		int[] tableArray = tableList.toArray();
		
		// Encoded only to measure the specifier cost. The list itself goes to the sink through
		// positions.
		byte[] tableArrayByteEncodement = (Codec.UNSIGNED5.encode( tableArray ));
		
		// Like the inline marker in encodeIndices: -1-result for a signed default and result+L for
		// an unsigned one.
		byte[] resultMeta = meta.encode( new int[]{ dfval.isSigned() ? -1 - result : 
														result + dfval.getL() });
		
		int byteCountSansTableHeader = resultMeta.length + uvalsout.length + popOutput.length + uvalsmapout.length;
			
		// Population runs before the codec families, so the current best here is the baseline or
		// the BYTE1 result. The specifier bytes count toward the size, even though they are not
		// stored in the output.
		if ( ( tableArrayByteEncodement.length + byteCountSansTableHeader) 
					< (EncodeState.getOutput( best )).length ) {
			
			int oldlen = ( EncodeState.getOutput( best )).length;
			
			EncodeState.setSavings( best, EncodeState.getSavings( best ) + ( oldlen - ( tableArrayByteEncodement.length + byteCountSansTableHeader ) ) );
			
			// The output holds the marker, the distinct values, the index stream and the left-out
			// values, in that order.
			int newlen = byteCountSansTableHeader; 
			
			byte[] out = new byte[ newlen ];
			
			System.arraycopy( resultMeta, 0, out, 0, resultMeta.length );

			System.arraycopy( uvalsout, 0, out, resultMeta.length, uvalsout.length );
			
			System.arraycopy( popOutput , 0, out, resultMeta.length + uvalsout.length, popOutput.length );
			
			System.arraycopy( uvalsmapout, 0, out, resultMeta.length + uvalsout.length + popOutput.length, uvalsmapout.length );
			
			EncodeState.setOutput( best, out );
			
			EncodeState.setPositions( best, tableArray );

			// A non-zero sparse size selects the constructor taking L. Otherwise the index codec
			// is passed, and it is null on the BYTE1 path.
			if ( sparseSize != 0 ) {	
					EncodeState.setTable( best, new PopulationCodec( uvalsTable, sparseSize, uvalsMapTable ) );
			} else {
					EncodeState.setTable( best, new PopulationCodec( uvalsTable, popTable, uvalsMapTable ) );
			}
		}
		
		return;
		
	}


	/** Encodes a list of commands, optionally split into positions and values. **/
	public byte[] encodePairs( String tag, long[] cmds, BHSDCodec valEnc, BHSDCodec posEnc, boolean pairing )
	   												throws Pack200Exception {
		
		// Without pairing, each command keeps only its low 32 bits and is encoded as one block.
		if( !pairing ){
			
			int[] output = new int[cmds.length];
			for( int i = 0; i < cmds.length; i++ ){
				output[i] = (int) cmds[i];
			}
			return encodeIndices( tag, output, valEnc );
		}
		
		// pairing: the high 32 bits are positions, the low 32 bits values
		int[] positions = new int[cmds.length];
		int[] values = new int[cmds.length];
		for( int i = 0; i < cmds.length; i++ ){
			// For example, 0x0000000500000007 splits into position 5 and value 7.
			positions[i] = (int) (cmds[i] >> 32);
			values[i] = (int) cmds[i];
		}
		// Positions are encoded before values, so any sink specifiers from both blocks follow in
		// that same order.
		byte[] p       = encodeIndices(tag, positions, posEnc);
		byte[] v       = encodeIndices(tag, values, valEnc);
		byte[] content = new byte[p.length+v.length];
		
		System.arraycopy(p, 0,       content, 0,        p.length);
		System.arraycopy(v, 0, content, p.length, v.length);
		
		return content;
		
	}

	
	/**
	 * Subclasses write their encoded content to the stream.
	 */
	public abstract void writeTo( OutputStream os ) throws IOException, Pack200Exception;
	
	/**
	 * Convert a list to a primitive array.
	 */
	public long[] toLongArray( List<Long> list ) {
		// A null element fails when unboxed.
		long[] larray = new long[list.size()];
		for ( int k=0; k < larray.length; k++ ) {
			larray[k] = list.get(k).longValue();				
		}
		return larray;
	}
	
	/**
	 * Throws on a negative index. A null item fails on getIndex.
	 */
	public int[] toIndices(List<PoolItem> list) {
		int[] array = new int[list.size()];
		for ( int k=0; k < array.length; k++ ) {
			array[k] = list.get(k).getIndex();
			if (array[k]<0){
				throw new RuntimeException("Index should be > 0");
			}
		}
		return array;
	}
	
	// null items become 0, all others their index + 1
	public int[] toIndicesPlusOne(List<PoolItem> list) {
		// For example, index 0 becomes 1, which leaves 0 to mark a null item.
		int[] array = new int[list.size()];
		for ( int k=0; k < array.length; k++ ) {
			PoolItem s = list.get(k);
			array[k] = (s==null) ? 0 : s.getIndex() + 1;
			if( s != null && s.getIndex()<0 ){
				throw new RuntimeException("Index should be > 0");
			}
		}
		return array;
	}
	
	/**
	 * A null element fails when unboxed.
	 */
	public int[] toIntArray(List<Integer> list) {
		int[] array = new int[list.size()];
		for ( int k=0; k < array.length; k++ ) {
			array[k] = list.get(k).intValue();
		}
		return array;
	}

	/**
	 * Filled lazily by the first encodeBest call and indexed by canonical codec number.
	 */
	public long[] costBits;
	public long[] costBytes;
	
	/**
	 * Concatenates the rows in order, so {{1,2},{3}} becomes {1,2,3}.
	 */
	public final long[] flatten( long[][] array ){
		int len = 0; for( int k = 0; k < array.length; k++ ) len += array[k].length;
		long[] out = new long[len];
		int pos = 0;
		for( int i = 0; i < array.length; i++ ){
			for( int j = 0; j < array[i].length; j++ ){
				out[pos++] = array[i][j];
			}
		}
		return out;
	}
	
	/**
	 * Encodes directly with the given codec, without any candidate search.
	 */
	public byte[] encodeValues( int[] values, BHSDCodec enc ) throws Pack200Exception {
		
		return enc.encode( values );
	}
	
	public byte[] encodeSingle( int index, BHSDCodec best ) throws Pack200Exception {
		
		// Encodes one value alone, with no marker.
		return best.encode( index );
	}
	
	/** Flattens the command blocks and encodes them as one list.
	*
	* @param tag provides a symbolic name for this stream
	* @param cmds the blocks of commands
	*/
	public byte[] encodeBlocks( String tag, long[][] cmds, BHSDCodec valEnc, BHSDCodec posEnc, boolean pairing ) throws Pack200Exception {
		// All blocks become one stream, so the candidate search and any marker cover the whole
		// flattened list.
		return encodePairs( tag, flatten( cmds ), valEnc, posEnc, pairing );
	}
}
